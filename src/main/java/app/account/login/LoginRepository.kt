/*
 * Adapts the account SDK's callback-driven tasks and blocking requests to the LoginApi interface.
 * Most methods build an SDK params object with its Builder and wrap it in a CallbackFutureTask.
 * They submit that task to an executor and block on get(), unwrapping ExecutionException so
 * callers receive the original exception. The AsyncTask-returning methods do this blocking inside
 * AsyncTask.execute, while loginByPasswordCredential, loginByAuthCredential and registerUser block
 * the calling thread directly. A NeedCaptchaException from sending a code or logging in is turned
 * into a CaptchaException that already carries the image and ick fetched by loadCaptchaImage.
 */
package app.account.login

import accountsdk.account.AccountUrls
import accountsdk.account.data.AccountInfo
import accountsdk.account.data.ActivatorPhoneInfo
import accountsdk.account.data.AuthLoginParams
import accountsdk.account.data.CredentialLoginParams
import accountsdk.account.data.PasswordLoginParams
import accountsdk.account.data.RegisterParams
import accountsdk.account.data.RegisterUserInfo
import accountsdk.account.data.SendTicketParams
import accountsdk.account.data.ServiceTokenLoginParams
import accountsdk.account.exception.InvalidPhoneException
import accountsdk.account.exception.NeedCaptchaException
import accountsdk.request.RequestDeniedException
import accountsdk.request.RequestFailedException
import app.log.Logger as AppLog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Pair
import app.data.LoginPreference
import app.helper.LoginHelper
import app.helper.ThreadPools
import app.phone.activator.ActivatorPhoneCallable
import app.phone.activator.ActivatorPhoneHandler
import app.phone.activator.ActivatorPhoneManager
import app.task.AccountTasks
import app.task.AuthLoginCallable
import app.task.AuthLoginHandler
import app.task.CallbackFutureTask
import app.task.PasswordLoginCallable
import app.task.PasswordLoginHandler
import app.task.RegisterCallable
import app.task.RegisterHandler
import app.task.SendTicketCallable
import app.task.SendTicketHandler
import app.utils.CommonUtils
import java.io.IOException
import java.security.InvalidParameterException
import java.util.concurrent.ExecutionException

class LoginRepository : LoginApi{

    /**
     * Runs on the AsyncTask thread: the task is stored on the manager before it is executed, so
     * the get() below waits on the same task that ThreadPools.EXECUTOR runs.
     */
    override fun listActivatorPhones(context: Context, includeDate: Boolean): AsyncTask<List<ActivatorPhoneInfo>> {
        return AsyncTask.execute {
            val manager = ActivatorPhoneManager(context)
            val handler = ActivatorPhoneHandler(manager, ActivatorPhoneCallback())
            manager.task = CallbackFutureTask(ActivatorPhoneCallable(manager, includeDate), handler)
            ThreadPools.EXECUTOR.execute(manager.task)
            try {
                manager.task.get() as List<ActivatorPhoneInfo>
            } catch (exception: ExecutionException) {
                // Rethrows the exception raised inside the callable rather than the
                // ExecutionException wrapper.
                throw exception.cause!!
            }
        }
    }

    override fun fetchCaptcha(url:String): AsyncTask<Captcha> {
        return AsyncTask.execute {
            // A failed image request does not fail this task; it yields a Captcha with a null
            // bitmap and an empty ick, still carrying the original relative url.
            url.loadCaptchaImage().let { Captcha(it.first, it.second, url) }
        }
    }

    /**
     * Declared as a member extension, so it can only be called with this repository in scope. The
     * receiver is a path appended directly to AccountUrls.BASE_URL. IO, denied and failed requests
     * are logged and turned into the fallback pair instead of being thrown.
     */
    fun String.loadCaptchaImage(): Pair<Bitmap?, String> {
        val url = "${AccountUrls.BASE_URL}${this@loadCaptchaImage}"
        val result = try {
            CommonUtils.getRequest(url, null, null)
        } catch (e: IOException) {
            AppLog.e("XMPassport", "getCaptchaImageAndIck", e)
            null
        } catch (e: RequestDeniedException) {
            AppLog.e("XMPassport", "getCaptchaImageAndIck", e)
            null
        } catch (e: RequestFailedException) {
            AppLog.e("XMPassport", "getCaptchaImageAndIck", e)
            null
        }

        val captcha = result?.let {
            try {
                Pair.create(BitmapFactory.decodeStream(it.stream),
                        it.headers["ick"])
            } finally {
                it.close()
            }
        }
        // no image and an empty ick when the request failed
        return captcha ?: Pair.create(null, "")
    }

