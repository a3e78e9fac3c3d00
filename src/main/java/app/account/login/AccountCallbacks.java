/*
 * Error reporting is split in two: showIoError takes I/O failures and showError takes any other
 * throwable, matching how AddAccountPresenter sorts them.
 */
package app.account.login;

import androidx.fragment.app.Fragment;

import java.io.IOException;

import accountsdk.account.data.AccountInfo;

/**
 * What an auth step can ask of the sign-in flow around it: start or stop its work, move to another step,
 * hand over the signed-in account, open a page, or show an error.
 */
public interface AccountCallbacks {

    void startAuth();

    void stopAuth();

    void replaceFragment(Fragment fragment, boolean addToBackStack);

    void sendAccountInfo(AccountInfo accountInfo);

    void openUrl(String url);

    void openRoute(ResponseData e);

    void showIoError(IOException e);

    void showError(Throwable tr);
}
