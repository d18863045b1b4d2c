/*
 * Collects the data of one reading session (book identity, child, pages read, start and end times
 * and a level key) for a caller to fill through setters and pass on; it performs no validation.
 */
package com.priberio.lib_public.entity;

public class ReadReportForm {

    private int activationId;
    private String bookId;
    private String bookName;
    private String bookNumber;
    /**
     * childId is a String here, whereas ReadPlanInitEntity and StagePlanDetailEntity keep it as an
     * int, so copying between them needs String.valueOf or Integer.parseInt.
     */
    private String childId;
    /**
     * startTime and endTime are independent longs defaulting to 0; nothing checks their order, so
     * a duration taken as endTime - startTime can be negative, e.g. start 5000 and end 3000 give
     * -2000.
     */
    private long endTime;
    private int readPage;
    private long startTime;
    private String levelKey;

    public String getLevelKey() {
        return levelKey;
    }

    public void setLevelKey(String levelKey) {
        this.levelKey = levelKey;
    }

    public int getActivationId() {
        return activationId;
    }

    public void setActivationId(int activationId) {
        this.activationId = activationId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookNumber() {
        return bookNumber;
    }

    public void setBookNumber(String bookNumber) {
        this.bookNumber = bookNumber;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getReadPage() {
        return readPage;
    }

    public void setReadPage(int readPage) {
        this.readPage = readPage;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

}
