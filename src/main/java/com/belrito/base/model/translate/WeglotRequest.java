/*
 * Holds a Weglot translate body for Gson to write: setters fill the source and target languages,
 * the request URL and the word list, and each field goes out under its @SerializedName key, so
 * renaming a field leaves the wire format unchanged.
 */
package com.belrito.base.model.translate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import translation.WordItem;

/** Body of a Weglot translate request, in the names the Weglot API reads. */
public class WeglotRequest {
    @SerializedName("l_from")
    private String fromLanguage;
    @SerializedName("l_to")
    private String toLanguage;
    /**
     * The value given to setPackageName is sent under the "request_url" key, whatever the field's
     * name suggests.
     */
    @SerializedName("request_url")
    private String packageName;
    @SerializedName("words")
    private List<WordItem> words;

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setWords(List<WordItem> words) {
        this.words = words;
    }
}
