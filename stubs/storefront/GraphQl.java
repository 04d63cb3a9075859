/*
 * Reads a GraphQL request text in one pass by recursive descent from document() down to value(),
 * with every token reader calling skip() after itself so the next peek() sees meaningful input.
 * Variables are put into argument values as they are read. Parse errors report a line and column
 * counted from the cursor.
 */
package storefront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN part of the Shopify Storefront API stand-in (StorefrontStub): a small GraphQL reader. It
 * reads a document (operations, fragments, selection sets with aliases, arguments, directives,
 * inline fragments and fragment spreads) and turns argument values into JSON, with the request's
 * variables put in.
 */
final class GraphQl {

    /** A GraphQL error with the message the API would send. */
    static final class Error extends RuntimeException {
        Error(String message) {
            super(message);
        }
    }

    /** One selection: a field, an inline fragment (typeCondition set) or a fragment spread (spread set). */
    static final class Selection {
        String alias;
        String name;
        Map<String, JsonElement> args = new LinkedHashMap<>();
        List<Selection> selections;
        String typeCondition;
        String spread;

        String key() {
            return alias != null ? alias : name;
        }

        JsonElement arg(String argName) {
            JsonElement value = args.get(argName);
            return value == null || value.isJsonNull() ? null : value;
        }

        String str(String argName) {
            JsonElement value = arg(argName);
            return value == null ? null : value.getAsString();
        }

        Integer integer(String argName) {
            JsonElement value = arg(argName);
            return value == null ? null : value.getAsInt();
        }

        boolean bool(String argName) {
            JsonElement value = arg(argName);
            return value != null && value.getAsBoolean();
        }

        JsonObject obj(String argName) {
            JsonElement value = arg(argName);
            return value == null ? new JsonObject() : value.getAsJsonObject();
        }

        JsonArray list(String argName) {
            JsonElement value = arg(argName);
            if (value == null) return new JsonArray();
            if (value.isJsonArray()) return value.getAsJsonArray();
            JsonArray single = new JsonArray();
            single.add(value);
            return single;
        }
    }

    static final class Operation {
        String kind = "query";
        String name;
        List<Selection> selections;
        Map<String, JsonElement> context = new HashMap<>();
        final Map<String, JsonElement> variableDefaults = new HashMap<>();
    }

    static final class Document {
        final List<Operation> operations = new ArrayList<>();
        final Map<String, Selection> fragments = new HashMap<>();

        Operation operation(String name) {
            if (operations.isEmpty()) throw new Error("No operations in query document");
            if (name == null || name.isEmpty()) {
                if (operations.size() > 1) throw new Error("An operation name is required");
                return operations.get(0);
            }
            for (Operation operation : operations) {
                if (name.equals(operation.name)) return operation;
            }
            throw new Error("No operation named \"" + name + "\"");
        }
    }

    private final String text;
    private int pos;
    private final JsonObject variables;

    private GraphQl(String text, JsonObject variables) {
        this.text = text;
        this.variables = variables == null ? new JsonObject() : variables;
    }

    /** Reads a whole document; variables are put into argument values as they are read. */
    static Document parse(String text, JsonObject variables) {
        return new GraphQl(text, variables).document();
    }

    private Document document() {
        Document document = new Document();
        skip();
        while (pos < text.length()) {
            if (peek() == '{') {
                Operation operation = new Operation();
                operation.selections = selectionSet();
                document.operations.add(operation);
            } else {
                String word = name();
                if (word.equals("fragment")) {
                    Selection fragment = new Selection();
                    fragment.name = name();
                    expectWord("on");
                    fragment.typeCondition = name();
                    directives();
                    fragment.selections = selectionSet();
                    document.fragments.put(fragment.name, fragment);
                } else if (word.equals("query") || word.equals("mutation") || word.equals("subscription")) {
                    Operation operation = new Operation();
                    operation.kind = word;
                    if (Character.isLetter(peek()) || peek() == '_') operation.name = name();
                    if (peek() == '(') variableDefinitions(operation);
                    operation.context = directives();
                    operation.selections = selectionSet();
                    document.operations.add(operation);
                } else {
                    throw error("Unexpected " + word);
                }
            }
        }
        return document;
    }

    private void variableDefinitions(Operation operation) {
        expect('(');
        while (peek() != ')') {
            expect('$');
            String variable = name();
            expect(':');
            type();
            if (peek() == '=') {
                expect('=');
                operation.variableDefaults.put(variable, value());
                // A default goes into the shared variables object when its definition is read, so
                // only values read after that see it; GraphQL applies defaults per executed
                // operation.
                if (!variables.has(variable)) variables.add(variable, operation.variableDefaults.get(variable));
            }
            directives();
        }
        expect(')');
    }

    private void type() {
        if (peek() == '[') {
            expect('[');
            type();
            expect(']');
        } else {
            name();
        }
        if (peek() == '!') expect('!');
    }

