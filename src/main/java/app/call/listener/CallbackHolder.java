package app.call.listener;

/**
 * Holds the nested StatusListener type, which declares no methods.
 */
public interface CallbackHolder {

    public static interface StatusListener {
    }

}
