// Stand-in for the sign-in service itself (the maker's account server, not reachable from here). It keeps the
// accounts a run names (addAccount), sends SMS tickets and checks them, ties a session to the phone it proved,
// and issues pass and service tokens. The SDK stand-ins (LoginHelper, the app.task callables) ask it; a test
// reads the SMS it "sent" with lastTicket and the notifications with notificationsSentTo.
package accountsdk.account;

import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import accountsdk.account.data.AccountInfo;
import accountsdk.account.data.ActivatorPhoneInfo;
import accountsdk.account.data.AuthLoginParams;
import accountsdk.account.data.CredentialLoginParams;
import accountsdk.account.data.PasswordLoginParams;
import accountsdk.account.data.RegisterParams;
import accountsdk.account.data.RegisterUserInfo;
import accountsdk.account.data.SendTicketParams;
import accountsdk.account.data.ServiceTokenLoginParams;
import accountsdk.account.exception.IllegalPasswordException;
import accountsdk.account.exception.InvalidPhoneException;
import app.account.exception.InvalidCredentialException;
import app.account.exception.InvalidUserNameException;
import app.account.passport.remote.sns.bind.SnsBindOutcome;
import app.passport.core.api.notification.NotificationType;

public final class SignInServer {
    private static final class Record {
        final String userId;
        final String phone;
        String password;
        String passToken;

        Record(String userId, String password, String phone) {
            this.userId = userId;
            this.password = password;
            this.phone = phone;
        }
    }

    /** The service a sign-in is for when the request names none. */
    public static final String DEFAULT_SERVICE_ID = "passportapi";
    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, Record> accounts = new HashMap<>();
    /** phone (or carrier phone id) → the last ticket sent to it */
    private static final Map<String, String> tickets = new HashMap<>();
    /** session id → the phone the session proved */
    private static final Map<String, String> provedSessions = new HashMap<>();
    /** service token → user id */
    private static final Map<String, String> serviceTokens = new HashMap<>();
    /** provider + ":" + SNS token → user id */
    private static final Map<String, String> snsBindings = new HashMap<>();
    /** user id → the notifications sent for the account */
    private static final Map<String, List<NotificationType>> notifications = new HashMap<>();
    private static long nextUserId = 1000000000L;

    private SignInServer() {
    }

    /** Names an account the service knows; the password may be null (SMS-only account). */
    public static synchronized void addAccount(String userId, String password, String phone) {
        accounts.put(userId, new Record(userId, password, phone));
    }

    /** Ties an SNS platform's token to an account, as the SNS bind page would. */
    public static synchronized void bindSns(String provider, String snsToken, String userId) {
        snsBindings.put(provider + ":" + snsToken, userId);
    }

    /** The text of the last SMS ticket sent to the phone, or null. */
    public static synchronized String lastTicket(String phone) {
        return tickets.get(phone);
    }

    public static synchronized void clear() {
        accounts.clear();
        tickets.clear();
        provedSessions.clear();
        serviceTokens.clear();
        snsBindings.clear();
        notifications.clear();
    }

    /** The notifications sent for the account, oldest first. */
    public static synchronized List<NotificationType> notificationsSentTo(String userId) {
        return new ArrayList<>(notifications.getOrDefault(userId, new ArrayList<>()));
    }

    private static Record findByIdOrPhone(String id) {
        Record record = accounts.get(id);
        if (record != null) {
            return record;
        }
        for (Record r : accounts.values()) {
            if (id.equals(r.phone)) {
                return r;
            }
        }
        return null;
    }

    private static String phoneOf(String phone, ActivatorPhoneInfo thirdParty) {
        if (phone != null) {
            return phone;
        }
        return thirdParty != null ? thirdParty.phoneId : null;
    }

