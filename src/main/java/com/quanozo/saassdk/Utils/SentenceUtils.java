/*
 * Converts arrays of SplitedSentences, flat or grouped in inner arrays, into Sentence objects
 * whose wordList holds the item's vFont tokens minus single-space tokens. Both methods return an
 * empty list for null input and skip items whose vFont is null.
 */
package com.quanozo.saassdk.Utils;

import cn.quanozo.SplitedSentences;

import com.quanozo.saassdk.data.Sentence;

import java.util.ArrayList;

/**
 * @ClassName SentenceUtils
 */
public class SentenceUtils {

    public static ArrayList<Sentence> parseNestedSentences(Object[] result) {
        ArrayList<Sentence> listSen = new ArrayList<>();
        if (result == null) return listSen;
        for (Object senObj : result) {
            // Each element must be an Object[]; any other type throws ClassCastException, while
            // null or empty groups are skipped.
            Object[] senItem = (Object[]) senObj;
            if (senItem == null || senItem.length == 0)
                continue;
            for (Object parse : senItem) {
                if (parse instanceof SplitedSentences) {
                    SplitedSentences item = (SplitedSentences) parse;
                    Sentence sentence = new Sentence();
                    sentence.wordList = new ArrayList<>();

                    String[] vFont = item.vFont;
                    if (vFont == null) {
                        continue;
                    }
                    for (String word : vFont) {
                        // Only the exact token " " is dropped: vFont {"I", " ", "am"} gives
                        // wordList ["I", "am"], while empty or multi-space tokens stay.
                        if (!" ".equals(word)) {
                            sentence.wordList.add(word);
                        }
                    }
                    listSen.add(sentence);
                }
            }
        }
        return listSen;
    }

    public static ArrayList<Sentence> parseSentences(Object[] result) {
        ArrayList<Sentence> listSen = new ArrayList<>();
        if (result == null) return listSen;
        for (Object senObj : result) {
            // Elements that are not SplitedSentences, including null, are ignored rather than
            // rejected.
            if (senObj instanceof SplitedSentences) {
                SplitedSentences item = (SplitedSentences) senObj;
                Sentence sentence = new Sentence();
                sentence.wordList = new ArrayList<>();
                String[] vFont = item.vFont;
                if (vFont == null) {
                    continue;
                }
                for (String word : vFont) {
                    if (!" ".equals(word)) {
                        sentence.wordList.add(word);
                    }
                }
                listSen.add(sentence);
            }
        }
        return listSen;
    }
}
