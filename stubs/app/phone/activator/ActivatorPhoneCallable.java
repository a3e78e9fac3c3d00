// Stand-in for the sign-in SDK's ActivatorPhoneCallable (the maker's account SDK, not served): asks the carrier for
// the phone numbers of this device's SIM cards. No carrier service is reachable from here, so no number is
// vouched for and the list is empty.
package app.phone.activator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import accountsdk.account.data.ActivatorPhoneInfo;

public class ActivatorPhoneCallable implements Callable<List<ActivatorPhoneInfo>> {
    public final ActivatorPhoneManager manager;
    public final boolean includeDate;

    public ActivatorPhoneCallable(ActivatorPhoneManager manager, boolean includeDate) {
        this.manager = manager;
        this.includeDate = includeDate;
    }

    @Override
    public List<ActivatorPhoneInfo> call() {
        return new ArrayList<>();
    }
}
