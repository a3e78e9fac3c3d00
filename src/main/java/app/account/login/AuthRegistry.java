/*
 * A process-wide singleton whose methods all lock on it, so a lookup never sees a half-filled
 * registry while init runs. init may be called again and rebuilds both collections from scratch.
 */
package app.account.login;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import core.app.account.sdk.AccountSdk;

/**
 * The ways of signing in this app offers: services by provider name, and the other platforms' providers
 * shown as buttons. PassportUIInitProvider fills it at process start.
 */
public final class AuthRegistry {
    public static final AuthRegistry instance = new AuthRegistry();

    /**
     * Keyed by provider name in insertion order; a second put with the same name replaces the
     * service.
     */
    private final Map<String, AuthService> services = new LinkedHashMap<>();
    private final List<AuthProvider> providers = new ArrayList<>();
    /** Set when the device's region is outside mainland China. */
    public boolean isInternational;

    private AuthRegistry() {
    }

    public synchronized void init(Context context) {
        AccountSdk.setApplicationContext(context);
        // Taken from the default locale's country: for example, en_US gives true and zh_CN gives
        // false.
        isInternational = !"CN".equals(Locale.getDefault().getCountry());
        services.clear();
        providers.clear();
        services.put(PasswordAuthService.NAME, new PasswordAuthService());
        services.put(SnsAuthProvider.NAME, new SnsAuthService(SnsAuthProvider.NAME));
        providers.add(new SnsAuthProvider());
        providers.add(new QqAuthProvider());
        providers.add(new WeiboAuthProvider());
    }

    public synchronized AuthService find(String name) {
        return services.get(name);
    }

    public synchronized List<AuthProvider> getProviders() {
        // A read-only copy, so callers can iterate it after the lock is released even while init
        // refills the list.
        return Collections.unmodifiableList(new ArrayList<>(providers));
    }
}
