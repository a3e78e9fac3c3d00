/*
 * Shows the scanned confirmation page in a web view and watches its navigations for a qr_result
 * parameter. When one appears, the choice is stored in confirmed and the activity is finished.
 * buildResult and finishWithResult turn the stored choice into the caller's answer, copying the
 * scan data and adding qr_confirmed.
 */
package app.account.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * The page that confirms a sign-in by QR code on another device: the scanned address ("url" in data) is the
 * account server's confirmation page. The page reports the user's choice by going to an address with
 * qr_result=ok (confirmed) or qr_result=cancel; the activity answers its caller with RESULT_OK and the
 * scanned data when confirmed, RESULT_CANCELED otherwise.
 */
public class QrScanResultFragment extends Fragment {
    /** The scan's data (the activity's extras). */
    public Bundle data;
    public WebView webView;
    /**
     * Only cancelScan sets this flag; buildResult and finishWithResult read it.
     */
    private boolean confirmed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty bundle, so later reads such as the url never meet a null bundle.
        data = getArguments() != null ? getArguments() : new Bundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new SnsWebViewClient(getActivity()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String result = Uri.parse(url).getQueryParameter("qr_result");
                // An address without the parameter loads normally in the page.
                if (result == null) {
                    return false;
                }
                // Any value other than ok, such as cancel, is stored as not confirmed.
                cancelScan("ok".equals(result));
                return true;
            }
        };
        String url = data.getString("url");
        // Without a url, the web view stays empty.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public Intent buildResult(Bundle data) {
        Intent result = new Intent();
        result.putExtras(data);
        // Put after the scan data, so it replaces any qr_confirmed key the data already had.
        result.putExtra("qr_confirmed", confirmed);
        return result;
    }

    public void finishWithResult(Intent result) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(confirmed ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        }
    }

    /** Ends the page with the user's choice; leaving it without one (back) is a refusal. */
    public void cancelScan(boolean confirm) {
        confirmed = confirm;
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
