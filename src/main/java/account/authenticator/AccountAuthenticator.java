/*
 * Defines a Binder interface for an account authenticator, with both ends of its transport: a stub
 * that unpacks incoming transactions and a proxy that packs outgoing ones. The proxy writes the
 * interface token, then the response binder, then each argument; each nullable Parcelable is
 * preceded by a 1 or 0 flag int. It sends the call one-way, and the stub reads the fields back in
 * the same order. Codes 1, 3 and 8 go to the abstract interface methods. Codes 2, 4, 5, 6 and 7
 * treat the stub as a BaseAccountAuthenticator.Transport, call its authenticator after
 * checkCaller, and forward any Bundle that comes back to the caller's response.
 */
package account.authenticator;

import android.accounts.Account;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import app.log.Logger;
import app.utils.CommonUtils;

/**
 * None of the three methods returns a value; each result travels back through the
 * AccountAuthenticatorResponse passed into the call.
 */
public interface AccountAuthenticator extends IInterface
{
   void addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws RemoteException;  //添加账号接口

   void getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws RemoteException;  //获取Authtoken接口

   void getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) throws RemoteException;  //获取验证账号可否删除接口

   //抽象类
   public static abstract class AccountAuthenticatorStub extends Binder implements AccountAuthenticator
   {
      /**
       * Returns the in-process object itself when the binder was registered in this process under
       * the same descriptor, so local calls skip parceling entirely. Any other binder is wrapped
       * in a proxy, and a null binder gives null.
       */
      public static AccountAuthenticator asInterface(IBinder binder)
      {
         AccountAuthenticator authenticator;
         if (binder == null)
            return null;
         IInterface localInterface = binder.queryLocalInterface("com.xiaomi.accounts.IAccountAuthenticator");
         if ((localInterface != null) && (localInterface instanceof AccountAuthenticator))
            authenticator = (AccountAuthenticator)localInterface;
         else
            authenticator = new AccountAuthenticatorProxy(binder);
         return authenticator;
      }

      /**
       * Registering this object under the descriptor is what lets queryLocalInterface in
       * asInterface find it for callers in the same process.
       */
      public AccountAuthenticatorStub()
      {
         attachInterface(this, "com.xiaomi.accounts.IAccountAuthenticator");
      }

      /**
       * Each case checks the interface token first, then reads fields in exactly the order the
       * proxy writes them; reordering either side would misread the rest of the parcel. No case
       * writes to reply, which matches the one-way calls the proxy makes. Unknown codes fall
       * through to Binder's default handling.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
      {
         boolean handled;
         switch (code)
         {
         // This is Binder's interface-descriptor query transaction, and answering it with the
         // descriptor lets a caller check which interface this binder serves.
         case 1598968902:
            reply.writeString("com.xiaomi.accounts.IAccountAuthenticator");
            handled = true;
            break;
         case 3:
            Bundle tokenOptions;
            data.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse tokenResponse = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(data.readStrongBinder());
            Account tokenAccount;
            // A flag int of 0 means the sender wrote a null Account; any other value means the
            // Account's fields follow and are read here.
            if (data.readInt() != 0)
               tokenAccount = (Account)Account.CREATOR.createFromParcel(data);
            else
               tokenAccount = null;
            Object tokenType = data.readString();
            // Options use the same flag scheme, and they come after the token type string, so the
            // token type must be read first.
            if (data.readInt() != 0)
               tokenOptions = (Bundle)Bundle.CREATOR.createFromParcel(data);
            else
               tokenOptions = null;
            //参数解析  然后调用
            getAuthToken(tokenResponse, tokenAccount, (String)tokenType, tokenOptions);
            handled = true;
            break;
         case 5:
            data.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse updateResponse = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(data.readStrongBinder());
            Account updateAccount;
            if (data.readInt() != 0)
               updateAccount = (Account)Account.CREATOR.createFromParcel(data);
            else
               updateAccount = null;
            String updateTokenType = data.readString();
            Bundle updateOptions;
            if (data.readInt() != 0)
               updateOptions = (Bundle)Bundle.CREATOR.createFromParcel(data);
            else
               updateOptions = null;
            // Precondition: this stub must be a BaseAccountAuthenticator.Transport, because the
            // cast gives access to the authenticator that does the work for codes 2, 4, 5, 6 and
            // 7.
            BaseAccountAuthenticator.Transport updateTransport = (BaseAccountAuthenticator.Transport)this;
            if (Log.isLoggable("AccountAuthenticator", Log.VERBOSE))
               Logger.i("AccountAuthenticator", "updateCredentials: " + updateAccount + ", authTokenType " + updateTokenType);
            // checkCaller runs before the try block, so anything it throws skips handleException
            // and leaves onTransact directly.
            updateTransport.authenticator.checkCaller();
            try
            {
               Bundle updateResult = updateTransport.authenticator.updateCredentials(new AuthenticatorResponse(updateResponse), updateAccount, updateTokenType, updateOptions);
               // A null result means the authenticator answers through the response itself.
               if (updateResult != null)
                  updateResponse.onResult(updateResult);
            }
            catch (Exception e)
            {
               // A failure in updateCredentials is reported through handleException, with the
               // account and token type joined by a comma as context. Returning true here ends the
               // transaction just as the break below would.
               updateTransport.authenticator.handleException(updateResponse, "updateCredentials", updateAccount.toString() + "," + updateTokenType, e);
               return true;
            }
            handled = true;
            break;
         case 7:
            data.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse featuresResponse = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(data.readStrongBinder());
            Account featuresAccount;
            if (data.readInt() != 0)
               featuresAccount = (Account)Account.CREATOR.createFromParcel(data);
            else
               featuresAccount = null;
            // createStringArray undoes writeStringArray, so a null features array sent by the
            // caller arrives here as null.
            String[] features = data.createStringArray();
            BaseAccountAuthenticator.Transport featuresTransport = (BaseAccountAuthenticator.Transport)this;
            // hasFeatures follows the same steps as updateCredentials: caller check, call, then
            // forward any non-null Bundle to the response.
            featuresTransport.authenticator.checkCaller();
            try
            {
               Bundle featuresResult = featuresTransport.authenticator.hasFeatures(new AuthenticatorResponse(featuresResponse), featuresAccount, features);
               if (featuresResult != null)
                  featuresResponse.onResult(featuresResult);
            }
            catch (Exception e)
            {
               featuresTransport.authenticator.handleException(featuresResponse, "hasFeatures", featuresAccount.toString(), e);
            }
            handled = true;
            break;
         // Unlike the other cases, code 1 carries no Account. It reads the account type, token
         // type, feature array and options in the order the proxy's addAccount writes them.
         case 1:
            data.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse addResponse = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(data.readStrongBinder());
            String addAccountType = data.readString();
            String addTokenType = data.readString();
            String[] addFeatures = data.createStringArray();
            Bundle addOptions;
            if (data.readInt() != 0)
               addOptions = (Bundle)Bundle.CREATOR.createFromParcel(data);
            else
               addOptions = null;
            //参数解析 然后调用
            addAccount(addResponse, addAccountType, addTokenType, addFeatures, addOptions);
            handled = true;
            break;
         case 8:
            data.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse removalResponse = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(data.readStrongBinder());
            Account removalAccount;
            if (data.readInt() != 0)
               removalAccount = (Account)Account.CREATOR.createFromParcel(data);
            else
               removalAccount = null;
            // Code 8 hands the request straight to the abstract method, and the answer goes back
            // through removalResponse.
            getAccountRemovalAllowed(removalResponse, removalAccount);
            handled = true;
            break;
         case 6:
            data.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse editResponse = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(data.readStrongBinder());
            // editProperties takes only the account type, read right after the response binder.
            String editAccountType = data.readString();
            BaseAccountAuthenticator.Transport editTransport = (BaseAccountAuthenticator.Transport)this;
            editTransport.authenticator.checkCaller();
            try
            {
               Bundle editResult = editTransport.authenticator.editProperties(new AuthenticatorResponse(editResponse), editAccountType);
               if (editResult != null)
                  editResponse.onResult(editResult);
            }
            catch (Exception e)
            {
               editTransport.authenticator.handleException(editResponse, "editProperties", editAccountType, e);
            }
            handled = true;
            break;
         case 4:
            data.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse labelResponse = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(data.readStrongBinder());
            String labelTokenType = data.readString();
            BaseAccountAuthenticator.Transport labelTransport = (BaseAccountAuthenticator.Transport)this;
            if (Log.isLoggable("AccountAuthenticator", Log.VERBOSE))
               Logger.i("AccountAuthenticator", "getAuthTokenLabel: authTokenType " + labelTokenType);
            labelTransport.authenticator.checkCaller();
            try
            {
               // The label is always wrapped in a new Bundle under the key authTokenLabelKey and
               // always sent through onResult, even when the label itself is null.
               Bundle labelResult = new Bundle();
               labelResult.putString("authTokenLabelKey", labelTransport.authenticator.getAuthTokenLabel(labelTokenType));
               if (Log.isLoggable("AccountAuthenticator", Log.VERBOSE))
               {
                  // forces the bundle to unparcel before it is logged
                  labelResult.keySet();
                  Logger.i("AccountAuthenticator", "getAuthTokenLabel: result " + CommonUtils.bundleToString(labelResult));
               }
               labelResponse.onResult(labelResult);
            }
            catch (Exception e)
            {
               labelTransport.authenticator.handleException(labelResponse, "getAuthTokenLabel", labelTokenType, e);
            }
            handled = true;
            break;
         case 2:
            data.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse confirmResponse = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(data.readStrongBinder());
            // Code 2 reads an optional Account and then an optional options Bundle, each behind
            // its own flag int.
            Account confirmAccount;
            if (data.readInt() != 0)
               confirmAccount = (Account)Account.CREATOR.createFromParcel(data);
            else
               confirmAccount = null;
            Bundle confirmOptions;
            if (data.readInt() != 0)
               confirmOptions = (Bundle)Bundle.CREATOR.createFromParcel(data);
            else
               confirmOptions = null;
            //参数解析 然后调用
            BaseAccountAuthenticator.Transport confirmTransport = (BaseAccountAuthenticator.Transport)this;
            if (Log.isLoggable("AccountAuthenticator", Log.VERBOSE))
               Logger.i("AccountAuthenticator", "confirmCredentials: " + confirmAccount);
            confirmTransport.authenticator.checkCaller();
            try
            {
               // confirmCredentials returns its Bundle directly, or null when it answers through
               // the response itself. A returned Bundle is forwarded to the caller's response.
               Bundle confirmResult = confirmTransport.authenticator.confirmCredentials(new AuthenticatorResponse(confirmResponse), confirmAccount, confirmOptions);
               // Logging runs only for a non-null result, since a null one has nothing to show.
               if (confirmResult != null && Log.isLoggable("AccountAuthenticator", Log.VERBOSE))
               {
                  // forces the bundle to unparcel before it is logged
                  confirmResult.keySet();
                  Logger.i("AccountAuthenticator", "confirmCredentials: result " + CommonUtils.bundleToString(confirmResult));
               }
               if (confirmResult != null)
                  confirmResponse.onResult(confirmResult);
            }
            catch (Exception e)
            {
               confirmTransport.authenticator.handleException(confirmResponse, "confirmCredentials", confirmAccount.toString(), e);
            }
            handled = true;
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);
         }
         return handled;
      }

      public IBinder asBinder()
      {
         return this;
      }

      /**
       * Client side of the interface: each method packs its arguments into a pooled Parcel and
       * calls mRemote.transact with flag 1 (one-way). The call therefore returns without waiting,
       * and no reply parcel is passed.
       */
      public static class AccountAuthenticatorProxy implements AccountAuthenticator
      {
         public IBinder mRemote;

         public AccountAuthenticatorProxy(IBinder remote)
         {
            this.mRemote = remote;
         }

         public void getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) throws RemoteException
         {
            Parcel data = Parcel.obtain();
            try
            {
               data.writeInterfaceToken("com.xiaomi.accounts.IAccountAuthenticator");
               // A null response is sent as a null binder, which asInterface on the receiving stub
               // turns back into null.
               IBinder responseBinder = null;
               if (response != null)
                  responseBinder = response.asBinder();
               data.writeStrongBinder(responseBinder);
               if (account != null)
               {
                  data.writeInt(1);
                  account.writeToParcel(data, 0);
               }
               else
               {
                  data.writeInt(0);
               }
               // Code 8 reaches the removal case in onTransact. The finally block returns the
               // parcel to the pool even if transact throws.
               this.mRemote.transact(8, data, null, 1);
            }
            finally
            {
               data.recycle();
            }
         }

         /**
          * Returning the remote binder lets the proxy be passed on to another process as the
          * original binder.
          */
         public IBinder asBinder()
         {
            return this.mRemote;
         }

         public void addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws RemoteException
         {
            Parcel data = Parcel.obtain();
            try
            {
               data.writeInterfaceToken("com.xiaomi.accounts.IAccountAuthenticator");
               IBinder responseBinder = null;
               if (response != null)
                  responseBinder = response.asBinder();
               data.writeStrongBinder(responseBinder);
               data.writeString(accountType);
               data.writeString(authTokenType);
               // writeStringArray writes the length and then each string, or -1 for a null array,
               // so the stub's createStringArray can rebuild it.
               data.writeStringArray(requiredFeatures);
               if (options != null)
               {
                  data.writeInt(1);
                  options.writeToParcel(data, 0);
               }
               else
               {
                  data.writeInt(0);
               }
               // Code 1 is the add-account case on the stub side.
               this.mRemote.transact(1, data, null, 1);
            }
            finally
            {
               data.recycle();
            }
         }

         public void getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws RemoteException {
            Parcel data = Parcel.obtain();
            try
            {
               data.writeInterfaceToken("com.xiaomi.accounts.IAccountAuthenticator");
               IBinder responseBinder = null;
               if (response != null)
                  responseBinder = response.asBinder();
               data.writeStrongBinder(responseBinder);
               if (account != null)
               {
                  data.writeInt(1);
                  account.writeToParcel(data, 0);
               }
               else
               {
                  data.writeInt(0);
               }
               // The token type sits between the account and the options, the same order that case
               // 3 in onTransact reads.
               data.writeString(authTokenType);
               if (options != null)
               {
                  data.writeInt(1);
                  options.writeToParcel(data, 0);
               }
               else
               {
                  data.writeInt(0);
               }
               // Code 3 is dispatched to the abstract getAuthToken on the stub side.
               this.mRemote.transact(3, data, null, 1);
            }
            finally
            {
               data.recycle();
            }
         }
      }
   }
}
