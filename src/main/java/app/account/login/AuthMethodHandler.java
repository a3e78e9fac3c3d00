/*
 * Reacts to the auth method received for a phone login request, passed as the single argument of a
 * Kotlin one-argument function. It records a tracking event and dismisses the dialog, then
 * branches on the method. For PSW it starts password login with the request's phone. For SMS it
 * starts the next step with no account info. Any other value only returns Unit.
 */
package app.account.login;

import accountsdk.account.data.AccountInfo;
import app.util.FileUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AuthMethodHandler extends Lambda implements Function1 {
   public final AddAccountPresenter presenter;
   public final PhoneAuthParams request;

   public AuthMethodHandler(AddAccountPresenter presenter, PhoneAuthParams request) {
      super(1);
      this.presenter = presenter;
      this.request = request;
   }

   @Override
   public Object invoke(Object o) {
      AuthMethod method = (AuthMethod) o;
      if (method == null) {
         Intrinsics.checkNotNullParameter(method, "it");
         throw null;
      } else {
         FileUtils.trackEvent("sms_get_phone_authmethod_success");
         this.presenter.passwordPresenter.dismissDialog();
         switch (method) {
            case PSW:
               FileUtils.trackEvent("sms_get_phone_authmethod_psw");
               PasswordLoginPresenter passwordPresenter = this.presenter.passwordPresenter;
               PhoneAuthParams request = this.request;
               String phone = request.phone;
               // Password login needs the phone from the request; a null phone throws a
               // NullPointerException instead.
               if (phone != null) {
                  passwordPresenter.loginWithPassword(phone);
                  return Unit.INSTANCE;
               }

               Intrinsics.throwNpe();
               throw null;
            case SMS:
               FileUtils.trackEvent("sms_get_phone_authmethod_sms");
               // The SMS case falls through to default, which only returns Unit.
               this.presenter.startStep(this.request, (AccountInfo)null);
            default:
               return Unit.INSTANCE;
         }
      }
   }
}