    /**
     * Unlike loadCaptchaImage, the url is used as given with no base prefix, and request
     * exceptions propagate as the task's failure.
     */
    override fun loadBitmap(url: String?): AsyncTask<Bitmap> {
        return AsyncTask.execute {
            if (TextUtils.isEmpty(url)){
                // Thrown inside the background block, so a null or empty url is reported through
                // the AsyncTask rather than at the call site.
                throw InvalidParameterException()
            }
            val result = CommonUtils.getRequest(url,null,null)
            try {
                // BitmapFactory.decodeStream returns null when the bytes are not a decodable
                // image.
                BitmapFactory.decodeStream(result.stream)
            } finally {
                result.close()
            }
        }
    }


    override fun getLoginType(phone: PhoneAuthParams): AsyncTask<AuthMethod> {
        return AsyncTask.execute {
            // Third-party phone credentials always use SMS and skip the network query.
            if (phone.thirdParty != null) {
                AuthMethod.SMS
            } else {
                val call = AccountTasks.queryLoginPreference(phone.phone, null)
                try {
                    val result = call.get() as LoginPreference

                    // Only the password preference selects PSW; any other login type falls back to
                    // SMS.
                    if (result.loginType == LoginPreference.LoginType.password){
                        AuthMethod.PSW
                    }else{
                        AuthMethod.SMS
                    }
                } catch (exception: ExecutionException) {
                    throw exception.cause!!
                }
            }
        }
    }

    @Throws(InvalidPhoneException::class)
    fun checkPhoneNotEmpty(phone: String?) {
        if (TextUtils.isEmpty(phone)) {
            throw InvalidPhoneException("empty phone")
        }
    }

    override fun sendAuthCode(authCredential: PhoneAuthParams, ticket: ServiceTicket?): AsyncTask<String> {
        return AsyncTask.execute {
            val builder = SendTicketParams.Builder()
            builder.contentId = authCredential.contentId()
            // With no ticket, both ticket and token stay null in the request.
            builder.serviceTicketInfo = ticket?.ticket
            builder.serviceTokenInfo = ticket?.token

            // The let block ends in an assignment and so returns Unit, which means the run branch
            // executes only when phone is null; then thirdParty is sent instead of a phone.
            authCredential.phone?.let {
                checkPhoneNotEmpty(it)
                builder.phone = authCredential.phone
            }?:run {
                builder.thirdParty = authCredential.thirdParty
            }

            val params = builder.build()
            // A fresh AccountTasks per call serves as the owner of both the handler and the
            // callable.
            val task = AccountTasks().run {
                val handler = SendTicketHandler(this, SendTicketCallback())
                CallbackFutureTask(SendTicketCallable(this, params), handler)
            }
            AccountTasks.EXECUTOR.submit(task)
            try {
                // The task's own result is discarded; on success the AsyncTask always yields the
                // constant "success".
                task.get()
            } catch (exception: ExecutionException) {
                val cause = exception.cause
                if (cause is NeedCaptchaException) {
                    val url = cause.captchaUrl
                    // The captcha image is fetched before throwing, so the caller gets the picture
                    // and its ick together; if that fetch fails, the exception still carries the
                    // url with a null bitmap.
                    val loadCaptchaImage = url.loadCaptchaImage()
                    val captcha = Captcha(loadCaptchaImage.first, loadCaptchaImage.second, url)
                    throw CaptchaException(captcha)
                }

                throw cause!!
            }
            "success"
        }
    }

