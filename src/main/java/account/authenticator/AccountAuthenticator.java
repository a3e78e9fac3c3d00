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
 * Binder interface for an account authenticator. The proxy uses codes 1 (addAccount), 3
 * (getAuthToken) and 8 (getAccountRemovalAllowed), and these must match the cases in onTransact.
 */
public interface AccountAuthenticator extends IInterface
{
   void addAccount(AccountAuthenticatorResponse paramAccountAuthenticatorResponse, String paramString1, String paramString2, String[] paramArrayOfString, Bundle paramBundle) throws RemoteException;  //添加账号接口

   void getAuthToken(AccountAuthenticatorResponse paramAccountAuthenticatorResponse, Account paramAccount, String paramString, Bundle paramBundle) throws RemoteException;  //获取Authtoken接口

   void getAccountRemovalAllowed(AccountAuthenticatorResponse paramAccountAuthenticatorResponse, Account paramAccount) throws RemoteException;  //获取验证账号可否删除接口

   //抽象类
   public static abstract class AccountAuthenticatorStub extends Binder implements AccountAuthenticator
   {
      /**
       * A null binder gives null. A binder in this process that carries the matching descriptor is
       * returned as is, so calls skip parceling. Any other binder is wrapped in a proxy.
       */
      public static AccountAuthenticator asInterface(IBinder paramIBinder)
      {
         AccountAuthenticator localAccountAuthenticatorProxy;
         if (paramIBinder == null)
            return null;
         IInterface localInterface = paramIBinder.queryLocalInterface("com.xiaomi.accounts.IAccountAuthenticator");
         if ((localInterface != null) && (localInterface instanceof AccountAuthenticator))
            localAccountAuthenticatorProxy = (AccountAuthenticator)localInterface;
         else
            localAccountAuthenticatorProxy = new AccountAuthenticatorProxy(paramIBinder);
         return localAccountAuthenticatorProxy;
      }

      /**
       * Registering the descriptor is what lets queryLocalInterface in asInterface find this
       * object. The string must equal the one every case enforces.
       */
      public AccountAuthenticatorStub()
      {
         attachInterface(this, "com.xiaomi.accounts.IAccountAuthenticator");
      }

