package app.base;

/**
 * Holds one public, mutable label string given at construction.
 */
public class LabelHolder {

    public String label;

    public LabelHolder(String label) {
        this.label = label;
    }
}