    /** Reads directives; gives the arguments of @inContext (country, language), the only one the API acts on. */
    private Map<String, JsonElement> directives() {
        Map<String, JsonElement> context = new HashMap<>();
        while (peek() == '@') {
            expect('@');
            String directive = name();
            Selection holder = new Selection();
            if (peek() == '(') arguments(holder);
            // @skip and @include are read but change nothing here, whereas GraphQL drops the
            // selection when they say so.
            if (directive.equals("inContext")) context = holder.args;
        }
        return context;
    }

    private List<Selection> selectionSet() {
        expect('{');
        List<Selection> selections = new ArrayList<>();
        while (peek() != '}') {
            if (pos >= text.length()) throw error("Unexpected end of document");
            Selection selection = new Selection();
            if (peek() == '.') {
                for (int i = 0; i < 3; i++) expect('.');
                skip();
                if (peek() == '{' || peek() == '@') {
                    directives();
                    selection.typeCondition = null;
                    selection.selections = selectionSet();
                    selection.name = "...";
                } else {
                    String word = name();
                    if (word.equals("on")) {
                        selection.typeCondition = name();
                        directives();
                        selection.selections = selectionSet();
                        selection.name = "...";
                    } else {
                        selection.spread = word;
                        directives();
                    }
                }
            } else {
                selection.name = name();
                if (peek() == ':') {
                    expect(':');
                    selection.alias = selection.name;
                    selection.name = name();
                }
                if (peek() == '(') arguments(selection);
                directives();
                if (peek() == '{') selection.selections = selectionSet();
            }
            selections.add(selection);
        }
        expect('}');
        return selections;
    }

    private void arguments(Selection selection) {
        expect('(');
        while (peek() != ')') {
            String argName = name();
            expect(':');
            selection.args.put(argName, value());
        }
        expect(')');
    }

    private JsonElement value() {
        char c = peek();
        if (c == '$') {
            expect('$');
            String variable = name();
            // Variables are not checked against the operation's definitions; an unknown one reads
            // as null, where GraphQL rejects a variable the operation does not declare.
            JsonElement value = variables.get(variable);
            return value == null ? JsonNull.INSTANCE : value;
        }
        if (c == '"') return new JsonPrimitive(string());
        if (c == '[') {
            expect('[');
            JsonArray array = new JsonArray();
            while (peek() != ']') array.add(value());
            expect(']');
            return array;
        }
        if (c == '{') {
            expect('{');
            JsonObject object = new JsonObject();
            while (peek() != '}') {
                String key = name();
                expect(':');
                object.add(key, value());
            }
            expect('}');
            return object;
        }
        if (c == '-' || Character.isDigit(c)) {
            int start = pos;
            pos++;
            while (pos < text.length() && "0123456789.eE+-".indexOf(text.charAt(pos)) >= 0) pos++;
            String number = text.substring(start, pos);
            skip();
            return new JsonPrimitive(new BigDecimal(number));
        }
        String word = name();
        if (word.equals("true") || word.equals("false")) return new JsonPrimitive(Boolean.parseBoolean(word));
        if (word.equals("null")) return JsonNull.INSTANCE;
        return new JsonPrimitive(word);
    }

    private String string() {
        if (text.startsWith("\"\"\"", pos)) {
            int end = text.indexOf("\"\"\"", pos + 3);
            if (end < 0) throw error("Unterminated string");
            String block = text.substring(pos + 3, end);
            pos = end + 3;
            skip();
            // Block strings are only trimmed here; GraphQL instead strips their common indentation
            // and blank first and last lines.
            return block.trim();
        }
        pos++;
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (pos >= text.length()) throw error("Unterminated string");
            char c = text.charAt(pos++);
            if (c == '"') break;
            if (c == '\\') {
                char e = text.charAt(pos++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; break;
                    default: sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
        skip();
        return sb.toString();
    }

    private String name() {
        // Non-ASCII letters and a leading digit are accepted here, while GraphQL names allow only
        // ASCII letters, digits and underscore, not starting with a digit.
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) pos++;
        if (start == pos) throw error("Expected a name");
        String word = text.substring(start, pos);
        skip();
        return word;
    }

    private void expectWord(String word) {
        if (!name().equals(word)) throw error("Expected " + word);
    }

    private void expect(char c) {
        if (peek() != c) throw error("Expected '" + c + "'");
        pos++;
        if (c != '.') skip();
    }

    private char peek() {
        return pos < text.length() ? text.charAt(pos) : '\0';
    }

    /** Skips white space, commas and comments, which GraphQL ignores. */
    private void skip() {
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '#') {
                while (pos < text.length() && text.charAt(pos) != '\n') pos++;
            } else if (Character.isWhitespace(c) || c == ',' || c == '\uFEFF') {
                pos++;
            } else {
                break;
            }
        }
    }

    private Error error(String message) {
        int line = 1;
        int column = 1;
        for (int i = 0; i < Math.min(pos, text.length()); i++) {
            if (text.charAt(i) == '\n') {
                line++;
                column = 1;
            } else {
                column++;
            }
        }
        String near = pos < text.length() ? " near \"" + text.substring(pos, Math.min(text.length(), pos + 20)) + "\"" : "";
        return new Error("Parse error on line " + line + ", column " + column + ": " + message + near);
    }
}
