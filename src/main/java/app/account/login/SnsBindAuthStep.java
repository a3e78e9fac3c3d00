/*
 * Shows the bind page in a web view whose navigations are checked for an sns_result parameter. A
 * match is not loaded; instead it is sent as a broadcast limited to this app's package. Companion
 * builds the step from the bindUrl of a SnsBindRequiredException.
 */
package app.account.login;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import app.account.passport.remote.sns.bind.SnsBindOutcome;

/**
 * The server's page that ties an SNS account to an account. When the page reports its outcome (an address
 * with sns_result), the step broadcasts it (SnsResultReceiver).
 */
public class SnsBindAuthStep extends WebViewAuthStep {
    public static final String ACTION_SNS_RESULT = "app.account.login.SNS_RESULT";
    public static final Companion Companion = new Companion();

    @Override
    protected WebView createWebView() {
        return new SnsWebViewClient(requireContext()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String result = Uri.parse(url).getQueryParameter("sns_result");
                // Other addresses load normally in the page.
                if (result == null) {
                    return false;
                }
                Intent intent = new Intent(ACTION_SNS_RESULT);
                // Setting the package keeps the broadcast inside this app.
                intent.setPackage(view.getContext().getPackageName());
                intent.putExtra("sns_result", result);
                view.getContext().sendBroadcast(intent);
                // Returning true stops the page from loading the result address.
                return true;
            }
        };
    }

    public static final class Companion {
        public AuthStep create(SnsBindOutcome.SnsBindRequiredException e) {
            return withUrl(new SnsBindAuthStep(), e.bindUrl);
        }
    }
}
