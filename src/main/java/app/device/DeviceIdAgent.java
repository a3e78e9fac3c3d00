/*
 * Supplies the "deviceId" key to a WebView through WebViewValueProvider. Each getValue call
 * creates a new DeviceIdConfig and reads the id from it.
 */
package app.device;

import android.webkit.WebView;

import app.deviceid.DeviceIdConfig;
import app.settings.DeviceInfo;

public final class DeviceIdAgent extends WebViewValueProvider {
    @Override
    public String getKey() {
        return "deviceId";
    }

    @Override
    public String getValue() {
        DeviceIdConfig provider = new DeviceIdConfig(DeviceInfo.getContext());
        return provider.getDeviceId();
    }

    public void bindWebView(final WebView webView) {
        super.setupWebView(webView);
    }
}
