/*
 * The holder itself is never null, so a null value can still be passed along as an item.
 */
package app.events;

/**
 * 封装任意值用于RX传递
 */
public class ValueHolder<T> {
    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }

}
