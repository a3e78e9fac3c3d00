// Stand-in for the passport account SDK's PassportContext (the sign-in service is not served): the
// context and service id a passport API call is made with.
package app.core.passport.context;

import android.content.Context;

public class PassportContext {
    public final Context context;
    public final String sid;

    private PassportContext(Context context, String sid) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sid = sid;
    }

    public static PassportContext create(Context context, String sid) {
        return new PassportContext(context, sid);
    }
}
