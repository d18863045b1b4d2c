package com.quanozo.saassdk.data;

/**
 * One class-mode answer as the viewer reports it.
 */
public class QuestResult {
    private int pageId;
    private int questionId;
    private String result;
    private int timeOutNumber;
    private int wrongNumber;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * timeOutNumber and wrongNumber have setters only; nothing shown here reads them back.
     */
    public void setTimeOutNumber(int timeOutNumber) {
        this.timeOutNumber = timeOutNumber;
    }

    public void setWrongNumber(int wrongNumber) {
        this.wrongNumber = wrongNumber;
    }
}
