/*
 * Observable that passes every subscriber straight to the wrapped source of ValueHolder items and
 * adds no behaviour of its own.
 */
package app.events;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class ValueObservable<T> extends Observable<ValueHolder<T>> {

    public Observable<ValueHolder<T>> source;


    public ValueObservable(Observable<ValueHolder<T>> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super ValueHolder<T>> observer) {
        source.subscribe(observer);
    }

}
