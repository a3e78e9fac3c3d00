package account.authenticator;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback for the account manager's client. onTransact maps code 1 to onResult, 2 to
 * onRequestContinued and 3 to onError. These methods declare no RemoteException.
 */
public interface AccountManagerResponse extends IInterface
{
   void onResult(Bundle result);

   void onRequestContinued();

   void onError(int errorCode, String errorMessage);

   public static abstract class AccountManagerResponseStub extends Binder implements AccountManagerResponse
   {
      public AccountManagerResponseStub()
      {
         attachInterface(this, "com.xiaomi.accounts.IAccountManagerResponse");
      }

      public IBinder asBinder()
      {
         return this;
      }

      public boolean onTransact(int paramInt1, Parcel data, Parcel paramParcel2, int paramInt2) throws RemoteException
      {
         boolean bool;
         switch (paramInt1)
         {
         case 1598968902:
            paramParcel2.writeString("com.xiaomi.accounts.IAccountManagerResponse");
            bool = true;
            break;
         case 1:
            data.enforceInterface("com.xiaomi.accounts.IAccountManagerResponse");
            Bundle localBundle2;
            // A 0 flag delivers a null Bundle to onResult, so implementations must accept null.
            if (data.readInt() != 0)
               localBundle2 = (Bundle)Bundle.CREATOR.createFromParcel(data);
            else
               localBundle2 = null;
             onResult(localBundle2);
            bool = true;
            break;
         case 3:
            data.enforceInterface("com.xiaomi.accounts.IAccountManagerResponse");
            int i = data.readInt();
            String str = data.readString();
            onError(i, str);
            bool = true;
            break;
         // Code 2 carries no arguments after the interface token.
         case 2:
            data.enforceInterface("com.xiaomi.accounts.IAccountManagerResponse");
            onRequestContinued();
            bool = true;
            break;
         default:
            bool = super.onTransact(paramInt1, data, paramParcel2, paramInt2);

         }
         return bool;
      }
   }
}
