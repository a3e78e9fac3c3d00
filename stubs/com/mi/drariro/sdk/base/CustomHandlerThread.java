// Stand-in for the DrariRo long-connection SDK (not served): a worker thread with its own Looper whose
// messages go to processMessage.
package com.mi.drariro.sdk.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public abstract class CustomHandlerThread {
    protected final HandlerThread mThread;
    /**
     * Ready when the constructor returns.
     */
    protected Handler mHandler;

    /**
     * @param priority an android.os.Process thread priority, e.g. -19 (urgent audio)
     */
    public CustomHandlerThread(String name, int priority) {
        mThread = new HandlerThread(name, priority);
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                processMessage(msg);
            }
        };
    }

    public Message obtainMessage() {
        return mHandler.obtainMessage();
    }

    public boolean sendMessage(Message message) {
        return mHandler.sendMessage(message);
    }

    public boolean post(Runnable runnable) {
        return mHandler.post(runnable);
    }

    /**
     * Runs on this thread, one message at a time, in the order they were sent.
     */
    protected abstract void processMessage(Message message);
}