    /**
     * Blocks the calling thread until the login task finishes. The password is validated and sent
     * only when options.requirePassword is set.
     */
    override fun loginByPasswordCredential(authCredential: PhoneAccountCredential): AccountInfo {
        val credential = PasswordLoginParams.Builder()
        credential.sessionId = authCredential.sessionId
        credential.serviceId = authCredential.serviceId

        if (authCredential.options.requirePassword) {
            val psw = authCredential.password?: throw PasswordMissingException(authCredential)

            var a = false //英文字母
            var b = false //数字
            var o = false // other characers
            var valid = false

            // 8 to 16 printable ASCII characters of at least two kinds
            if (psw.length in 8..16) {
                var printable = true
                for (ch in psw) {
                    // Any character outside space to tilde, such as a tab or an accented letter,
                    // marks the password unprintable and stops the scan.
                    if (ch !in ' '..'~') {
                        printable = false
                        break
                    }
                    if (ch in 'a'..'z' || ch in 'A'..'Z') {
                        a = true
                    }else if(ch in '0'..'9'){
                        b = true
                    }else {
                        // Space and punctuation count as the third kind; for example "abc 1234"
                        // has letters, digits and other, giving a count of 3.
                        o = true
                    }
                }

                var count = 0
                if (a){
                    count += 1
                }
                if (b){
                    count += 1
                }
                if (o){
                    count += 1
                }

                // Examples: "abc12345" has 8 characters of 2 kinds and is valid; "abcdefgh" has
                // only 1 kind and is invalid; a 17-character password never enters the block and
                // stays invalid.
                valid = printable && count >= 2
            }

            if (!valid){
                throw InvalidPasswordException(authCredential)
            }
            credential.password = authCredential.password
        }

        val phoneParams = authCredential.phoneParams
        val phone = phoneParams.phone
        // A phone login also sends the country code from options; otherwise the third-party data
        // is sent and no country code is set.
        if (phone != null) {
            credential.phone = phone
            credential.countryCode = authCredential.options.countryCode
        } else {
            credential.thirdParty = phoneParams.thirdParty
        }
        // The password is assigned above only after passing the 8-character minimum, so whenever
        // it is assigned noPassword is false.
        credential.noPassword = TextUtils.isEmpty(credential.password)
        val params = credential.build()

        val task = AccountTasks().run {
            val handler = PasswordLoginHandler(this,
                    object : AccountTasks.PasswordLoginCallback {
                        override fun onStart() {
                        }

                        override fun onSuccess(loginInfo: AccountInfo) {
                        }

                        override fun onError(errorType: AccountTasks.ErrorType, statusMessage: String) {
                        }

                        override fun onFinish() {
                        }
                    })
            CallbackFutureTask(PasswordLoginCallable(this, params), handler)
        }
        AccountTasks.EXECUTOR.submit(task)
        try {
            return task.get() as AccountInfo
        } catch (exception: ExecutionException) {
            throw exception.cause!!
        }
    }

    /**
     * Blocks the calling thread like the password login, but builds AuthLoginParams without any
     * password.
     */
    override fun loginByAuthCredential(authCredential: PhoneAccountCredential): AccountInfo {
        val credential = AuthLoginParams.Builder()
        credential.sessionId = authCredential.sessionId
        credential.serviceId = authCredential.serviceId

        val phoneParams = authCredential.phoneParams
        val phone = phoneParams.phone
        if (phone != null) {
            credential.phone = phone
            credential.countryCode = authCredential.options.countryCode
        } else {
            credential.thirdParty = phoneParams.thirdParty
            // The device id is sent only on the third-party path, not for phone logins.
            credential.device_id = authCredential.deviceId
        }
        val params = credential.build()

        val task = AccountTasks().run {
            val handler = AuthLoginHandler(this, object : AccountTasks.AuthLoginCallback {
                override fun onStart() {

                }

                override fun onFailure(statusMessage: String, errorCode: String) {

                }

                override fun onNeedVerify(status: AccountTasks.ErrorType, finalAuthStep: String, verifyStep: Boolean) {

                }

                override fun onSuccess(loginInfo: AccountInfo) {
                }

                override fun onFinish() {

                }
            }, params)
            // The same params object is given to both the handler and the callable.
            CallbackFutureTask(AuthLoginCallable(this, params), handler)
        }
        AccountTasks.EXECUTOR.submit(task)
        try {
            return task.get() as AccountInfo
        } catch (exception: ExecutionException) {
            throw exception.cause!!
        }
    }


