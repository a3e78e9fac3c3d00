package app.base;

/**
 * Holds one public, mutable title string given at construction.
 */
public class TitleHolder {

    public String title;

    public TitleHolder(String title) {
        this.title = title;
    }
}
