/*
 * Base fragment for login steps that turns AccountCallbacks events into actions on the hosting
 * AddAccountView: fragments and account info go straight to the host, while URLs and response data
 * are first mapped to fragments by the navigator, and errors go to the error handler. The host is
 * captured in onAttach and cleared in onDetach, and host-dependent methods do nothing while it is
 * absent. The account loader runs from startAuth until stopAuth, which destroying the view also
 * calls.
 */
package app.account.login;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.account.IdRes;
import accountsdk.account.data.AccountInfo;

import java.io.IOException;
import java.util.HashMap;

public class AuthStep extends Fragment implements AccountCallbacks {
    public final AccountLoader accountLoader = new AccountLoader();
    /**
     * Not final, unlike the other helpers, so another factory can be swapped in for openUrl and
     * openRoute to use.
     */
    public AuthStepFactory navigator = new AuthStepFactory();
    public final ErrorHandler errorHandler = new ErrorHandler();
    public AddAccountView listener;

    /**
     * Начинает аутентификацию
     */
    @Override
    public void startAuth() {
        if (getContext() != null) {
            accountLoader.start(getContext());
        }
    }

    /**
     * Отображает фрагмент {@param fragment}
     * @param fragment вновый фрагмент
     * @param addToBackStack необходимость возврата на предыдущий слой
     */
    @Override
    public void replaceFragment(@NotNull final Fragment fragment, boolean addToBackStack) {
        if (listener != null) {
            listener.showFragment(fragment, addToBackStack);
        }
    }

    /**
     * Передаёт информацию об аккаунте {@param accountInfo} слушателю
     * @param accountInfo информация об аккаунте
     */
    @Override
    public void sendAccountInfo(@NotNull final AccountInfo accountInfo) {
        if (listener != null) {
            listener.showUiState(accountInfo);
        }
    }

    /**
     * Отображает фрагмент для адреса {@param url}
     */
    @Override
    public void openUrl(@NotNull final String url) {
        if (listener != null) {
            listener.showFragment(navigator.fromUrl(url), true);
        }
    }

    /**
     * Отображает фрагмент для ответа {@param e}
     */
    @Override
    public void openRoute(@NotNull final ResponseData e) {
        if (listener != null) {
            listener.showFragment(navigator.fromError(e), true);
        }
    }

    /**
     * Отображает ошибку {@param IOException}
     */
    @Override
    public void showIoError(@NotNull final IOException e) {
        if (getContext() != null) {
            // IO errors also get the fragment_main layout so the handler has a view to show them
            // in; the lookup yields null when the fragment has no view.
            errorHandler.handle(e, getContext(), (ConstraintLayout) _$_findCachedViewById(IdRes.fragment_main));
        }
    }

    /**
     * Отображает ошибку {@param Throwable}
     */
    @Override
    public void showError(@NotNull final Throwable tr) {
        if (getContext() != null) {
            errorHandler.handle(tr, getContext());
        }
    }


    /**
     * Закрывает активность добавления нового аккаунта
     */
    public void finishFlow() {
        if (listener != null) {
            listener.dismissDialog();
        }
    }

    @Override
    public void onAttach(@Nullable Context context) {
        super.onAttach(context);
        // A host that does not implement AddAccountView makes attaching fail with a
        // RuntimeException instead of leaving the listener unset.
        if (context instanceof AddAccountView) {
            listener = (AddAccountView) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AddAccountListener");
        }
    }

    public final AddAccountView getListener() {
        return listener;
    }

    public final ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public final AuthStepFactory getNavigator() {
        return navigator;
    }

    @Override
    public void onDestroyView() {
        // The loader is stopped before the view goes away, and the cache is cleared afterwards so
        // no lookup returns views of the destroyed hierarchy.
        stopAuth();
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the host after detach turns replaceFragment, sendAccountInfo, openUrl,
        // openRoute and finishFlow into no-ops.
        listener = null;
    }

    public HashMap _$_findViewCache;

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // Views are cached by id; a miss falls back to searching the current root view and storing
        // what was found.
        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // An id not in the layout is stored as null, so later calls search again rather than
            // reuse that result.
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void stopAuth() {
        accountLoader.stop();
    }

    public void clearFindViewByIdCache() {
        // The map is emptied rather than dropped, so lookups against the next view refill it.
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
