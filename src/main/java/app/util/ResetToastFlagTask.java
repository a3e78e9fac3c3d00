/*
 * Runnable singleton that reopens the ToastUtils throttle by setting canShow back to true;
 * showToastThrottled posts it delayed.
 */
package app.util;

public final class ResetToastFlagTask implements Runnable {
    public static final ResetToastFlagTask INSTANCE = new ResetToastFlagTask();

    @Override
    public final void run() {
        ToastUtils.canShow = true;
    }

    private ResetToastFlagTask() {
    }
}
