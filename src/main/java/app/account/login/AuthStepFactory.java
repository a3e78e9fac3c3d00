package app.account.login;

import app.account.core.data.PassportEnv;
import app.account.passport.remote.sns.bind.SnsBindOutcome;

/**
 * factory класс для создания необходимых {@link AuthStep} типов
 */
public final class AuthStepFactory {
    /**
     * Each factory method rejects a null argument. For null it never returns normally, and at the
     * latest `throw null` raises NullPointerException.
     */
    public final AuthStep fromError(ResponseData data) {
        if (data != null) {
            return ErrorAuthStep.Companion.create(data);
        }
        f.h.b.e_2.a("e");
        throw null;
    }

    public final AuthStep forgetPasswordRequest() {
        String urlWithLocale = e.t.v.a(PassportEnv.accountUrlBase + "/pass/forgetPassword");
        WebViewAuthStep.Companion companion = WebViewAuthStep.Companion;
        f.h.b.e_2.a(urlWithLocale, "urlWithLocale");
        return companion.create(urlWithLocale);
    }

    public final AuthStep registerRequest(String sid, String region) {
        if (sid == null) {
            f.h.b.e_2.a("sid");
            throw null;
        }
        // `sid` and `region` are appended to the query as given, and `_uRegion` only when `region`
        // is non-null. For example, sid "a" and region "CN" give
        // ".../pass/register?sid=a&_uRegion=CN".
        String str = PassportEnv.accountUrlBase + "/pass/register?sid=" + sid;
        if (region != null) {
            str = str + "&_uRegion=" + region;
        }
        String urlWithLocale = e.t.v.a(str);
        WebViewAuthStep.Companion companion = WebViewAuthStep.Companion;
        f.h.b.e_2.a(urlWithLocale, "urlWithLocale");
        return companion.create(urlWithLocale);
    }

    public final AuthStep fromUrl(String str) {
        if (str != null) {
            return WebViewAuthStep.Companion.create(str);
        }
        f.h.b.e_2.a("url");
        throw null;
    }

    public final AuthStep fromAuthError(SnsBindOutcome.SnsBindRequiredException e) {
        if (e != null) {
            return SnsBindAuthStep.Companion.create(e);
        }
        f.h.b.e_2.a("e");
        throw null;
    }
}
