/*
 * Declares the callbacks a login screen offers: dialog dismissal, loading state, fragment
 * navigation, account display.
 */
package app.account.login;

import androidx.fragment.app.Fragment;

import accountsdk.account.data.AccountInfo;

public interface AddAccountView {
   void dismissDialog();

   void setLoading(boolean loading);

   void showFragment(Fragment fragment, boolean addToBackStack);

   void showUiState(AccountInfo accountInfo);
}
