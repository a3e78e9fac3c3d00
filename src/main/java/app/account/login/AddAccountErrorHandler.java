/*
 * Turns a login failure, passed as the single argument of a Kotlin one-argument function, into the
 * matching reaction on the add-account activity. It hides the progress indicator first, then
 * checks the error type in a fixed order. I/O errors and any other unmatched error go to the
 * activity's common error handler. Notification and bind-required errors open a new auth step
 * fragment. A waiting bind error opens a URL built from the session id, and a bind limit shows a
 * toast.
 */
package app.account.login;

import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaomi.passport.ui.internal.AddAccountActivity;

import java.io.IOException;

import app.account.IdRes;
import app.account.StringRes;
import app.account.passport.remote.sns.bind.SnsBindOutcome.SnsBindLimitException;
import app.account.passport.remote.sns.bind.SnsBindOutcome.SnsBindRequiredException;
import app.account.passport.remote.sns.bind.SnsBindOutcome.SnsBindWaitingException;
import app.account.exception.NotificationRequiredException;
import app.util.FileUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AddAccountErrorHandler extends Lambda implements Function1 {
   public final AddAccountActivity activity;

   public AddAccountErrorHandler(AddAccountActivity activity) {
      super(1);
      this.activity = activity;
   }

   @Override
   public Object invoke(Object o) {
      Throwable error = (Throwable) o;
      // A null argument fails the Kotlin non-null check, which throws, so this branch never
      // returns normally.
      if (error == null) {
         Intrinsics.checkNotNullParameter(error, "it");
         throw null;
      } else {
         // Progress is dismissed before any branch, so the spinner is gone whether the outcome is
         // a toast, a URL or a new screen.
         AddAccountActivity.dismissProgress(this.activity);
         if (error instanceof IOException) {
            AddAccountActivity activity = this.activity;
            // IOException uses the overload that also takes the main layout, looked up by id; the
            // fallback at the end uses the two-argument form.
            activity.commonErrorHandler.handleError((IOException)error, activity, (ConstraintLayout)activity.findCachedViewById(IdRes.fragment_main));
         } else if (error instanceof NotificationRequiredException) {
            AddAccountActivity activity = this.activity;
            AuthStepFactory factory = AddAccountActivity.getAuthStepFactory(activity);
            String url = ((NotificationRequiredException)error).notificationUrl;
            Intrinsics.checkNotNullExpressionValue(url, "it.notificationUrl");
            // The step built from the notification URL is shown with true, the same flag the
            // bind-required step passes for adding to the back stack.
            activity.showFragment(factory.fromUrl(url), true);
         } else if (error instanceof SnsBindWaitingException) {
            AddAccountActivity activity = this.activity;
            SnsSessionFactory sessionFactory = activity.snsSessionFactory;
            String sid = activity.mSid;
            // mSid must be set before a waiting bind error arrives; if it is not, an
            // uninitialized-property exception is thrown instead of opening the URL.
            if (sid != null) {
               FileUtils.openUrl(activity, sessionFactory.createUrl(sid, (String)null), false);
            } else {
               Intrinsics.throwUninitializedPropertyAccessException("mSid");
               throw null;
            }
         } else if (error instanceof SnsBindLimitException) {
            Toast.makeText(this.activity, StringRes.sns_bind_limit, Toast.LENGTH_SHORT).show();
         } else if (error instanceof SnsBindRequiredException) {
            AddAccountActivity activity = this.activity;
            AuthStepFactory factory = AddAccountActivity.getAuthStepFactory(activity);
            SnsBindRequiredException bindError = (SnsBindRequiredException)error;
            AuthStep step = factory.fromAuthError(bindError);
            activity.showFragment(step, true);
         } else {
            AddAccountActivity activity = this.activity;
            activity.commonErrorHandler.handleError(error, activity);
         }

         return Unit.INSTANCE;
      }
   }
}
