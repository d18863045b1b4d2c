package com.priberio.lib_public.entity;

/**
 * A test question; optionKey is the right option ("A" to "D"), chooseAnswer the chosen one.
 */
public class TestContentEntity {
    private String questionStem;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    /**
     * Letters are compared as Strings, so "a" does not match "A".
     */
    private String optionKey;
    private String chooseAnswer;
    /**
     * right is set by the client, not computed here, so it must be kept in step with chooseAnswer
     * and optionKey.
     */
    private boolean right;

    public String getQuestionStem() {
        return questionStem;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getOptionKey() {
        return optionKey;
    }

    public String getChooseAnswer() {
        return chooseAnswer;
    }

    public void setChooseAnswer(String chooseAnswer) {
        this.chooseAnswer = chooseAnswer;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }
}
