package com.priberio.lib_public.entity;

/**
 * Lexile level of the child with its counts.
 */
public class LansiLevelInfoEntity {
    /**
     * level and readAbility are Strings as sent; the counts are ints that read 0 when absent, so
     * any ratio such as readingNum / allTest needs a zero check.
     */
    private String level;
    private String readAbility;
    private int allLevel;
    private int allTest;
    private int vocabularyNum;
    private int grammarNum;
    private int readingNum;
    private String levelAbilityDesc;
    private String introduction;

    public String getLevel() {
        return level;
    }

    public String getReadAbility() {
        return readAbility;
    }

    public int getAllLevel() {
        return allLevel;
    }

    public int getAllTest() {
        return allTest;
    }

    public int getVocabularyNum() {
        return vocabularyNum;
    }

    public int getGrammarNum() {
        return grammarNum;
    }

    public int getReadingNum() {
        return readingNum;
    }

    public String getLevelAbilityDesc() {
        return levelAbilityDesc;
    }

    public String getIntroduction() {
        return introduction;
    }
}
