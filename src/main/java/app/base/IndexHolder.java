package app.base;

/**
 * Empty class whose constructor takes an int and keeps no state.
 */
public class IndexHolder {

    public IndexHolder(int index) {

    }
}
