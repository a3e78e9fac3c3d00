package app.base;

/**
 * Holds one public, mutable boolean set by its constructor.
 */
public class FlagHolder {

    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
