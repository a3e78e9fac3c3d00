package app.base;

/**
 * Holds one public, mutable int position set by its constructor.
 */
public class PositionHolder {

    public int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
