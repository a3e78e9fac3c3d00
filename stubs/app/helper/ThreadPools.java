// Stand-in for the sign-in SDK's thread pools (the maker's account SDK, not served): the pool its background work
// runs on.
package app.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPools() {
    }
}
