/*
 * Single-method callback that receives one value, such as a lookup result.
 */
package app.call.listener;

public interface ValueCallback2<T> {
    void accept(T value);
}
