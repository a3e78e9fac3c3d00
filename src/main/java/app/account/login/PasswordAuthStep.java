/*
 * Builds the form, prefills the first saved user id and adds one button per registered provider.
 * The sign-in button sends a plain login, or, once a captcha has been asked for, a request
 * carrying the answer and the earlier session id. The presenter answers through the LoginCallback
 * methods, and each hands off to the step's own navigation or error methods.
 */
package app.account.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.passport.ui.internal.AddAccountActivity;

import java.io.IOException;
import java.util.UUID;

import accountsdk.account.data.AccountInfo;
import app.account.core.data.PassportEnv;
import app.account.core.data.model.LoginExtra;
import app.account.passport.ui.R;

/**
 * The first step of the add-account screen: user id (or phone number) and password, signed in by
 * PasswordSignInPresenter. It also leads to the phone (SMS) step and to the other platforms' sign-ins.
 */
public class PasswordAuthStep extends AuthStep implements LoginCallback {
    private PasswordSignInPresenter presenter;
    private EditText userIdEdit;
    private EditText passwordEdit;
    private EditText captchaEdit;
    private ImageView captchaImage;
    private TextView errorText;
    /** The credential a captcha was asked for; the next sign-in sends it again with the answer. */
    private PasswordAuthRequest pendingCaptcha;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh random session id per step instance, so a recreated fragment starts a new
        // session.
        presenter = new PasswordSignInPresenter(requireContext(), UUID.randomUUID().toString(), this,
                PasswordAuthService.NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passport_fragment_password, container, false);
        userIdEdit = view.findViewById(R.id.passport_user_id);
        passwordEdit = view.findViewById(R.id.passport_password);
        captchaEdit = view.findViewById(R.id.passport_captcha_code);
        captchaImage = view.findViewById(R.id.passport_captcha);
        errorText = view.findViewById(R.id.passport_error);
        // Only the first saved id is used; an empty array leaves the field blank.
        String[] savedIds = presenter.getSavedUserIds();
        if (savedIds.length > 0) {
            userIdEdit.setText(savedIds[0]);
        }
        view.findViewById(R.id.passport_sign_in).setOnClickListener(v -> signIn());
        view.findViewById(R.id.passport_phone_sign_in).setOnClickListener(
                v -> replaceFragment(new PhoneAuthStep(), true));
        view.findViewById(R.id.passport_forget_password).setOnClickListener(
                v -> replaceFragment(getNavigator().forgetPasswordRequest(), true));
        LinearLayout snsButtons = view.findViewById(R.id.passport_sns_buttons);
        // Providers are read once per view creation, in registry order; one added later appears
        // only when the view is rebuilt.
        for (AuthProvider provider : AuthRegistry.instance.getProviders()) {
            ImageView button = new ImageView(requireContext());
            button.setImageResource(provider.getIconRes());
            button.setContentDescription(provider.name);
            // Each lambda captures its own loop variable, so each button starts its own provider.
            button.setOnClickListener(v -> startProvider(provider));
            snsButtons.addView(button);
        }
        return view;
    }

    private void startProvider(AuthProvider provider) {
        Activity activity = getActivity();
        // On any other host activity the tap does nothing.
        if (activity instanceof AddAccountActivity) {
            ((AddAccountActivity) activity).startSnsLogin(provider);
        }
    }

    private void signIn() {
        // Clears the previous error before every attempt, so a stale message never sits beside a
        // new result.
        errorText.setVisibility(View.GONE);
        String id = userIdEdit.getText().toString();
        String psw = passwordEdit.getText().toString();
        // Once onCredential has set pendingCaptcha, attempts take the second branch and reuse that
        // request's session id.
        if (pendingCaptcha == null) {
            presenter.login(id, psw);
        } else {
            // The id and password typed now are used, not those in pendingCaptcha, so the user may
            // correct them along with the captcha.
            PasswordAuthRequest request = new PasswordAuthRequest(id, psw, pendingCaptcha.sessionId);
            request.captchaCode = captchaEdit.getText().toString();
            presenter.signIn(request);
        }
    }

    @Override
    public void showLoading() {
        // Without a listener the call does nothing and no loading state is shown.
        if (getListener() != null) {
            getListener().setLoading(true);
        }
    }

    @Override
    public void hideLoading() {
        if (getListener() != null) {
            getListener().setLoading(false);
        }
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        sendAccountInfo(accountInfo);
    }

    @Override
    public void onIoError(IOException e) {
        showIoError(e);
    }

    @Override
    public void onNotificationRequired(String url) {
        openUrl(url);
    }

    @Override
    public void onResponseError(ResponseData e) {
        openRoute(e);
    }

    @Override
    public void onUnknownError(Throwable tr) {
        showError(tr);
    }

    /** The password was right and a second step is due: the server's verification page takes over. */
    @Override
    public void onLoginStep(AuthCredential authCredential, String sid, LoginExtra extra) {
        // Example: sid abc opens PassportEnv.accountUrlBase followed by
        // /pass/verify?step1Token=abc.
        openUrl(PassportEnv.accountUrlBase + "/pass/verify?step1Token=" + sid);
    }

    @Override
    public void onCredential(Captcha captcha, AuthCredential authCredential) {
        // The cast assumes the presenter passes back the PasswordAuthRequest it sent; its
        // sessionId is reused by the next signIn.
        pendingCaptcha = (PasswordAuthRequest) authCredential;
        // A null image leaves the view empty but visible, with the input still shown.
        captchaImage.setImageBitmap(captcha.image);
        captchaImage.setVisibility(View.VISIBLE);
        // Cleared so that an answer to an earlier captcha is not sent with the new one.
        captchaEdit.setText("");
        captchaEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRedirect(String url) {
        openUrl(url);
    }

    @Override
    public void onFailure(String message) {
        // Shown inline in the form, unlike the other errors, which go through the step's error and
        // navigation methods.
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }
}
