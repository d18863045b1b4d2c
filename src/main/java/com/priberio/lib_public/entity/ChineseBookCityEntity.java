package com.priberio.lib_public.entity;

import java.util.List;

/**
 * A page of books.
 */
public class ChineseBookCityEntity {
    /**
     * Null, not empty, when the reply has no list key.
     */
    private List<BookBaseInfoEntity> list;

    public List<BookBaseInfoEntity> getList() {
        return list;
    }
}
