package translation;

import com.google.gson.annotations.SerializedName;

/** One word of a Weglot translate request: the text and its Weglot word type (1 = text). */
public class WordItem {
    @SerializedName("t")
    public int type;
    @SerializedName("w")
    public String word;
}
