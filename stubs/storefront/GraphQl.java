package storefront;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in Storefront server: reads the GraphQL text the app sends into selections
 * (fields with alias, arguments and sub-selections; inline fragments). Directives are read and
 * dropped; variables are not used by the app.
 */
final class GraphQl {
    /** One field or inline fragment of a selection set. */
    static final class Selection {
        String alias;
        String name;
        /** Type condition of an inline fragment, else null. */
        String onType;
        final Map<String, Object> args = new LinkedHashMap<>();
        final List<Selection> children = new ArrayList<>();

        String key() {
            return alias != null ? alias : name;
        }
    }

    /** An enum value written bare in the query. */
    static final class EnumValue {
        final String name;

        EnumValue(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The operation: "query" or "mutation", and its top selection set. */
    static final class Operation {
        String type = "query";
        List<Selection> selections;
    }

    private final String s;
    private int i;

    private GraphQl(String s) {
        this.s = s;
    }

    static Operation parse(String text) {
        GraphQl p = new GraphQl(text);
        Operation op = new Operation();
        p.ws();
        if (p.peek() != '{') {
            op.type = p.name();
            p.ws();
            if (Character.isLetter(p.peek())) {
                p.name();
            }
            p.directives();
        }
        op.selections = p.selectionSet();
        return op;
    }

    private List<Selection> selectionSet() {
        expect('{');
        List<Selection> out = new ArrayList<>();
        while (true) {
            ws();
            if (peek() == '}') {
                i++;
                return out;
            }
            if (peek() == ',') {
                i++;
                continue;
            }
            Selection sel = new Selection();
            if (s.startsWith("...", i)) {
                i += 3;
                ws();
                name(); // "on"
                ws();
                sel.onType = name();
                directives();
                sel.children.addAll(selectionSet());
                out.add(sel);
                continue;
            }
            String n = name();
            ws();
            if (peek() == ':') {
                i++;
                ws();
                sel.alias = n;
                n = name();
                ws();
            }
            sel.name = n;
            if (peek() == '(') {
                i++;
                while (true) {
                    ws();
                    if (peek() == ')') {
                        i++;
                        break;
                    }
                    if (peek() == ',') {
                        i++;
                        continue;
                    }
                    String arg = name();
                    ws();
                    expect(':');
                    sel.args.put(arg, value());
                }
            }
            directives();
            ws();
            if (peek() == '{') {
                sel.children.addAll(selectionSet());
            }
            out.add(sel);
        }
    }

    private void directives() {
        ws();
        while (peek() == '@') {
            i++;
            name();
            ws();
            if (peek() == '(') {
                int depth = 0;
                do {
                    char c = s.charAt(i++);
                    if (c == '(') {
                        depth++;
                    } else if (c == ')') {
                        depth--;
                    } else if (c == '"') {
                        i--;
                        string();
                    }
                } while (depth > 0);
            }
            ws();
        }
    }

    private Object value() {
        ws();
        char c = peek();
        if (c == '"') {
            return string();
        }
        if (c == '[') {
            i++;
            List<Object> list = new ArrayList<>();
            while (true) {
                ws();
                if (peek() == ']') {
                    i++;
                    return list;
                }
                if (peek() == ',') {
                    i++;
                    continue;
                }
                list.add(value());
            }
        }
        if (c == '{') {
            i++;
            Map<String, Object> obj = new LinkedHashMap<>();
            while (true) {
                ws();
                if (peek() == '}') {
                    i++;
                    return obj;
                }
                if (peek() == ',') {
                    i++;
                    continue;
                }
                String k = name();
                ws();
                expect(':');
                obj.put(k, value());
            }
        }
        if (c == '-' || Character.isDigit(c)) {
            int start = i++;
            while (i < s.length() && "0123456789.eE+-".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String num = s.substring(start, i);
            return num.contains(".") || num.contains("e") || num.contains("E") ? (Object) Double.valueOf(num) : (Object) Long.valueOf(num);
        }
        String n = name();
        switch (n) {
            case "true":
                return Boolean.TRUE;
            case "false":
                return Boolean.FALSE;
            case "null":
                return null;
            default:
                return new EnumValue(n);
        }
    }

    private String string() {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (true) {
            char c = s.charAt(i++);
            if (c == '"') {
                return sb.toString();
            }
            if (c == '\\') {
                char e = s.charAt(i++);
                switch (e) {
                    case 'n':
                        sb.append('\n');
                        break;
                    case 't':
                        sb.append('\t');
                        break;
                    case 'r':
                        sb.append('\r');
                        break;
                    case 'b':
                        sb.append('\b');
                        break;
                    case 'f':
                        sb.append('\f');
                        break;
                    case 'u':
                        sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        i += 4;
                        break;
                    default:
                        sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
    }

    private String name() {
        ws();
        int start = i;
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) {
            i++;
        }
        if (start == i) {
            throw new IllegalArgumentException("name expected at " + i + ": " + s);
        }
        return s.substring(start, i);
    }

    private void expect(char c) {
        ws();
        if (peek() != c) {
            throw new IllegalArgumentException("'" + c + "' expected at " + i + ": " + s);
        }
        i++;
    }

    private char peek() {
        return i < s.length() ? s.charAt(i) : '\0';
    }

    private void ws() {
        while (i < s.length() && (Character.isWhitespace(s.charAt(i)) || s.charAt(i) == '\ufeff')) {
            i++;
        }
    }
}
