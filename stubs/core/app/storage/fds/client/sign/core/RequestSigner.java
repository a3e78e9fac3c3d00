// Stand-in for the object-storage (FDS) client SDK's RequestSigner (the maker's storage SDK, not served). The
// signing scheme is this stand-in's own, in the style of S3's version 2: the string to sign is
//   METHOD \n Content-MD5 \n Content-Type \n Date \n path[?query]
// (headers matched case-insensitively, an absent one as an empty line), MACed with the secret key, and the
// Authorization value is "<algorithm> <accessId>:<Base64 of the MAC>".
package core.app.storage.fds.client.sign.core;

import android.util.Base64;

import com.google.common.collect.Multimap;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import core.app.storage.fds.client.model.HttpMethod;

public final class RequestSigner {
    private RequestSigner() {
    }

    public static String signRequest(HttpMethod method, URI uri, Multimap<String, String> headers, String accessId,
            String secretKey, SignAlgorithm algorithm) throws NoSuchAlgorithmException, InvalidKeyException {
        StringBuilder toSign = new StringBuilder();
        toSign.append(method.name()).append('\n');
        toSign.append(header(headers, "Content-MD5")).append('\n');
        toSign.append(header(headers, "Content-Type")).append('\n');
        toSign.append(header(headers, "Date")).append('\n');
        toSign.append(uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath());
        if (uri.getRawQuery() != null) {
            toSign.append('?').append(uri.getRawQuery());
        }
        Mac mac = Mac.getInstance(algorithm.name());
        mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), algorithm.name()));
        byte[] signature = mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8));
        return algorithm.name() + ' ' + accessId + ':' + Base64.encodeToString(signature, Base64.NO_WRAP);
    }

    /** The first value of the header named name in any case, or "". */
    private static String header(Multimap<String, String> headers, String name) {
        for (Map.Entry<String, String> entry : headers.entries()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue() == null ? "" : entry.getValue();
            }
        }
        return "";
    }
}
