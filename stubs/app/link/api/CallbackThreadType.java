// Stand-in for the maker's link SDK (not served): the thread a link callback is delivered on.
package app.link.api;

/**
 * Only named in IDrariroController's signatures; no caller picks a value.
 */
public enum CallbackThreadType {
    MAIN,
    WORKER
}