      /**
       * Each case must read fields in exactly the order the proxy writes them: first the response
       * binder, then for each Parcelable an int flag (0 means null) followed by its data. One
       * misplaced read shifts every later field.
       */
      public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException
      {
         boolean bool;
         switch (paramInt1)
         {
         // This code is the descriptor query. The reply carries only the interface name, and no
         // enforceInterface check is made for it.
         case 1598968902:
            paramParcel2.writeString("com.xiaomi.accounts.IAccountAuthenticator");
            bool = true;
            break;
         case 3:
            Bundle localBundle2;
            // enforceInterface throws SecurityException when the caller wrote a different
            // interface token, so nothing below runs for a mismatched caller.
            paramParcel1.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            // A null binder from the caller becomes a null response here.
            AccountAuthenticatorResponse localAccountAuthenticatorResponse2 = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(paramParcel1.readStrongBinder());
            Account localAccount2;
            if (paramParcel1.readInt() != 0)
               localAccount2 = (Account)Account.CREATOR.createFromParcel(paramParcel1);
            else
               localAccount2 = null;
            Object localObject2 = paramParcel1.readString();
            if (paramParcel1.readInt() != 0)
               localBundle2 = (Bundle)Bundle.CREATOR.createFromParcel(paramParcel1);
            else
               localBundle2 = null;
            //参数解析  然后调用
            getAuthToken(localAccountAuthenticatorResponse2, localAccount2, (String)localObject2, localBundle2);
            bool = true;
            break;
         case 5:
            paramParcel1.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse localAccountAuthenticatorResponse4 = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(paramParcel1.readStrongBinder());
            Account localAccount4;
            if (paramParcel1.readInt() != 0)
               localAccount4 = (Account)Account.CREATOR.createFromParcel(paramParcel1);
            else
               localAccount4 = null;
            String str4 = paramParcel1.readString();
            Bundle localBundle4;
            if (paramParcel1.readInt() != 0)
               localBundle4 = (Bundle)Bundle.CREATOR.createFromParcel(paramParcel1);
            else
               localBundle4 = null;
            // Codes 5, 7, 6, 4 and 2 require this stub to be a BaseAccountAuthenticator.Transport.
            // Any other subclass gets a ClassCastException at this cast.
            BaseAccountAuthenticator.Transport localTransport5 = (BaseAccountAuthenticator.Transport)this;
            if (Log.isLoggable("AccountAuthenticator", Log.VERBOSE))
               Logger.i("AccountAuthenticator", "updateCredentials: " + localAccount4 + ", authTokenType " + str4);
            // checkCaller runs outside the try. An exception from it is not passed to
            // handleException and leaves onTransact instead.
            localTransport5.authenticator.checkCaller();
            try
            {
               Bundle localResult5 = localTransport5.authenticator.updateCredentials(new AuthenticatorResponse(localAccountAuthenticatorResponse4), localAccount4, str4, localBundle4);
               // A null result means the authenticator answers through the response itself.
               if (localResult5 != null)
                  localAccountAuthenticatorResponse4.onResult(localResult5);
            }
            catch (Exception e)
            {
               localTransport5.authenticator.handleException(localAccountAuthenticatorResponse4, "updateCredentials", localAccount4.toString() + "," + str4, e);
               // Once handleException has reported the failure through the caller's response, the
               // transaction counts as handled.
               return true;
            }
            bool = true;
            break;
         case 7:
            paramParcel1.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse localAccountAuthenticatorResponse6 = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(paramParcel1.readStrongBinder());
            Account localAccount6;
            if (paramParcel1.readInt() != 0)
               localAccount6 = (Account)Account.CREATOR.createFromParcel(paramParcel1);
            else
               localAccount6 = null;
            String[] arrayOfString = paramParcel1.createStringArray();
            BaseAccountAuthenticator.Transport localTransport7 = (BaseAccountAuthenticator.Transport)this;
            localTransport7.authenticator.checkCaller();
            try
            {
               Bundle localResult7 = localTransport7.authenticator.hasFeatures(new AuthenticatorResponse(localAccountAuthenticatorResponse6), localAccount6, arrayOfString);
               if (localResult7 != null)
                  localAccountAuthenticatorResponse6.onResult(localResult7);
            }
            catch (Exception e)
            {
               // Failures go back through the caller's response object, and the transaction is
               // still reported as handled.
               localTransport7.authenticator.handleException(localAccountAuthenticatorResponse6, "hasFeatures", localAccount6.toString(), e);
            }
            bool = true;
            break;
         case 1:
            paramParcel1.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse localAccountAuthenticatorResponse1 = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(paramParcel1.readStrongBinder());
            String str1 = paramParcel1.readString();
            String str2 = paramParcel1.readString();
            String[] arrayOfString1 = paramParcel1.createStringArray();
            Bundle localBundle1;
            if (paramParcel1.readInt() != 0)
               localBundle1 = (Bundle)Bundle.CREATOR.createFromParcel(paramParcel1);
            else
               localBundle1 = null;
            //参数解析 然后调用
            addAccount(localAccountAuthenticatorResponse1, str1, str2, arrayOfString1, localBundle1);
            bool = true;
            break;
         case 8:
            paramParcel1.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse localAccountAuthenticatorResponse5 = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(paramParcel1.readStrongBinder());
            Account localAccount5;
            if (paramParcel1.readInt() != 0)
               localAccount5 = (Account)Account.CREATOR.createFromParcel(paramParcel1);
            else
               localAccount5 = null;
            // Codes 1, 3 and 8 go straight to the abstract methods. The subclass implementation
            // reports its outcome through the response it is given.
            getAccountRemovalAllowed(localAccountAuthenticatorResponse5, localAccount5);
            bool = true;
            break;
         case 6:
            paramParcel1.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse localAccountAuthenticatorResponse7 = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(paramParcel1.readStrongBinder());
            String str5 = paramParcel1.readString();
            BaseAccountAuthenticator.Transport localTransport6 = (BaseAccountAuthenticator.Transport)this;
            localTransport6.authenticator.checkCaller();
            try
            {
               Bundle localResult6 = localTransport6.authenticator.editProperties(new AuthenticatorResponse(localAccountAuthenticatorResponse7), str5);
               if (localResult6 != null)
                  localAccountAuthenticatorResponse7.onResult(localResult6);
            }
            catch (Exception e)
            {
               localTransport6.authenticator.handleException(localAccountAuthenticatorResponse7, "editProperties", str5, e);
            }
            bool = true;
            break;
         case 4:
            paramParcel1.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse localAccountAuthenticatorResponse3 = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(paramParcel1.readStrongBinder());
            String str3 = paramParcel1.readString();
            BaseAccountAuthenticator.Transport localTransport4 = (BaseAccountAuthenticator.Transport)this;
            if (Log.isLoggable("AccountAuthenticator", Log.VERBOSE))
               Logger.i("AccountAuthenticator", "getAuthTokenLabel: authTokenType " + str3);
            localTransport4.authenticator.checkCaller();
            try
            {
               Bundle localResult4 = new Bundle();
               localResult4.putString("authTokenLabelKey", localTransport4.authenticator.getAuthTokenLabel(str3));
               if (Log.isLoggable("AccountAuthenticator", Log.VERBOSE))
               {
                  // forces the bundle to unparcel before it is logged
                  localResult4.keySet();
                  Logger.i("AccountAuthenticator", "getAuthTokenLabel: result " + CommonUtils.bundleToString(localResult4));
               }
               // For code 4 the result travels back through the caller's response binder, not
               // through the reply parcel.
               localAccountAuthenticatorResponse3.onResult(localResult4);
            }
            catch (Exception e)
            {
               localTransport4.authenticator.handleException(localAccountAuthenticatorResponse3, "getAuthTokenLabel", str3, e);
            }
            bool = true;
            break;
         case 2:
            paramParcel1.enforceInterface("com.xiaomi.accounts.IAccountAuthenticator");
            AccountAuthenticatorResponse localAccountAuthenticatorResponse9 = AccountAuthenticatorResponse.AccountAuthenticatorResponseStub.asInterface(paramParcel1.readStrongBinder());
            Account localAccount8;
            if (paramParcel1.readInt() != 0)
               localAccount8 = (Account)Account.CREATOR.createFromParcel(paramParcel1);
            else
               localAccount8 = null;
            Bundle localBundle3;
            if (paramParcel1.readInt() != 0)
               localBundle3 = (Bundle)Bundle.CREATOR.createFromParcel(paramParcel1);
            else
               localBundle3 = null;
            //参数解析 然后调用
            BaseAccountAuthenticator.Transport localTransport2 = (BaseAccountAuthenticator.Transport)this;
            if (Log.isLoggable("AccountAuthenticator", Log.VERBOSE))
               Logger.i("AccountAuthenticator", "confirmCredentials: " + localAccount8);
            localTransport2.authenticator.checkCaller();
            try
            {
               // confirmCredentials returns its Bundle directly, or null when it answers through
               // the response itself. A returned Bundle is forwarded to the caller's response.
               Bundle localResult2 = localTransport2.authenticator.confirmCredentials(new AuthenticatorResponse(localAccountAuthenticatorResponse9), localAccount8, localBundle3);
               if (localResult2 != null && Log.isLoggable("AccountAuthenticator", Log.VERBOSE))
               {
                  // forces the bundle to unparcel before it is logged
                  localResult2.keySet();
                  Logger.i("AccountAuthenticator", "confirmCredentials: result " + CommonUtils.bundleToString(localResult2));
               }
               if (localResult2 != null)
                  localAccountAuthenticatorResponse9.onResult(localResult2);
            }
            catch (Exception e)
            {
               localTransport2.authenticator.handleException(localAccountAuthenticatorResponse9, "confirmCredentials", localAccount8.toString(), e);
            }
            bool = true;
            break;
         // Unknown codes fall back to Binder's default handling.
         default:
            bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
         }
         return bool;
      }

