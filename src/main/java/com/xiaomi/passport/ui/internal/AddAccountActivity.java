/*
 * Runs sign-in from start to answer. onCreate reads the service id, registers the SNS result
 * receiver and shows the password step; steps then swap through showFragment and report a
 * signed-in account through showUiState. handleAccountInfo stores that account with addAccount,
 * answers the caller's response, removes it from the intent and finishes. The overridden finish
 * always answers with a null result, so removing the extra first is what keeps a completed sign-in
 * from being answered twice. startSnsLogin and onActivityResult pass another platform's result to
 * the provider that started it, once.
 */
package com.xiaomi.passport.ui.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import accountsdk.account.data.AccountInfo;
import app.account.login.AccountLoader;
import app.account.login.AddAccountView;
import app.account.login.AuthProvider;
import app.account.login.AuthStepFactory;
import app.account.login.PasswordAuthStep;
import app.account.login.SnsBindAuthStep;
import app.account.login.SnsResultReceiver;
import app.account.login.SnsSessionFactory;
import app.account.passport.ui.R;
import app.passport.account.helper.AccountResponseHelper;

/**
 * The add-account screen: hosts the auth steps (password first, then phone/SMS, pages, errors) and the other
 * platforms' sign-ins. A signed-in account is put into the system account store (type com.xiaomi, pass
 * token as its password, the service token as its auth token for the service), and the caller is answered
 * through the AccountAuthenticatorResponse in the intent ("accountAuthenticatorResponse") and the activity
 * result. Leaving without an account answers "cancelled".
 *
 * Intent extras: "service_id" (the sid to sign in for, default passportapi), "accountAuthenticatorResponse",
 * "finish_on_sns_failure" (close when an SNS tie fails).
 */
public class AddAccountActivity extends AppCompatActivity implements AddAccountView {
    /**
     * Every account this screen stores or removes carries this type.
     */
    public static final String ACCOUNT_TYPE = "com.xiaomi";

    public final CommonErrorHandler commonErrorHandler = new CommonErrorHandler();
    public final SnsSessionFactory snsSessionFactory = new SnsSessionFactory();
    /**
     * Set in onCreate and never null afterwards; serviceIdOf reads it.
     */
    public String mSid;

    private final AuthStepFactory authStepFactory = new AuthStepFactory();
    private final AccountLoader loader = new AccountLoader();
    /**
     * Maps view ids to looked-up views. Entries are only good while the current step's views
     * exist, so the cache is emptied on every replace and on every back-stack change.
     */
    private final HashMap<Integer, View> viewCache = new HashMap<>();
    private SnsResultReceiver snsResultReceiver;
    /**
     * Set by startSnsLogin and taken by the next onActivityResult, so a provider receives at most
     * one result.
     */
    private AuthProvider activeProvider;

    public static void dismissLoading(AddAccountActivity activity) {
        activity.setLoading(false);
    }

    public static void dismissProgress(AddAccountActivity activity) {
        // Has the same effect as dismissLoading, since both end in loader.dismiss().
        activity.loader.dismiss();
    }

    /** The SNS tie page answered: it closes; a failure is told. */
    public static void onSnsResult(AddAccountActivity activity, boolean success) {
        activity.loader.dismiss();
        // The page is popped only when the SNS tie step is on top, so a result that arrives after
        // the user has left it does not pop some other step.
        if (activity.getSupportFragmentManager().findFragmentById(R.id.passport_container) instanceof SnsBindAuthStep) {
            activity.getSupportFragmentManager().popBackStack();
        }
        Toast.makeText(activity, success ? R.string.passport_sns_bind_done : R.string.passport_sns_bind_failed,
                Toast.LENGTH_SHORT).show();
    }

    public static AuthStepFactory getAuthStepFactory(AddAccountActivity activity) {
        return activity.authStepFactory;
    }

