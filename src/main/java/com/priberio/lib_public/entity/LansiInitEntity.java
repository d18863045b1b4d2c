package com.priberio.lib_public.entity;

import java.io.Serializable;

/**
 * Lexile test state of the child.
 */
public class LansiInitEntity implements Serializable {
    /**
     * An int flag, 0 when the reply lacks firstTest.
     */
    private int firstTest;

    public int getFirstTest() {
        return firstTest;
    }
}
