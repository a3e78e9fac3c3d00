package app.base;

/**
 * Pairs two public, mutable strings: a key and a value.
 */
public class KeyValue {

    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
