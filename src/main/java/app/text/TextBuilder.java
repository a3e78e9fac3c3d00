/*
 * Static StringBuilder helpers: the start methods all open a builder with the given text, the
 * finish methods all call wrap, and concat joins a string and a value.
 */
package app.text;

/**
 * StringBuilder helpers for the wire messages' toString() and for log lines. The several names of each
 * operation are the names the callers use.
 */
public final class TextBuilder {
    private TextBuilder() {
    }

    public static StringBuilder create(String text) {
        // A null text throws NullPointerException from the StringBuilder constructor.
        return new StringBuilder(text);
    }

    public static StringBuilder of(String text) {
        return create(text);
    }

    public static StringBuilder start(String text) {
        return create(text);
    }

    public static StringBuilder startWith(String text) {
        return create(text);
    }

    public static StringBuilder builder(String text) {
        return create(text);
    }

    /** Replaces [start, end) with prefix, appends suffix and returns the text. */
    public static String wrap(StringBuilder sb, int start, int end, String prefix, char suffix) {
        // Changes sb itself. Example: "x, a=1" with start 0, end 3, prefix "Msg{" and suffix '}'
        // gives "Msg{a=1}". An end past the length is cut to the length; a bad start throws.
        return sb.replace(start, end, prefix).append(suffix).toString();
    }

    public static String replaceAndAppend(StringBuilder sb, int start, int end, String prefix, char suffix) {
        return wrap(sb, start, end, prefix, suffix);
    }

    public static String formatMessage(StringBuilder sb, int start, int end, String prefix, char suffix) {
        return wrap(sb, start, end, prefix, suffix);
    }

    public static String finish(StringBuilder sb, int start, int end, String prefix, char suffix) {
        return wrap(sb, start, end, prefix, suffix);
    }

    public static String close(StringBuilder sb, int start, int end, String prefix, char suffix) {
        return wrap(sb, start, end, prefix, suffix);
    }

    public static String concat(String text, Object value) {
        // A null value is written as the text null.
        return text + value;
    }
}
