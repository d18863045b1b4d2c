package com.priberio.lib_public.entity;

/**
 * Body of a question point report of a fight book.
 */
public class LevelPointReportForm {
    private String levelKey;
    /**
     * Ints are always sent; a point never set goes out as 0, a zero score.
     */
    private int point;
    private int questionId;
    private int questionPage;

    public void setLevelKey(String levelKey) {
        this.levelKey = levelKey;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setQuestionPage(int questionPage) {
        this.questionPage = questionPage;
    }
}
