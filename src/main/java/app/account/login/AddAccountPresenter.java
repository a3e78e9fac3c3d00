/*
 * Drives the phone sign-in of a PhoneAuthStep. queryAuthMethod asks the service how the number
 * signs in, and startStep either finishes with a known account or sends an SMS code.
 * signInWithTicket and signInWithPassword run the blocking calls inside AsyncTask.execute and
 * bracket them with startAuth and stopAuth. Every path ends in view.sendAccountInfo or one of the
 * view's error methods.
 */
package app.account.login;

import com.xiaomi.passport.ui.internal.AddAccountActivity;

import java.io.IOException;
import java.util.UUID;

import accountsdk.account.data.AccountInfo;
import kotlin.Unit;

/**
 * The phone sign-in of PhoneAuthStep on the sign-in service (LoginApi): which method the number uses
 * (AuthMethodHandler), then the password dialog (passwordPresenter) or the SMS ticket.
 */
public class AddAccountPresenter {
    public final PhoneAuthStep view;
    public final LoginApi api;
    public final PasswordLoginPresenter passwordPresenter;
    /**
     * Shared by RegisterRequest and both credentials, so every request of one presenter carries
     * the same session id.
     */
    public final String sessionId = UUID.randomUUID().toString();
    /**
     * Read into each credential's Options at sign-in time, so it must be assigned before
     * signInWithTicket or signInWithPassword to take effect.
     */
    public String countryCode;

    public AddAccountPresenter(PhoneAuthStep view, LoginApi api) {
        this.view = view;
        this.api = api;
        this.passwordPresenter = new PasswordLoginPresenter(this);
    }

    public void queryAuthMethod(PhoneAuthParams params) {
        // On error the dialog is dismissed here; the success path is handed to AuthMethodHandler
        // along with this presenter.
        passwordPresenter.showDialog(view.requireContext());
        api.getLoginType(params).subscribe(new AuthMethodHandler(this, params), error -> {
            passwordPresenter.dismissDialog();
            showError(error);
            return Unit.INSTANCE;
        });
    }

    /**
     * With the account already known the step is done; otherwise an SMS ticket is sent to the phone.
     */
    public void startStep(PhoneAuthParams params, AccountInfo accountInfo) {
        if (accountInfo != null) {
            view.sendAccountInfo(accountInfo);
            return;
        }
        // null: no service ticket accompanies the code request.
        api.sendAuthCode(params, null).subscribe(sent -> {
            view.showTicketInput(params);
            return Unit.INSTANCE;
        }, error -> {
            showError(error);
            return Unit.INSTANCE;
        });
    }

    /** The typed SMS ticket proves the phone (registerUser); the proved phone is then signed in. */
    public void signInWithTicket(PhoneAuthParams params, String ticket) {
        view.startAuth();
        PhoneAccountCredential credential = new PhoneAccountCredential(sessionId, params,
                new PhoneAccountCredential.Options(false, countryCode));
        // Read from the activity on the calling thread, before the worker starts.
        credential.serviceId = AddAccountActivity.serviceIdOf(view.requireActivity());
        AsyncTask.execute(() -> {
            // The registration result is discarded; if the call throws, the sign-in below never
            // runs and the exception reaches onError.
            api.registerUser(new RegisterRequest(params, ticket, sessionId));
            return api.loginByAuthCredential(credential);
        }).subscribe(this::onAccountInfo, this::onError);
    }

    void signInWithPassword(PhoneAuthParams params, String password) {
        view.startAuth();
        PhoneAccountCredential credential = new PhoneAccountCredential(sessionId, params,
                new PhoneAccountCredential.Options(true, countryCode));
        credential.password = password;
        credential.serviceId = AddAccountActivity.serviceIdOf(view.requireActivity());
        AsyncTask.execute(() -> api.loginByPasswordCredential(credential))
                .subscribe(this::onAccountInfo, this::onError);
    }

    private Unit onAccountInfo(AccountInfo accountInfo) {
        view.stopAuth();
        view.sendAccountInfo(accountInfo);
        return Unit.INSTANCE;
    }

    private Unit onError(Throwable error) {
        view.stopAuth();
        showError(error);
        return Unit.INSTANCE;
    }

    /**
     * An IOException goes to the step's network-error path; every other throwable goes to the
     * general one.
     */
    private void showError(Throwable error) {
        if (error instanceof IOException) {
            view.showIoError((IOException) error);
        } else {
            view.showError(error);
        }
    }
}
