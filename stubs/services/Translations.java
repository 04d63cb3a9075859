package services;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the third-party translation services the app calls: Weglot (api.weglot.com
 * translate, cdn.weglot.com project settings with the language list) and LangShop
 * (api.langshop.app translate). Texts are translated word by word with the small English to
 * French, German and Turkish word list of words.json (other pairs go through English); unknown
 * words, markup and punctuation stay as they are. The language list is the "weglot" entry of
 * catalog.json. Served through {@link ServicesStub}.
 */
final class Translations {
    private static final Pattern TOKENS = Pattern.compile("<[^>]*>|[\\p{L}']+|[^<\\p{L}']+");

    /** Language to (English word to word), and the reverse. */
    private final Map<String, Map<String, String>> fromEnglish = new HashMap<>();
    private final Map<String, Map<String, String>> toEnglish = new HashMap<>();
    private final JsonObject settings;

    Translations(JsonObject words, JsonObject catalog) {
        for (Map.Entry<String, JsonElement> language : words.entrySet()) {
            if (!language.getValue().isJsonObject()) {
                continue;
            }
            Map<String, String> forward = new HashMap<>();
            Map<String, String> back = new HashMap<>();
            for (Map.Entry<String, JsonElement> word : language.getValue().getAsJsonObject().entrySet()) {
                forward.put(word.getKey(), word.getValue().getAsString());
                back.putIfAbsent(word.getValue().getAsString().toLowerCase(new Locale(language.getKey())), word.getKey());
            }
            fromEnglish.put(language.getKey(), forward);
            toEnglish.put(language.getKey(), back);
        }
        settings = catalog.getAsJsonObject("weglot");
    }

    /**
     * cdn.weglot.com GET /projects-settings/KEY.json answers the project's settings: language_from
     * and languages[].language_to. api.weglot.com POST /translate?api_key=KEY with l_from, l_to and
     * words[].w (also from_language/fromLanguage, to_language/toLanguage, word) answers l_from, l_to,
     * from_words and to_words in the same order.
     */
    ServicesStub.Answer weglot(String host, ServicesStub.Exchange exchange) {
        if (host.equals("cdn.weglot.com")) {
            Matcher key = Pattern.compile("/projects-settings/([^/]+)\\.json").matcher(exchange.path);
            if (!key.matches()) {
                return ServicesStub.Answer.error(404, "not found");
            }
            JsonObject answer = settings.deepCopy();
            answer.addProperty("api_key", "wg_" + key.group(1));
            return ServicesStub.Answer.json(200, answer);
        }
        if (!exchange.path.equals("/translate")) {
            return ServicesStub.Answer.error(404, "not found");
        }
        if (!"POST".equals(exchange.method)) {
            return ServicesStub.Answer.error(405, "method not allowed");
        }
        String apiKey = exchange.param("api_key");
        if (apiKey == null || apiKey.isEmpty() || apiKey.equals("null")) {
            return ServicesStub.Answer.error(400, "api_key is required");
        }
        JsonObject body = exchange.json();
        JsonArray words = body == null ? null : array(body, "words");
        if (words == null) {
            return ServicesStub.Answer.error(400, "words are required");
        }
        String from = string(body, "l_from", "from_language", "fromLanguage", "from");
        String to = string(body, "l_to", "to_language", "toLanguage", "to");
        JsonArray fromWords = new JsonArray();
        JsonArray toWords = new JsonArray();
        for (JsonElement word : words) {
            String text = word.isJsonObject() ? string(word.getAsJsonObject(), "w", "word") : word.getAsString();
            fromWords.add(text);
            toWords.add(translate(text, from, to));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("l_from", from);
        answer.addProperty("l_to", to);
        answer.add("from_words", fromWords);
        answer.add("to_words", toWords);
        return ServicesStub.Answer.json(200, answer);
    }

    /**
     * POST /translate with an Authorization header and from, to and words[].word (also
     * fromLanguage/from_language, toLanguage/to_language, originalWord): answers
     * data.translations[].value in the same order.
     */
    ServicesStub.Answer langShop(ServicesStub.Exchange exchange) {
        if (!exchange.path.equals("/translate")) {
            return ServicesStub.Answer.error(404, "not found");
        }
        if (!"POST".equals(exchange.method)) {
            return ServicesStub.Answer.error(405, "method not allowed");
        }
        if (!exchange.headers.containsKey("authorization")) {
            return ServicesStub.Answer.error(401, "authorization required");
        }
        JsonObject body = exchange.json();
        JsonArray words = body == null ? null : array(body, "words");
        if (words == null) {
            return ServicesStub.Answer.error(400, "words are required");
        }
        String from = string(body, "from", "fromLanguage", "from_language", "source");
        String to = string(body, "to", "toLanguage", "to_language", "target");
        JsonArray translations = new JsonArray();
        for (JsonElement word : words) {
            String text = word.isJsonObject() ? string(word.getAsJsonObject(), "word", "originalWord", "original_word", "w")
                    : word.getAsString();
            JsonObject translation = new JsonObject();
            translation.addProperty("original", text);
            translation.addProperty("value", translate(text, from, to));
            translations.add(translation);
        }
        JsonObject data = new JsonObject();
        data.addProperty("from", from);
        data.addProperty("to", to);
        data.add("translations", translations);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return ServicesStub.Answer.json(200, answer);
    }

    /** Translates word by word, keeping the case of each word's first letter; unknown words stay. */
    String translate(String text, String from, String to) {
        if (text == null) {
            return "";
        }
        String source = language(from);
        String target = language(to);
        StringBuilder out = new StringBuilder();
        Matcher token = TOKENS.matcher(text);
        while (token.find()) {
            String word = token.group();
            if (source.equals(target) || word.startsWith("<") || !Character.isLetter(word.charAt(0))) {
                out.append(word);
                continue;
            }
            String english = source.equals("en") ? word.toLowerCase(Locale.ROOT)
                    : toEnglish.getOrDefault(source, Map.of()).get(word.toLowerCase(new Locale(source)));
            String translated = english == null ? null
                    : target.equals("en") ? english : fromEnglish.getOrDefault(target, Map.of()).get(english);
            if (translated == null) {
                out.append(word);
            } else if (Character.isUpperCase(word.charAt(0))) {
                out.append(translated.substring(0, 1).toUpperCase(new Locale(target))).append(translated.substring(1));
            } else {
                out.append(translated);
            }
        }
        return out.toString();
    }

    /** "fr", "FR", "fr-FR" and "fr_FR" all give "fr"; none gives "en". */
    private static String language(String code) {
        return code == null || code.isEmpty() ? "en" : code.toLowerCase(Locale.ROOT).split("[-_]")[0];
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : null;
    }

    private static String string(JsonObject object, String... names) {
        for (String name : names) {
            JsonElement value = object.get(name);
            if (value != null && value.isJsonPrimitive()) {
                return value.getAsString();
            }
        }
        return null;
    }
}
