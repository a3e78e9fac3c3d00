package app.base;

/**
 * Holds one public, mutable text string given at construction.
 */
public class TextHolder {

    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
