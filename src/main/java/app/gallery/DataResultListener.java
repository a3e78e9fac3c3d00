/*
 * Single-method callback; requestId lets one listener tell apart several picker requests.
 */
package app.gallery;

import android.os.Bundle;

/**
 * Receives what a picker screen hands back: the request id it was opened with, the result code
 * and the result data (null when cancelled).
 */
public interface DataResultListener {

    void onResult(int requestId, int resultCode, Bundle data);
}
