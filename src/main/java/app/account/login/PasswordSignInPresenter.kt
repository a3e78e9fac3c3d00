/*
 * Runs a password sign-in and routes its outcome to a LoginCallback view. login wraps the id,
 * password and session id into a request and passes it to signIn. signIn shows loading, asks the
 * registered auth service to authenticate, and hides loading before reporting any result. On
 * success the user id is added to a private preferences set that getSavedUserIds reads back. Each
 * failure type is logged and mapped to its own view callback, message or toast.
 */
package app.account.login

import android.content.Context
import android.widget.Toast
import app.account.R
import app.account.exception.InvalidCredentialException
import app.account.exception.InvalidUserNameException
import app.account.exception.NotificationRequiredException
import app.account.exception.VerificationRequiredException
import app.log.Logger as AppLog
import app.text.TextBuilder
import app.util.FileUtils
import java.io.IOException

class PasswordSignInPresenter(
  private val context: Context,
  private val sessionId: String,
  private val view: LoginCallback,
  private val authProviderName: String = "ID_PSW_AUTH_PROVIDER"
) : AuthStateMarker {

  private val tag = "PswSignIn"

  /**
   * The provider must already be registered; if find returns null, the !! throws and construction
   * fails.
   */
  private val authService: AuthService = AuthRegistry.instance.find(authProviderName)!!

  fun login(id: String, psw: String) {
    FileUtils.logEvent("password_click_login")

    signIn(PasswordAuthRequest(id, psw, sessionId))
  }

  fun signIn(authCredential: AuthCredential) {
    view.showLoading()
    authService.authenticate(context, authCredential)
        .subscribe({
          // Both branches hide loading first, so the view is never left loading when a success or
          // error callback runs.
          view.hideLoading()
          view.onLoginSuccess(it)
          // Remember the signed-in user id.
          saveUserId(authCredential.userId)
          FileUtils.logEvent("password_login_success")
        }, {
          view.hideLoading()
          // Branches are checked in order and the first matching type wins; anything unmatched
          // falls to onUnknownError.
          when (it) {
            is IOException -> {
              FileUtils.logEvent("password_io_exception")
              AppLog.error(tag, "", it)
              view.onIoError(it)
            }
            is NotificationRequiredException -> {
              FileUtils.logEvent("password_need_notification_exception")
              view.onNotificationRequired(it.notificationUrl)
            }
            is ResponseData -> {
              view.onResponseError(it)
            }
            is InvalidUserNameException -> {
              FileUtils.logEvent("password_invalid_user_name_exception")
              var errorMsg = context.getString(R.string.passport_error_user_name)
              // In international mode the phone-password tip is appended, so the view receives one
              // combined message.
              if (AuthRegistry.instance.isInternational) {
                errorMsg = TextBuilder.of(errorMsg)
                    .append(
                        context.getString(R.string.passport_international_phone_password_login_tip)
                    ).toString()
              }
              view.onFailure(errorMsg)
            }
            is InvalidCredentialException -> {
              FileUtils.logEvent("password_invalid_credential_exception")
              var errorMsg = context.getString(R.string.passport_bad_authentication)
              if (AuthRegistry.instance.isInternational) {
                errorMsg = TextBuilder.of(errorMsg)
                    .append(
                        context.getString(R.string.passport_international_phone_password_login_tip)
                    ).toString()
              }
              view.onFailure(errorMsg)
            }
            is CaptchaException -> {
              FileUtils.logEvent("password_captcha_exception")
              //捕获验证码异常信息
              view.onCredential(it.captchaInfo, authCredential)
            }
            is VerificationRequiredException -> {
              FileUtils.logEvent("password_need_verification_exception")
              // Without a step-one token the second login step cannot continue, so only a toast is
              // shown and no view callback runs.
              if (it.step1Token == null) {
                Toast.makeText(context, R.string.passport_v_code_error, Toast.LENGTH_LONG).show()
              } else {
                view.onLoginStep(authCredential, it.step1Token, it.metaLoginData)
              }
            }
            else -> {
              FileUtils.logEvent("password_unknow_error")
              AppLog.error(tag, "", it)
              view.onUnknownError(it)
            }
          }
        })
  }

  fun getSavedUserIds(): Array<String> {
    val sp = context.getSharedPreferences("passport_ui", Context.MODE_PRIVATE)
    val defaultValue = HashSet<String>()
    // A missing key returns the empty default, so a first call yields an empty array.
    val userIds = sp.getStringSet("sign_in_user_id", defaultValue)!!
    return userIds.toTypedArray()
  }

  private fun saveUserId(userId: String) {
    // Rebuilds a fresh set rather than editing the stored one; adding an existing id such as
    // "alice" leaves the set unchanged, and apply writes asynchronously.
    val origSet = getSavedUserIds().toHashSet()
    origSet.add(userId)
    context.getSharedPreferences("passport_ui", Context.MODE_PRIVATE).edit()
        .putStringSet("sign_in_user_id", origSet).apply()
  }
}