    /** The service id a sign-in made from this screen is for; passportapi elsewhere. */
    public static String serviceIdOf(Context context) {
        // Any other context, e.g. a Service, gets passportapi. Called on this activity before
        // onCreate, it returns null.
        return context instanceof AddAccountActivity ? ((AddAccountActivity) context).mSid : "passportapi";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_add_account);
        mSid = getIntent().getStringExtra("service_id");
        // With no extra, the sign-in is for passportapi; from here on mSid is never null.
        if (mSid == null) {
            mSid = "passportapi";
        }
        // the views of a step that is popped go away with it
        getSupportFragmentManager().addOnBackStackChangedListener(viewCache::clear);
        snsResultReceiver = new SnsResultReceiver(this);
        IntentFilter filter = new IntentFilter(SnsBindAuthStep.ACTION_SNS_RESULT);
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps the receiver to broadcasts sent from
        // this app; older releases take no flag.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(snsResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(snsResultReceiver, filter);
        }
        // On recreation the fragment manager restores the current step, so adding the password
        // step again would stack a second one.
        if (savedInstanceState == null) {
            showFragment(new PasswordAuthStep(), false);
        }
    }

    @Override
    protected void onDestroy() {
        // This is paired with the registration in onCreate: unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(snsResultReceiver);
        loader.dismiss();
        super.onDestroy();
    }

    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        // A null entry is not trusted; a cached null or a miss both look the view up again.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        // the views of the step being replaced go away with it
        viewCache.clear();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.passport_container, fragment);
        // Only steps shown with true can be left with Back. The password step is shown with false,
        // so it is the root of the flow.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            loader.start(this);
        } else {
            loader.dismiss();
        }
    }

    /** A step closes the flow without an account. */
    @Override
    public void dismissDialog() {
        finish();
    }

    @Override
    public void showUiState(AccountInfo accountInfo) {
        handleAccountInfo(accountInfo);
    }

    public void startSnsLogin(AuthProvider provider) {
        activeProvider = provider;
        provider.startLogin(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The provider is copied and cleared before the call, so a provider that starts another
        // login inside handleActivityResult sets activeProvider anew without it being wiped.
        // Results that arrive with no provider set are ignored.
        if (activeProvider != null) {
            AuthProvider provider = activeProvider;
            activeProvider = null;
            provider.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    public boolean shouldFinishOnSnsFailure() {
        return getIntent().getBooleanExtra("finish_on_sns_failure", false);
    }

    public void finishOnSnsFailure() {
        finish();
    }

    public void handleAccountInfo(AccountInfo accountInfo) {
        // The account is stored before anyone is told, so a caller reacting to the answer already
        // finds it in the account store.
        Bundle result = addAccount(this, accountInfo);
        AccountResponseHelper.notifyAccountResult(
                getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE), result);
        // answered: finish must not answer "cancelled" as well
        getIntent().removeExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        // The same bundle also goes back as the activity result, for callers that started this
        // screen directly.
        setResult(RESULT_OK, new Intent().putExtras(result));
        finish();
    }

    /**
     * Puts a signed-in account into the system account store: pass token as its password, the service token
     * as its auth token for the service signed in for; it is the one Xiaomi account on the phone. Answers what
     * the caller is told.
     */
    public static Bundle addAccount(Context context, AccountInfo accountInfo) {
        // userId is the account name, so the same user signing in again gives an equal Account,
        // which is kept while every other one is removed.
        Account account = new Account(accountInfo.userId, ACCOUNT_TYPE);
        AccountManager accountManager = AccountManager.get(context);
        // For example, with accounts A and B on the device and B signing in, A is removed and B is
        // kept, with its password refreshed below.
        for (Account other : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
            if (!other.equals(account)) {
                accountManager.removeAccountExplicitly(other);
            }
        }
        // addAccountExplicitly returns false when the account already exists, and then only the
        // password is replaced.
        if (!accountManager.addAccountExplicitly(account, accountInfo.passToken, null)) {
            // already on the device: only its pass token is new
            accountManager.setPassword(account, accountInfo.passToken);
        }
        // The token is filed under accountInfo.serviceId, not mSid, so the store follows what the
        // sign-in actually returned.
        accountManager.setAuthToken(account, accountInfo.serviceId, accountInfo.serviceToken);

        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, accountInfo.userId);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, ACCOUNT_TYPE);
        result.putString(AccountManager.KEY_AUTHTOKEN, accountInfo.serviceToken);
        // The bundle always reports success; failures never reach this method, since it only runs
        // with a finished AccountInfo.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
        return result;
    }

    @Override
    public void finish() {
        // After handleAccountInfo this reads a removed extra and so passes a null response;
        // otherwise the caller is answered with a null result.
        AccountResponseHelper.notifyAccountResult(
                getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE), null);
        getIntent().removeExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        super.finish();
    }
}
