/*
 * Asks for the password of a known user id and signs it in through the password AuthService found
 * in the registry. Each attempt gets a fresh random request value. A failure shows its message
 * under the field. A success stores the account via AddAccountActivity.addAccount, answers the
 * authenticator response from the activity's intent, and finishes with that bundle as RESULT_OK.
 */
package app.account.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.UUID;

import com.xiaomi.passport.ui.internal.AddAccountActivity;

import accountsdk.account.data.AccountInfo;
import app.account.passport.ui.R;
import app.passport.account.helper.AccountResponseHelper;
import kotlin.Unit;

/**
 * Quick sign-in: the account ("userId" in the arguments) is known, only its password is asked. The account
 * signed in is stored as the add-account screen stores it; the answer goes to the caller's account response
 * and as the activity's result.
 */
public class QuickLoginFragment extends Fragment {
    private EditText passwordEdit;
    private TextView errorText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passport_fragment_quick_login, container, false);
        // Without arguments the user id is null, and it is passed on as null to the request.
        String userId = getArguments() != null ? getArguments().getString("userId") : null;
        ((TextView) view.findViewById(R.id.passport_user_id)).setText(userId);
        passwordEdit = view.findViewById(R.id.passport_password);
        errorText = view.findViewById(R.id.passport_error);
        view.findViewById(R.id.passport_sign_in).setOnClickListener(v -> signIn(userId));
        return view;
    }

    private void signIn(String userId) {
        AuthService service = AuthRegistry.instance.find(PasswordAuthService.NAME);
        PasswordAuthRequest request = new PasswordAuthRequest(userId, passwordEdit.getText().toString(),
                UUID.randomUUID().toString());
        // Hides the previous error before the new attempt starts.
        errorText.setVisibility(View.GONE);
        service.authenticate(getActivity(), request).subscribe(info -> {
            onSignedIn(info);
            return Unit.INSTANCE;
        }, error -> {
            errorText.setText(error.getMessage());
            errorText.setVisibility(View.VISIBLE);
            return Unit.INSTANCE;
        });
    }

    private void onSignedIn(AccountInfo info) {
        Activity activity = getActivity();
        // The fragment may have left its activity while the request ran; in that case the result
        // is dropped.
        if (activity == null) {
            return;
        }
        Bundle result = AddAccountActivity.addAccount(activity, info);
        Intent intent = activity.getIntent();
        AccountResponseHelper.notifyAccountResult(
                intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE), result);
        // answered: the activity's finish must not answer "cancelled" as well
        intent.removeExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        // The activity's result carries the same bundle the account response received.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtras(result));
        activity.finish();
    }
}
