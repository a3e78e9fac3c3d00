/*
 * Defines the callback that a caller hands to an authenticator, with both Binder ends for it. The
 * proxy sends onResult as code 1 and onError as code 3, both one-way, and marks a null Bundle with
 * a 0 flag int. The stub decodes those codes into calls on its own onResult and onError. Code 2
 * has no interface method: it requires the stub to be an AccountService.Session and only
 * increments that session's numRequestContinued.
 */
package account.authenticator;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AccountAuthenticatorResponse extends IInterface
{
   void onResult(Bundle result) throws RemoteException;

   void onError(int errorCode, String errorMessage) throws RemoteException;

   public static abstract class AccountAuthenticatorResponseStub extends Binder implements AccountAuthenticatorResponse
   {
      /**
       * Gives the local object when the binder lives in this process under this descriptor,
       * otherwise a proxy, and null for a null binder.
       */
      public static AccountAuthenticatorResponse asInterface(IBinder iBinder)
      {
         AccountAuthenticatorResponse res;
         if (iBinder == null)
         {
            res = null;
         }
         else {
            IInterface iInterface = iBinder.queryLocalInterface("com.xiaomi.accounts.IAccountAuthenticatorResponse");
            if (iInterface != null && iInterface instanceof AccountAuthenticatorResponse) {
               res = (AccountAuthenticatorResponse) iInterface;
            } else {
               res = new AccountAuthenticatorResponseProxy(iBinder);
            }
         }
         return res;
      }

      public AccountAuthenticatorResponseStub()
      {
         attachInterface(this, "com.xiaomi.accounts.IAccountAuthenticatorResponse");
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int f) throws RemoteException
      {
         boolean ret;
         switch (code)
         {
            // Binder's interface-descriptor query; the reply is the descriptor string.
            case 1598968902:
               reply.writeString("com.xiaomi.accounts.IAccountAuthenticatorResponse");
               ret = true;
               break;
            case 1:
               data.enforceInterface("com.xiaomi.accounts.IAccountAuthenticatorResponse");
               Bundle result;
               // A 0 flag int stands for a null result Bundle, which is passed to onResult as
               // null.
               if (data.readInt() != 0)
                  result = (Bundle)Bundle.CREATOR.createFromParcel(data);
               else
                  result = null;
               onResult(result);
               ret = true;
               break;
            case 3:
               data.enforceInterface("com.xiaomi.accounts.IAccountAuthenticatorResponse");
               // The error code is read before the message, which must match the write order in
               // the proxy's onError.
               int errorCode = data.readInt();
               String errorMessage = data.readString();
               //调用回调方法
               onError(errorCode, errorMessage);
               ret = true;
               break;
            case 2:
               // Precondition: the receiving stub must be an AccountService.Session, because the
               // cast that follows has no check.
               data.enforceInterface("com.xiaomi.accounts.IAccountAuthenticatorResponse");
               // continued requests are only counted by the session
               ((AccountService.Session) this).numRequestContinued++;
               ret = true;
               break;
            default:
               ret = super.onTransact(code, data, reply, f);
         }
         return ret;
      }

      public IBinder asBinder()
      {
         return this;
      }

      /**
       * Sends each callback to the remote binder as a one-way transaction and recycles the parcel
       * in finally, even if transact throws.
       */
      public static class AccountAuthenticatorResponseProxy implements AccountAuthenticatorResponse {
         public IBinder remote;

         public AccountAuthenticatorResponseProxy(IBinder iBinder) {
            this.remote = iBinder;
         }

         public void onResult(Bundle bundle) throws RemoteException {
            Parcel obtain = Parcel.obtain();
            try {
               obtain.writeInterfaceToken("com.xiaomi.accounts.IAccountAuthenticatorResponse");
               if (bundle != null) {
                  obtain.writeInt(1);
                  bundle.writeToParcel(obtain, 0);
               } else {
                  obtain.writeInt(0);
               }
               // Flag 1 makes the call one-way, which is why no reply parcel is passed.
               this.remote.transact(1, obtain, null, 1);
            } finally {
               obtain.recycle();
            }
         }

         public void onError(int i, String str) throws RemoteException {
            Parcel obtain = Parcel.obtain();
            try {
               obtain.writeInterfaceToken("com.xiaomi.accounts.IAccountAuthenticatorResponse");
               obtain.writeInt(i);
               obtain.writeString(str);
               this.remote.transact(3, obtain, null, 1);
            } finally {
               obtain.recycle();
            }
         }

         public IBinder asBinder() {
            return this.remote;
         }
      }
   }
}
