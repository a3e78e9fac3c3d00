package app.call.listener;

/**
 * Marker interface with no methods.
 */
public interface CallTag
{
}
