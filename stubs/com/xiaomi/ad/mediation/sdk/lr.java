// Stand-in for the mediation ad SDK's expression evaluator (outside code, not served) that the rule sets of
// com.bytedance.sdk.component.mr.rule check their conditions with: lr.a(expression) reads an expression, .a(data)
// gives its value over a JSON object. It knows paths into the object (a.b.c), numbers, quoted strings, true,
// false and null, the comparisons == != < <= > >=, ! && || and parentheses.
package com.xiaomi.ad.mediation.sdk;

import org.json.JSONObject;

public class lr {
    private final String text;
    private int at;
    private JSONObject data;

    private lr(String text) {
        this.text = text;
    }

    public static lr a(String expression) {
        return new lr(expression);
    }

    public synchronized Object a(JSONObject data) {
        this.data = data;
        at = 0;
        Object value = or();
        skipSpaces();
        if (at < text.length()) {
            throw new IllegalArgumentException("unexpected '" + text.substring(at) + "'");
        }
        return value;
    }

    private Object or() {
        Object left = and();
        while (take("||")) {
            Object right = and();
            left = truth(left) || truth(right);
        }
        return left;
    }

    private Object and() {
        Object left = comparison();
        while (take("&&")) {
            Object right = comparison();
            left = truth(left) && truth(right);
        }
        return left;
    }

    private Object comparison() {
        Object left = unary();
        for (String op : new String[]{"==", "!=", "<=", ">=", "<", ">"}) {
            if (take(op)) {
                Object right = unary();
                if (op.equals("==") || op.equals("!=")) {
                    boolean same = left instanceof Number && right instanceof Number
                            ? ((Number) left).doubleValue() == ((Number) right).doubleValue()
                            : String.valueOf(left).equals(String.valueOf(right));
                    return op.equals("==") == same;
                }
                double diff = ((Number) left).doubleValue() - ((Number) right).doubleValue();
                return op.equals("<") ? diff < 0 : op.equals("<=") ? diff <= 0 : op.equals(">") ? diff > 0 : diff >= 0;
            }
        }
        return left;
    }

    private Object unary() {
        if (take("!")) {
            return !truth(unary());
        }
        if (take("(")) {
            Object value = or();
            if (!take(")")) {
                throw new IllegalArgumentException("missing ')'");
            }
            return value;
        }
        skipSpaces();
        if (at >= text.length()) {
            throw new IllegalArgumentException("missing operand");
        }
        char c = text.charAt(at);
        if (c == '\'' || c == '"') {
            int end = text.indexOf(c, at + 1);
            String value = text.substring(at + 1, end);
            at = end + 1;
            return value;
        }
        int start = at;
        while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || ".-_".indexOf(text.charAt(at)) >= 0)) {
            at++;
        }
        String word = text.substring(start, at);
        if (word.isEmpty()) {
            throw new IllegalArgumentException("unexpected '" + c + "'");
        }
        if (Character.isDigit(c) || c == '-') {
            return Double.parseDouble(word);
        }
        if (word.equals("true") || word.equals("false")) {
            return Boolean.parseBoolean(word);
        }
        if (word.equals("null")) {
            return null;
        }
        Object value = data;
        for (String part : word.split("\\.")) {
            value = value instanceof JSONObject ? ((JSONObject) value).opt(part) : null;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static boolean truth(Object value) {
        return value instanceof Boolean ? (Boolean) value : value != null;
    }

    private boolean take(String token) {
        skipSpaces();
        if (text.startsWith(token, at) && !(token.equals("!") && text.startsWith("!=", at))
                && !((token.equals("<") || token.equals(">")) && text.startsWith("=", at + 1))) {
            at += token.length();
            return true;
        }
        return false;
    }

    private void skipSpaces() {
        while (at < text.length() && text.charAt(at) == ' ') {
            at++;
        }
    }
}
