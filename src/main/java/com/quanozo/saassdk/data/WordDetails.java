package com.quanozo.saassdk.data;

/**
 * A word's or sentence's lookup result from the SDK cloud (queryWord).
 */
public class WordDetails {
    public String explains;
    public String initial;
    public String phonetic;
    public String ukPhonetic;
    public String ukSpeech;
    public String usPhonetic;
    public String usSpeech;
    public String word;
    public String wordDesc;
    public String chSpeech;

    /**
     * The phonetics and speech fields are left out of this text.
     */
    @Override
    public String toString() {
        return "WordDetails{word='" + word + "', explains='" + explains + "', wordDesc='" + wordDesc + "'}";
    }
}