    private static String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b));
        }
        return sb.toString();
    }

    private static AccountInfo signIn(Record record, String serviceId) {
        if (record.passToken == null) {
            record.passToken = newToken();
        }
        String serviceToken = newToken();
        serviceTokens.put(serviceToken, record.userId);
        return new AccountInfo(record.userId, serviceId != null ? serviceId : DEFAULT_SERVICE_ID, record.passToken,
                serviceToken, newToken());
    }

    /**
     * User id (or phone) and password. With noPassword the session must have proved the phone by SMS.
     */
    public static synchronized AccountInfo loginByPassword(PasswordLoginParams params)
            throws InvalidUserNameException, InvalidCredentialException {
        String id = params.userId != null ? params.userId : phoneOf(params.phone, params.thirdParty);
        if (TextUtils.isEmpty(id)) {
            throw new InvalidUserNameException("empty user name");
        }
        Record record = findByIdOrPhone(id);
        if (record == null) {
            throw new InvalidUserNameException("no such user: " + id);
        }
        if (params.noPassword) {
            if (params.sessionId == null || !id.equals(provedSessions.get(params.sessionId))) {
                throw new InvalidCredentialException("phone not proved in this session");
            }
        } else if (TextUtils.isEmpty(params.password) || !params.password.equals(record.password)) {
            throw new InvalidCredentialException("wrong password");
        }
        return signIn(record, params.serviceId);
    }

    public static synchronized String sendTicket(SendTicketParams params) throws InvalidPhoneException {
        String phone = phoneOf(params.phone, params.thirdParty);
        if (TextUtils.isEmpty(phone)) {
            throw new InvalidPhoneException("empty phone");
        }
        String ticket = String.format(Locale.US, "%06d", random.nextInt(1000000));
        tickets.put(phone, ticket);
        return ticket;
    }

    /**
     * Checks the SMS ticket (or takes the carrier's phone id and token as proof), ties the session to the
     * phone and answers the phone's account, made now when the phone had none.
     */
    public static synchronized RegisterUserInfo register(RegisterParams params)
            throws InvalidPhoneException, InvalidCredentialException {
        String phone;
        if (params.phone != null) {
            phone = params.phone;
            String sent = tickets.get(phone);
            if (sent == null || !sent.equals(params.serviceTicket)) {
                throw new InvalidCredentialException("wrong ticket");
            }
            tickets.remove(phone);
        } else {
            phone = params.phoneId;
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(params.phoneToken)) {
                throw new InvalidPhoneException("no phone");
            }
        }
        if (params.sessionId != null) {
            provedSessions.put(params.sessionId, phone);
        }
        Record record = findByIdOrPhone(phone);
        boolean newUser = record == null;
        if (newUser) {
            record = new Record(String.valueOf(nextUserId++), null, phone);
            accounts.put(record.userId, record);
        }
        return new RegisterUserInfo(record.userId, phone, newUser);
    }

    /** Sign-in of the phone this session proved (see register). */
    public static synchronized AccountInfo loginByProvedPhone(AuthLoginParams params)
            throws InvalidCredentialException, InvalidUserNameException {
        String phone = phoneOf(params.phone, params.thirdParty);
        if (phone == null || params.sessionId == null || !phone.equals(provedSessions.get(params.sessionId))) {
            throw new InvalidCredentialException("phone not proved in this session");
        }
        Record record = findByIdOrPhone(phone);
        if (record == null) {
            throw new InvalidUserNameException("no account for " + phone);
        }
        return signIn(record, params.serviceId);
    }

    /** Sign-in of a user who signed in before and so holds a pass token. */
    public static synchronized AccountInfo loginByPassToken(CredentialLoginParams params)
            throws InvalidUserNameException, InvalidCredentialException {
        if (TextUtils.isEmpty(params.userId)) {
            throw new InvalidUserNameException("empty user name");
        }
        Record record = findByIdOrPhone(params.userId);
        if (record == null) {
            throw new InvalidUserNameException("no such user: " + params.userId);
        }
        if (record.passToken == null) {
            throw new InvalidCredentialException("not signed in before");
        }
        return signIn(record, params.serviceId);
    }

    public static synchronized AccountInfo loginByServiceToken(ServiceTokenLoginParams params)
            throws InvalidCredentialException {
        String owner = params.serviceToken == null ? null : serviceTokens.get(params.serviceToken);
        if (owner == null || !owner.equals(params.userId)) {
            throw new InvalidCredentialException("unknown service token");
        }
        return signIn(accounts.get(owner), params.serviceId);
    }

    /** Whether the phone's account signs in with a password (true) or with an SMS ticket (false). */
    public static synchronized boolean usesPassword(String phone) {
        Record record = phone == null ? null : findByIdOrPhone(phone);
        return record != null && record.password != null;
    }

    public static synchronized AccountInfo loginBySns(String provider, String snsToken, String serviceId)
            throws SnsBindOutcome.SnsBindRequiredException {
        String userId = snsBindings.get(provider + ":" + snsToken);
        if (userId == null || !accounts.containsKey(userId)) {
            throw new SnsBindOutcome.SnsBindRequiredException(
                    AccountUrls.BASE_URL + "/pass/sns/bind?provider=" + provider + "&sid=" + serviceId);
        }
        return signIn(accounts.get(userId), serviceId);
    }

    /** Sets a new password for a user, proved by the pass token of an earlier sign-in. */
    public static synchronized void setPassword(String userId, String passToken, String newPassword)
            throws InvalidCredentialException, IllegalPasswordException {
        Record record = signedIn(userId, passToken);
        if (!keepsPasswordRule(newPassword)) {
            throw new IllegalPasswordException("8 to 16 characters of at least two kinds");
        }
        record.password = newPassword;
    }

    /** Sends the account the notification of the type, proved by the pass token. */
    public static synchronized void sendNotification(String userId, String passToken, NotificationType type)
            throws InvalidCredentialException {
        signedIn(userId, passToken);
        notifications.computeIfAbsent(userId, id -> new ArrayList<>()).add(type);
    }

    /** The account's phone (null when it has none), proved by the pass token. */
    public static synchronized String getPhone(String userId, String passToken) throws InvalidCredentialException {
        return signedIn(userId, passToken).phone;
    }

    private static Record signedIn(String userId, String passToken) throws InvalidCredentialException {
        Record record = userId == null ? null : accounts.get(userId);
        if (record == null || record.passToken == null || !record.passToken.equals(passToken)) {
            throw new InvalidCredentialException("not signed in");
        }
        return record;
    }

    /** The app's password rule (LoginRepository): 8 to 16 printable ASCII characters of at least two kinds. */
    private static boolean keepsPasswordRule(String password) {
        if (password == null || !password.matches("[ -~]{8,16}")) {
            return false;
        }
        int kinds = (password.matches(".*[a-zA-Z].*") ? 1 : 0) + (password.matches(".*[0-9].*") ? 1 : 0)
                + (password.matches(".*[^a-zA-Z0-9].*") ? 1 : 0);
        return kinds >= 2;
    }
}
