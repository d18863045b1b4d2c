package com.quanozo.saassdk.data;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One subtitle sentence as the viewer split it: its words and punctuation marks in order.
 */
public class Sentence implements Serializable {
    /**
     * Basic CJK ideographs only; a single one makes a text Chinese, so "Hi你" counts. Null is never
     * Chinese.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    /**
     * With matches(), the whole token must be punctuation, symbols or blanks: "," and "!?" match,
     * "a," does not.
     */
    private static final Pattern MARK = Pattern.compile("[\\p{P}\\p{S}\\s]+");

    public List<String> wordList;

    public static boolean isChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /** A token made only of punctuation (or blanks), which is shown but cannot be looked up. */
    public static boolean isMark(String word) {
        return word != null && MARK.matcher(word).matches();
    }

    public boolean isChineseSentence() {
        if (wordList != null) {
            for (String word : wordList) {
                if (isChinese(word)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The words joined back into text: Chinese without gaps, other text with a space between words. */
    public String getSentence() {
        StringBuilder builder = new StringBuilder();
        if (wordList != null) {
            boolean chinese = isChineseSentence();
            for (String word : wordList) {
                // Non-Chinese words get a space before them, but marks do not: ["Hello", ",",
                // "world"] gives "Hello, world", while ["你", "好", "。"] gives "你好。".
                if (builder.length() > 0 && !chinese && !isMark(word)) {
                    builder.append(' ');
                }
                builder.append(word);
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return "Sentence{wordList=" + wordList + '}';
    }
}
