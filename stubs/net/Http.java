// Stand-in for the MIoT cloud HTTP client (maker's SDK, not served; the real one signs each request
// with the service token and security key): sends the request to MiotCloud, the in-process
// stand-in for the cloud, and calls back from a worker thread.
package net;

import android.content.Context;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Http {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private Http() {
    }

    public static class Request {
        public String userId;
        public String serviceToken;
        public String securityKey;
        public String method;
        public String path;
        public JSONObject body;
    }

    public interface Callback {
        void onSuccess(String data);

        void onFailure(String msg);
    }

    public static void send(Context context, Request request, Callback callback) {
        worker.execute(() -> {
            // The context and securityKey are ignored, and nothing is signed or sent over the
            // network.
            MiotCloud.Reply reply = MiotCloud.handle(request);
            if (reply.ok) {
                callback.onSuccess(reply.body);
            } else {
                callback.onFailure(reply.body);
            }
        });
    }
}
