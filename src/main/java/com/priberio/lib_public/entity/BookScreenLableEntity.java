package com.priberio.lib_public.entity;

/**
 * A classify label of the book city; id 0 stands for all books.
 */
public class BookScreenLableEntity {
    private int id;
    private String name;
    /**
     * Apart from name, select is the only state the client changes; it stays false until setSelect
     * marks the chosen label.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
