/*
 * Builds AuthStep objects from response errors, URLs and SNS bind exceptions, handing each to the
 * matching step type's Companion.create. The password-reset and registration steps point a web
 * view step at pages under PassportEnv.accountUrlBase, with the locale appended. The factory keeps
 * no state, so one instance can serve any number of calls.
 */
package app.account.login;

import app.account.core.data.PassportEnv;
import app.account.passport.remote.sns.bind.SnsBindOutcome;

/**
 * factory класс для создания необходимых {@link AuthStep} типов
 */
public final class AuthStepFactory {
    public final AuthStep fromError(ResponseData data) {
        if (data != null) {
            return ErrorAuthStep.Companion.create(data);
        }
        // Null data fails in the Kotlin null check, which throws before the throw null is reached.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "e");
        throw null;
    }

    public final AuthStep forgetPasswordRequest() {
        // The locale is appended only after the full path is built, so it follows the path.
        String urlWithLocale = app.utils.CommonUtils.appendLocale(PassportEnv.accountUrlBase + "/pass/forgetPassword");
        WebViewAuthStep.Companion companion = WebViewAuthStep.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(urlWithLocale, "urlWithLocale");
        return companion.create(urlWithLocale);
    }

    public final AuthStep registerRequest(String sid, String region) {
        if (sid == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sid, "sid");
            throw null;
        }
        // Example: sid "abc" gives base + "/pass/register?sid=abc", and region "CN" then extends
        // it to "...?sid=abc&_uRegion=CN" before the locale is appended.
        String str = PassportEnv.accountUrlBase + "/pass/register?sid=" + sid;
        // A null region leaves the _uRegion parameter out.
        if (region != null) {
            str = str + "&_uRegion=" + region;
        }
        String urlWithLocale = app.utils.CommonUtils.appendLocale(str);
        WebViewAuthStep.Companion companion = WebViewAuthStep.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(urlWithLocale, "urlWithLocale");
        return companion.create(urlWithLocale);
    }

    public final AuthStep fromUrl(String url) {
        if (url != null) {
            return WebViewAuthStep.Companion.create(url);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        throw null;
    }

    /**
     * Turns a required SNS bind into a step that carries the exception itself.
     */
    public final AuthStep fromAuthError(SnsBindOutcome.SnsBindRequiredException e) {
        if (e != null) {
            return SnsBindAuthStep.Companion.create(e);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(e, "e");
        throw null;
    }
}
