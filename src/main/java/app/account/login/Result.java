/*
 * Holds an operation's outcome as a Success, with a value and a null error, or a Failure, with a
 * null value and an error. Both fields are public and can be reassigned after construction.
 */
package app.account.login;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Result<V> {
   public V value;
   public Throwable error;

   public Result(Object value, Throwable error, DefaultConstructorMarker marker) {
      this.value = (V) value;
      this.error = error;
   }

   public static final class Failure<V> extends Result<V> {
      public Failure(Throwable error) {
         super((Object)null, error, (DefaultConstructorMarker)null);
         // A null error throws from the Kotlin check, so a Failure never starts out with a null
         // error.
         if (error == null) {
            Intrinsics.checkNotNullParameter(error, "tr");
            throw null;
         }
      }
   }

   public static final class Success<V> extends Result<V> {
      public Success(V value) {
         super(value, null, (DefaultConstructorMarker)null);
      }
   }
}
