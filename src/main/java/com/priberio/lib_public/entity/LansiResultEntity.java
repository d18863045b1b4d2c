/*
 * Holds one assessment result as plain data: a newQuestions flag, a LevelInfoBean for a single
 * level, a LexileResultBean with the test figures, and a list of AllLevelInfoBean entries. No
 * method computes anything; every getter returns exactly what the matching setter last stored, and
 * fields never set keep Java defaults (false, 0 or null). The three nested classes are static, so
 * each can be built and filled on its own and then attached through the outer setters in any
 * order.
 */
package com.priberio.lib_public.entity;

import java.util.List;

public class LansiResultEntity {
    /**
     * Defaults to false until setNewQuestions is called; no other member reads or changes it.
     */
    private boolean newQuestions;
    /**
     * Null until set; a caller that chains getLevelInfo().getLevelId() on a result that never
     * received one throws NullPointerException.
     */
    private LevelInfoBean levelInfo;
    private LexileResultBean lexileResult;
    /**
     * Stored by reference: setAllLevelInfo keeps the caller's list and getAllLevelInfo hands that
     * same object back, so adding or removing entries through either side changes what every
     * holder of this result sees. An unset field is null, not an empty list, so check for null
     * before iterating.
     */
    private List<AllLevelInfoBean> allLevelInfo;

    public boolean isNewQuestions() {
        return newQuestions;
    }

    public void setNewQuestions(boolean newQuestions) {
        this.newQuestions = newQuestions;
    }

    public LevelInfoBean getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(LevelInfoBean levelInfo) {
        this.levelInfo = levelInfo;
    }

    public LexileResultBean getLexileResult() {
        return lexileResult;
    }

    public void setLexileResult(LexileResultBean lexileResult) {
        this.lexileResult = lexileResult;
    }

    public List<AllLevelInfoBean> getAllLevelInfo() {
        return allLevelInfo;
    }

    public void setAllLevelInfo(List<AllLevelInfoBean> allLevelInfo) {
        this.allLevelInfo = allLevelInfo;
    }

    /**
     * Describes one level with a count and a text for each of four skill areas, plus reading range
     * indices and free-text descriptions; it is a plain holder that checks nothing.
     */
    public static class LevelInfoBean {
        private int levelId;
        private String levelName;
        private int vocabularyNum;
        private String vocabularyDesc;
        private int grammarNum;
        private String grammarDesc;
        private int readingNum;
        private String readingDesc;
        private int writingNum;
        private String writingDesc;
        /**
         * readStartIndex and readEndIndex are independent ints: nothing here keeps start at or
         * below end, and both are 0 until set, so a range read from an unfilled bean runs from 0
         * to 0.
         */
        private int readStartIndex;
        private int readEndIndex;
        /**
         * target exists only in this class; AllLevelInfoBean has the same descriptive fields but
         * no target.
         */
        private String target;
        private String introduction;
        private String levelAbilityDesc;

