package cn.quanozo;

/**
 * One subtitle sentence as the native viewer splits it (created by native code; keep the name and
 * field): its words, with " " entries between them.
 */
public class SplitedSentences {
    /**
     * Native code reads and writes this field by name. It holds words with " " entries between
     * them.
     */
    public String[] vFont;
}