      public IBinder asBinder()
      {
         return this;
      }

      /**
       * Client side of the interface. Every call is one-way (flag 1) with a null reply parcel, so
       * it returns without waiting for the remote side. Results arrive later through the response
       * binder.
       */
      public static class AccountAuthenticatorProxy implements AccountAuthenticator
      {
         public IBinder mRemote;

         public AccountAuthenticatorProxy(IBinder paramIBinder)
         {
            this.mRemote = paramIBinder;
         }

         public void getAccountRemovalAllowed(AccountAuthenticatorResponse paramAccountAuthenticatorResponse, Account paramAccount) throws RemoteException
         {
            // The parcel comes from a shared pool. It is recycled in finally even when transact
            // throws, so it must not be kept after the call.
            Parcel localParcel1 = Parcel.obtain();
            try
            {
               // The token must match the descriptor the stub enforces, or the remote side rejects
               // the call.
               localParcel1.writeInterfaceToken("com.xiaomi.accounts.IAccountAuthenticator");
               // A null response is sent as a null binder, and the stub turns it back into a null
               // response.
               IBinder localIBinder = null;
               if (paramAccountAuthenticatorResponse != null)
                  localIBinder = paramAccountAuthenticatorResponse.asBinder();
               localParcel1.writeStrongBinder(localIBinder);
               // The 1/0 flag lets the stub tell a null Account apart from a present one. The stub
               // reads the flag at the same position.
               if (paramAccount != null)
               {
                  localParcel1.writeInt(1);
                  paramAccount.writeToParcel(localParcel1, 0);
               }
               else
               {
                  localParcel1.writeInt(0);
               }
               this.mRemote.transact(8, localParcel1, null, 1);
            }
            finally
            {
               localParcel1.recycle();
            }
         }

