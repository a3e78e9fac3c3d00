/*
 * Drives BaseAccountAuthenticator.Transport with hand-built parcels and through the generated
 * proxies, then reads the answers Client collected in arrival order. Every request starts with the
 * interface token and the session binder as the response, followed by the call's own arguments;
 * send issues it one-way and returns the newest answer. The indices checked rely on the calls
 * running in the order written: three proxy calls, five raw codes, then two calls on the response
 * binder. Last, a caller with another uid is refused and leaves no answer.
 */
package account.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

/**
 * The com.xiaomi.accounts authenticator binder. Every call code reaches the authenticator with its
 * arguments in order, and its answer (returned, given later through the response, or an exception) comes
 * back to the client's AccountManagerResponse through the account manager's Session.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAuthenticatorTest {
    /**
     * Written first in every request to the authenticator binder; the response binder has its own
     * token, used for the continued call.
     */
    private static final String DESCRIPTOR = "com.xiaomi.accounts.IAccountAuthenticator";
    private static final Account ACCOUNT = new Account("1001", "com.xiaomi");

    /** The client's side: what came back. */
    static final class Client implements AccountManagerResponse {
        /**
         * Results and error codes share one list in arrival order, so the test reads them by
         * position; a continued call only bumps the counter.
         */
        final List<Object> answers = new ArrayList<>();
        int continued;

        @Override public void onResult(Bundle result) { answers.add(result); }
        @Override public void onRequestContinued() { continued++; }
        @Override public void onError(int errorCode, String errorMessage) { answers.add(errorCode); }
        @Override public android.os.IBinder asBinder() { return null; }
    }

    static Bundle bundle(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    /**
     * Each answer echoes its arguments, so a swapped or dropped argument in the binder's unpacking
     * shows in the asserted string; the throwing methods check how each exception becomes an error
     * code.
     */
    static final class Authenticator extends BaseAccountAuthenticator {
        @Override public Bundle addAccount(AuthenticatorResponse r, String type, String tokenType, String[] f, Bundle o) {
            return bundle(AccountManager.KEY_ACCOUNT_NAME, type + "/" + tokenType);
        }
        @Override public Bundle getAuthToken(AuthenticatorResponse r, Account a, String tokenType, Bundle o) {
            return bundle(AccountManager.KEY_AUTHTOKEN, a.name + ":" + tokenType + ":" + o.getString("k"));
        }
        @Override public Bundle getAccountRemovalAllowed(AuthenticatorResponse r, Account a) {
            Bundle b = new Bundle();
            // True only for the name "1001", which is ACCOUNT's name.
            b.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, a.name.equals("1001"));
            return b;
        }
        @Override public Bundle updateCredentials(AuthenticatorResponse r, Account a, String tokenType, Bundle o) {
            r.onResult(bundle("updated", a.name + ":" + tokenType)); // answered later, through the response
            return null;
        }
        @Override public Bundle hasFeatures(AuthenticatorResponse r, Account a, String[] features) {
            throw new UnsupportedOperationException();
        }
        @Override public Bundle editProperties(AuthenticatorResponse r, String type) {
            throw new IllegalArgumentException(type);
        }
        @Override public String getAuthTokenLabel(String tokenType) {
            return "Label of " + tokenType;
        }
        @Override public Bundle confirmCredentials(AuthenticatorResponse r, Account a, Bundle o) throws NetworkErrorException {
            throw new NetworkErrorException("offline");
        }
    }

    private final Client client = new Client();
    private final AccountService.Session session = new AccountService.Session(client);
    private final BaseAccountAuthenticator.Transport transport = new BaseAccountAuthenticator.Transport(new Authenticator());

    /**
     * The caller appends the call's own arguments after the session binder and hands the parcel to
     * send, which recycles it.
     */
    private Parcel request() {
        Parcel p = Parcel.obtain();
        p.writeInterfaceToken(DESCRIPTOR);
        p.writeStrongBinder(session);
        return p;
    }

    private static void writeAccount(Parcel p) {
        // The 1 marks a present parcelable ahead of its fields, as AIDL writes non-null objects; 0
        // would mean null.
        p.writeInt(1);
        ACCOUNT.writeToParcel(p, 0);
    }

    private Object send(int code, Parcel p) throws Exception {
        // One-way with no reply parcel, so an answer can only come back through the session;
        // reading the last entry assumes the call answered before transact returned.
        transport.transact(code, p, null, Binder.FLAG_ONEWAY);
        p.recycle();
        return client.answers.get(client.answers.size() - 1);
    }

    @Test
    public void authenticatorCalls() throws Exception {
        // asInterface finds the local transport and returns it itself rather than a proxy.
        assertEquals(transport, AccountAuthenticator.AccountAuthenticatorStub.asInterface(transport));
        // codes 1, 3, 8 through the client's proxy
        AccountAuthenticator proxy = new AccountAuthenticator.AccountAuthenticatorStub.AccountAuthenticatorProxy(transport);
        proxy.addAccount(session, "com.xiaomi", "voip.mitime", null, null);
        assertEquals("com.xiaomi/voip.mitime", ((Bundle) client.answers.get(0)).getString(AccountManager.KEY_ACCOUNT_NAME));
        proxy.getAuthToken(session, ACCOUNT, "voip.mitime", bundle("k", "v"));
        assertEquals("1001:voip.mitime:v", ((Bundle) client.answers.get(1)).getString(AccountManager.KEY_AUTHTOKEN));
        proxy.getAccountRemovalAllowed(session, ACCOUNT);
        assertEquals(true, ((Bundle) client.answers.get(2)).getBoolean(AccountManager.KEY_BOOLEAN_RESULT));

        // 5 updateCredentials: answered through the response
        Parcel p = request();
        writeAccount(p);
        p.writeString("voip.mitime");
        // 0 marks the options Bundle as null.
        p.writeInt(0);
        assertEquals("1001:voip.mitime", ((Bundle) send(5, p)).getString("updated"));
        // 7 hasFeatures: not supported
        p = request();
        writeAccount(p);
        p.writeStringArray(new String[] {"f"});
        assertEquals(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, send(7, p));
        // 6 editProperties: bad arguments
        p = request();
        p.writeString("com.xiaomi");
        assertEquals(AccountManager.ERROR_CODE_BAD_ARGUMENTS, send(6, p));
        // 4 getAuthTokenLabel
        p = request();
        p.writeString("voip.mitime");
        // getAuthTokenLabel returns a plain String; the binder wraps it in a Bundle under
        // "authTokenLabelKey".
        assertEquals("Label of voip.mitime", ((Bundle) send(4, p)).getString("authTokenLabelKey"));
        // 2 confirmCredentials: network error
        p = request();
        writeAccount(p);
        p.writeInt(0);
        assertEquals(AccountManager.ERROR_CODE_NETWORK_ERROR, send(2, p));
        // Three proxy answers plus five raw ones.
        assertEquals(8, client.answers.size());

        // the response binder: result (1), continued (2) and error (3) codes
        AccountAuthenticatorResponse back = new AccountAuthenticatorResponse.AccountAuthenticatorResponseStub
                .AccountAuthenticatorResponseProxy(session);
        back.onResult(bundle("x", "y"));
        // Index 8 is the first answer after the eight authenticator calls.
        assertEquals("y", ((Bundle) client.answers.get(8)).getString("x"));
        back.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
        assertEquals(AccountManager.ERROR_CODE_CANCELED, client.answers.get(9));
        Parcel continued = Parcel.obtain();
        continued.writeInterfaceToken("com.xiaomi.accounts.IAccountAuthenticatorResponse");
        // Sent raw because a continued call is counted on the session's numRequestContinued and
        // adds nothing to answers.
        session.transact(2, continued, null, Binder.FLAG_ONEWAY);
        assertEquals(1, session.numRequestContinued);

        // another app may not call the authenticator
        ShadowBinder.setCallingUid(android.os.Process.myUid() + 1);
        Parcel foreign = request();
        foreign.writeString("voip.mitime");
        Parcel reply = Parcel.obtain();
        // Flags 0 and a reply parcel here, unlike send, so the refusal can be read back from reply
        // as an exception.
        transport.transact(4, foreign, reply, 0);
        // Reset right after the call so the foreign uid does not stay set for later binder calls.
        ShadowBinder.reset();
        // Rewinds to the start so readException sees the written exception header.
        reply.setDataPosition(0);
        assertThrows(SecurityException.class, reply::readException);
        assertEquals("no answer for a refused caller", 10, client.answers.size());
    }
}