        public int getLevelId() {
            return levelId;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getVocabularyNum() {
            return vocabularyNum;
        }

        public void setVocabularyNum(int vocabularyNum) {
            this.vocabularyNum = vocabularyNum;
        }

        public String getVocabularyDesc() {
            return vocabularyDesc;
        }

        public void setVocabularyDesc(String vocabularyDesc) {
            this.vocabularyDesc = vocabularyDesc;
        }

        public int getGrammarNum() {
            return grammarNum;
        }

        public void setGrammarNum(int grammarNum) {
            this.grammarNum = grammarNum;
        }

        public String getGrammarDesc() {
            return grammarDesc;
        }

        public void setGrammarDesc(String grammarDesc) {
            this.grammarDesc = grammarDesc;
        }

        public int getReadingNum() {
            return readingNum;
        }

        public void setReadingNum(int readingNum) {
            this.readingNum = readingNum;
        }

        public String getReadingDesc() {
            return readingDesc;
        }

        public void setReadingDesc(String readingDesc) {
            this.readingDesc = readingDesc;
        }

        public int getWritingNum() {
            return writingNum;
        }

        public void setWritingNum(int writingNum) {
            this.writingNum = writingNum;
        }

        public String getWritingDesc() {
            return writingDesc;
        }

        public void setWritingDesc(String writingDesc) {
            this.writingDesc = writingDesc;
        }

        public int getReadStartIndex() {
            return readStartIndex;
        }

        public void setReadStartIndex(int readStartIndex) {
            this.readStartIndex = readStartIndex;
        }

        public int getReadEndIndex() {
            return readEndIndex;
        }

        public void setReadEndIndex(int readEndIndex) {
            this.readEndIndex = readEndIndex;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getLevelAbilityDesc() {
            return levelAbilityDesc;
        }

        public void setLevelAbilityDesc(String levelAbilityDesc) {
            this.levelAbilityDesc = levelAbilityDesc;
        }
    }

    /**
     * Carries the figures of one test run; no field is derived from another inside the class, so
     * lexileScore and lexileLevel, for instance, agree only if whoever fills the bean sets both.
     */
    public static class LexileResultBean {
        private int age;
        private int evaluationId;
        /**
         * testNum and correctNum are stored separately, and nothing keeps correctNum at or below
         * testNum. A success rate taken from them needs floating-point division and a zero check:
         * with correctNum 7 and testNum 10, 7 / 10 in int arithmetic gives 0 while 7 / (float) 10
         * gives 0.7, and with testNum 0 the int division throws ArithmeticException.
         */
        private int testNum;
        private int correctNum;
        /**
         * levelId is a plain int, so a missing value reads as 0 rather than null.
         */
        private int levelId;
        private int lexileScore;
        private String lexileLevel;
        private int lexileSem;
        /**
         * status is a String here, unlike the int status fields of other result classes in this
         * package, so compare it with equals rather than ==.
         */
        private String status;
        private int promotion;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getEvaluationId() {
            return evaluationId;
        }

        public void setEvaluationId(int evaluationId) {
            this.evaluationId = evaluationId;
        }

        public int getTestNum() {
            return testNum;
        }

        public void setTestNum(int testNum) {
            this.testNum = testNum;
        }

        public int getCorrectNum() {
            return correctNum;
        }

        public void setCorrectNum(int correctNum) {
            this.correctNum = correctNum;
        }

        public int getLevelId() {
            return levelId;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public int getLexileScore() {
            return lexileScore;
        }

        public void setLexileScore(int lexileScore) {
            this.lexileScore = lexileScore;
        }

        public String getLexileLevel() {
            return lexileLevel;
        }

        public void setLexileLevel(String lexileLevel) {
            this.lexileLevel = lexileLevel;
        }

        public int getLexileSem() {
            return lexileSem;
        }

        public void setLexileSem(int lexileSem) {
            this.lexileSem = lexileSem;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getPromotion() {
            return promotion;
        }

        public void setPromotion(int promotion) {
            this.promotion = promotion;
        }
    }

    /**
     * Describes one entry in the full level list; it repeats LevelInfoBean's skill counts and
     * descriptions but has no target, adds an enable flag, and keeps the reading indices as
     * String.
     */
    public static class AllLevelInfoBean {
        /**
         * levelId is an int, like levelId in LevelInfoBean and LexileResultBean, which makes it
         * the field to match entries on; nothing in the class keeps ids in the list unique.
         */
        private int levelId;
        private String levelName;
        private int vocabularyNum;
        private String vocabularyDesc;
        private int grammarNum;
        private String grammarDesc;
        private int readingNum;
        private String readingDesc;
        private int writingNum;
        private String writingDesc;
        /**
         * Unlike in LevelInfoBean, these indices are Strings: converting one with Integer.parseInt
         * turns "12" into 12 but throws NumberFormatException when the value is null or not a
         * plain number, so comparing against LevelInfoBean's int indices needs that conversion
         * first.
         */
        private String readStartIndex;
        private String readEndIndex;
        private String introduction;
        private String levelAbilityDesc;
        /**
         * enable defaults to false, so an entry whose setter was never called reports isEnable()
         * as false.
         */
        private boolean enable;

        public int getLevelId() {
            return levelId;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getVocabularyNum() {
            return vocabularyNum;
        }

        public void setVocabularyNum(int vocabularyNum) {
            this.vocabularyNum = vocabularyNum;
        }

        public String getVocabularyDesc() {
            return vocabularyDesc;
        }

        public void setVocabularyDesc(String vocabularyDesc) {
            this.vocabularyDesc = vocabularyDesc;
        }

        public int getGrammarNum() {
            return grammarNum;
        }

        public void setGrammarNum(int grammarNum) {
            this.grammarNum = grammarNum;
        }

        public String getGrammarDesc() {
            return grammarDesc;
        }

        public void setGrammarDesc(String grammarDesc) {
            this.grammarDesc = grammarDesc;
        }

        public int getReadingNum() {
            return readingNum;
        }

        public void setReadingNum(int readingNum) {
            this.readingNum = readingNum;
        }

        public String getReadingDesc() {
            return readingDesc;
        }

        public void setReadingDesc(String readingDesc) {
            this.readingDesc = readingDesc;
        }

        public int getWritingNum() {
            return writingNum;
        }

        public void setWritingNum(int writingNum) {
            this.writingNum = writingNum;
        }

        public String getWritingDesc() {
            return writingDesc;
        }

        public void setWritingDesc(String writingDesc) {
            this.writingDesc = writingDesc;
        }

        public String getReadStartIndex() {
            return readStartIndex;
        }

        public void setReadStartIndex(String readStartIndex) {
            this.readStartIndex = readStartIndex;
        }

        public String getReadEndIndex() {
            return readEndIndex;
        }

        public void setReadEndIndex(String readEndIndex) {
            this.readEndIndex = readEndIndex;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getLevelAbilityDesc() {
            return levelAbilityDesc;
        }

        public void setLevelAbilityDesc(String levelAbilityDesc) {
            this.levelAbilityDesc = levelAbilityDesc;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