         public IBinder asBinder()
         {
            return this.mRemote;
         }

         public void addAccount(AccountAuthenticatorResponse paramAccountAuthenticatorResponse, String paramString1, String paramString2, String[] paramArrayOfString, Bundle paramBundle) throws RemoteException
         {
            Parcel localParcel1 = Parcel.obtain();
            try
            {
               localParcel1.writeInterfaceToken("com.xiaomi.accounts.IAccountAuthenticator");
               IBinder localIBinder = null;
               if (paramAccountAuthenticatorResponse != null)
                  localIBinder = paramAccountAuthenticatorResponse.asBinder();
               localParcel1.writeStrongBinder(localIBinder);
               localParcel1.writeString(paramString1);
               localParcel1.writeString(paramString2);
               // writeStringArray accepts null, and the stub's createStringArray reads it back as
               // null.
               localParcel1.writeStringArray(paramArrayOfString);
               if (paramBundle != null)
               {
                  localParcel1.writeInt(1);
                  paramBundle.writeToParcel(localParcel1, 0);
               }
               else
               {
                  localParcel1.writeInt(0);
               }
               this.mRemote.transact(1, localParcel1, null, 1);
            }
            finally
            {
               localParcel1.recycle();
            }
         }

         public void getAuthToken(AccountAuthenticatorResponse paramAccountAuthenticatorResponse, Account paramAccount, String paramString, Bundle paramBundle) throws RemoteException {
            Parcel localParcel1 = Parcel.obtain();
            try
            {
               localParcel1.writeInterfaceToken("com.xiaomi.accounts.IAccountAuthenticator");
               IBinder localIBinder = null;
               if (paramAccountAuthenticatorResponse != null)
                  localIBinder = paramAccountAuthenticatorResponse.asBinder();
               localParcel1.writeStrongBinder(localIBinder);
               if (paramAccount != null)
               {
                  localParcel1.writeInt(1);
                  paramAccount.writeToParcel(localParcel1, 0);
               }
               else
               {
                  localParcel1.writeInt(0);
               }
               // authTokenType sits between the Account and the Bundle, which matches the read
               // order of case 3.
               localParcel1.writeString(paramString);
               if (paramBundle != null)
               {
                  localParcel1.writeInt(1);
                  paramBundle.writeToParcel(localParcel1, 0);
               }
               else
               {
                  localParcel1.writeInt(0);
               }
               this.mRemote.transact(3, localParcel1, null, 1);
            }
            finally
            {
               localParcel1.recycle();
            }
         }
      }
   }
}
