package com.priberio.lib_public.entity;

/**
 * EventBus message that the shelf changed.
 */
public class MessageShelf {
    private int code;

    /**
     * Leaves code 0, so receivers cannot tell it from MessageShelf(0).
     */
    public MessageShelf() {
    }

    public MessageShelf(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
