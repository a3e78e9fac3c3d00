/*
 * Holds a process-wide, string-keyed object map and a private counter starting at 1.
 */
package app.util;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SharedState {
    public static HashMap<String, Object> objectCache = new HashMap<>();
    private static AtomicInteger atomicInteger = new AtomicInteger(1);
}