    /**
     * LoginHelper.login is called directly on the AsyncTask thread rather than through an executor
     * task, so its exceptions need no unwrapping.
     */
    override fun loginByCredential(credential: PasswordAuthRequest): AsyncTask<AccountInfo> {
        return AsyncTask.execute {
            val builder = CredentialLoginParams.Builder()
            builder.userId = credential.userId
            builder.phoneParams = credential.phoneParams
            builder.serviceId = credential.serviceId
            builder.deviceId = credential.deviceId
            builder.captchaCode = credential.captchaCode
            val request = builder.build()

            try {
                LoginHelper.login(request)
            } catch (e: NeedCaptchaException) {
                val url = e.captchaUrl
                val loadCaptchaImage = url.loadCaptchaImage()
                val captcha = Captcha(loadCaptchaImage.first,loadCaptchaImage.second,url)
                throw CaptchaException(captcha)
            }
        }
    }

    /**
     * Mirrors loginByCredential but authenticates with a service token and session id instead of a
     * captcha code.
     */
    override fun loginByServiceToken(credential: ServiceTokenRequest): AsyncTask<AccountInfo> {
        return AsyncTask.execute {
            val builder = ServiceTokenLoginParams.Builder()
            builder.sessionId = credential.sessionId
            builder.userId = credential.userId
            builder.phoneParams = credential.phoneParams
            builder.serviceId = credential.serviceId
            builder.serviceToken = credential.serviceToken
            builder.deviceId = credential.deviceId
            val request = builder.build()
            try {
                LoginHelper.login(request)
            } catch (e: NeedCaptchaException) {
                val url = e.captchaUrl
                val loadCaptchaImage = url.loadCaptchaImage()
                val captcha = Captcha(loadCaptchaImage.first,loadCaptchaImage.second,url)
                throw CaptchaException(captcha)
            }
        }
    }

    /**
     * Blocks the calling thread until registration finishes. A phone registration sends the
     * service ticket, while a third-party registration sends the phone id and token instead.
     */
    override fun registerUser(authCredential: RegisterRequest): RegisterUserInfo {

        val builder = RegisterParams.Builder()

        authCredential.phoneParams.phone?.let {
            checkPhoneNotEmpty(it)
            builder.phone = authCredential.phoneParams.phone
            builder.serviceTicket = authCredential.serviceTicket
        }?:run {
            val thirdParty = authCredential.phoneParams.thirdParty
            builder.thirdParty = thirdParty
            // If both phone and thirdParty are null, the request is built with neither set.
            if (thirdParty != null) {
                builder.phoneId = thirdParty.phoneId
                builder.phoneToken = thirdParty.phoneToken
            }
        }
        builder.sessionId = authCredential.sessionId
        val params = builder.build()


        val registerCall = AccountTasks().run {
            val handler = RegisterHandler(this,
                    object : AccountTasks.RegisterCallback {
                        override fun onStart() {

                        }

                        override fun onResult(registerInfo: RegisterUserInfo) {

                        }

                        override fun onError(errorType: AccountTasks.ErrorType, statusMessage: String) {

                        }

                        override fun onSuccess(registerInfo: RegisterUserInfo) {

                        }

                        override fun onWarning(registerInfo: RegisterUserInfo) {

                        }

                        override fun onFinish() {

                        }
                    })

            CallbackFutureTask(RegisterCallable(this, params), handler)
        }
        AccountTasks.EXECUTOR.submit(registerCall)

        try {
            return registerCall.get() as RegisterUserInfo
        } catch (exception: ExecutionException) {
            throw exception.cause!!
        }

    }

    /**
     * Returns at once; the interval is applied on a background thread to a new
     * ActivatorPhoneManager's threeParams, and the result is consumed by an empty then block.
     */
    override fun setRetryInterval(context: Context, timeInterval: Int) {
        AsyncTask.execute {
            ActivatorPhoneManager(context).run {
                threeParams.setInterval(timeInterval)
            }
        }.then { }
    }
}
