package translation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Body of a LangShop translate request: source and target language and the words, in order. */
public class TranslateRequest {
    @SerializedName("from")
    private String fromLanguage;
    @SerializedName("to")
    private String toLanguage;
    @SerializedName("bot")
    private boolean bot;
    @SerializedName("words")
    private List<Item> words;

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public void setBot(boolean bot) {
        this.bot = bot;
    }

    public void setWords(List<Item> words) {
        this.words = words;
    }

    /** One text to translate, with the text it was taken from. */
    public static class Item {
        @SerializedName("word")
        private String word;
        @SerializedName("originalWord")
        private String originalWord;

        public void setWord(String word) {
            this.word = word;
        }

        public void setOriginalWord(String originalWord) {
            this.originalWord = originalWord;
        }
    }
}
