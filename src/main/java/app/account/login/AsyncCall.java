/*
 * A single-method interface, so a lambda can be passed to AsyncTask.execute.
 */
package app.account.login;

/**
 * A piece of blocking work whose value, or exception, an AsyncTask delivers.
 */
public interface AsyncCall<T> {
    T call() throws Exception;
}
