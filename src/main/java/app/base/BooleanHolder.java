/*
 * Empty class whose constructor takes a boolean and keeps no state.
 */
package app.base;

public class BooleanHolder {

    public BooleanHolder(boolean flag) {

    }
}
