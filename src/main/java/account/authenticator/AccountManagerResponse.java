/*
 * Defines the callback that receives the outcome of an account request, with a stub that turns
 * incoming Binder transactions into calls on it. Code 1 carries an optional Bundle behind a flag
 * int, code 2 carries nothing and triggers onRequestContinued, and code 3 carries an error code
 * followed by a message. Its methods declare no RemoteException, so implementations cannot throw
 * that checked exception from these callbacks.
 */
package account.authenticator;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AccountManagerResponse extends IInterface
{
   void onResult(Bundle result);

   void onRequestContinued();

   void onError(int errorCode, String errorMessage);

   public static abstract class AccountManagerResponseStub extends Binder implements AccountManagerResponse
   {
      public AccountManagerResponseStub()
      {
         // Registering under the descriptor lets queryLocalInterface find this object for callers
         // in the same process.
         attachInterface(this, "com.xiaomi.accounts.IAccountManagerResponse");
      }

      public IBinder asBinder()
      {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
      {
         boolean handled;
         switch (code)
         {
         // Binder's interface-descriptor query, answered with this interface's descriptor.
         case 1598968902:
            reply.writeString("com.xiaomi.accounts.IAccountManagerResponse");
            handled = true;
            break;
         case 1:
            data.enforceInterface("com.xiaomi.accounts.IAccountManagerResponse");
            Bundle result;
            // A 0 flag int means the sender passed a null Bundle.
            if (data.readInt() != 0)
               result = (Bundle)Bundle.CREATOR.createFromParcel(data);
            else
               result = null;
             onResult(result);
            handled = true;
            break;
         case 3:
            data.enforceInterface("com.xiaomi.accounts.IAccountManagerResponse");
            // The error code is read before the message; the sender must write them in that order.
            int errorCode = data.readInt();
            String errorMessage = data.readString();
            onError(errorCode, errorMessage);
            handled = true;
            break;
         case 2:
            data.enforceInterface("com.xiaomi.accounts.IAccountManagerResponse");
            onRequestContinued();
            handled = true;
            break;
         default:
            handled = super.onTransact(code, data, reply, flags);

         }
         return handled;
      }
   }
}
