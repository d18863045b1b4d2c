package com.priberio.lib_public.entity;

import java.io.Serializable;

/**
 * A subject label of a book.
 */
public class SubjectLabelList implements Serializable {
    /**
     * Serializable so that BookDetailInfoEntity, which holds a list of these, can be serialized.
     */
    private String name;

    public String getName() {
        return name;
    }
}
