// Stand-in for the OneTrack analytics SDK internals (not served): the client whose one-slot queue
// OaidProviderConnection hands the bound service's binder to.
package com.xiaomi.onetrack.h.oaid.services;

import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public class OaidServiceClient {
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
}
