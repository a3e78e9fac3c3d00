/*
 * Unwraps an RxUtils.Result and passes its value, possibly null, to the callback, since Rx streams
 * cannot carry null items.
 */
package app.rxutil;

import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer<RxUtils.Result> {
    private final RxUtils.ResultCallback callback;

    @Override
    public final void accept(RxUtils.Result result) {
        this.callback.accept(result.value);
    }

    public ResultConsumer(RxUtils.ResultCallback callback) {
        this.callback = callback;
    }
}
