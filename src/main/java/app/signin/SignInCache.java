/*
 * Keeps one process-wide instance over a private SharedPreferences file and reads a saved Google
 * sign-in account from it. getSavedAccount first reads an account id stored under
 * defaultGoogleSignInAccount. It then reads the JSON stored under "googleSignInAccount:" plus that
 * id and parses it into a GoogleSignInAccount. Preference reads run under an instance lock, while
 * the static lock guards creation of the shared instance.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public class SignInCache
{
    @GuardedBy("lock")
    private final SharedPreferences preferences;
    @GuardedBy("sLock")
    private static SignInCache instance;
    private static final Lock sLock;
    private final Lock lock;

    static {
        sLock = new ReentrantLock();
    }

    private SignInCache(final Context context) {
        this.lock = new ReentrantLock();
        // MODE_PRIVATE limits the file to this app's user id.
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInCache getInstance(final Context context) {
        Preconditions.checkNotNull(context);
        SignInCache.sLock.lock();
        try {
            if (SignInCache.instance == null) {
                // The application context is stored rather than the caller's context. The first
                // caller fixes the instance for every later call.
                SignInCache.instance = new SignInCache(context.getApplicationContext());
            }
            return SignInCache.instance;
        }
        finally {
            SignInCache.sLock.unlock();
        }
    }

    @Nullable
    private final GoogleSignInAccount loadAccount(final String accountId) {
        // A null or empty id returns null without touching the preferences.
        if (TextUtils.isEmpty(accountId)) {
            return null;
        }
        final String stored = this.getStoredString(buildKey("googleSignInAccount", accountId));
        if (stored != null) {
            try {
                return GoogleSignInAccount.zab(stored);
            }
            catch (JSONException ex) {}
        }
        return null;
    }

    @Nullable
    private final String getStoredString(final String key) {
        this.lock.lock();
        try {
            return this.preferences.getString(key, null);
        }
        finally {
            this.lock.unlock();
        }
    }

    @Nullable
    public GoogleSignInAccount getSavedAccount() {
        // Example: if the default id is "123", the account JSON is read from the key
        // googleSignInAccount:123.
        return this.loadAccount(this.getStoredString("defaultGoogleSignInAccount"));
    }

    private static String buildKey(final String prefix, final String suffix) {
        // The capacity is the two lengths plus one for the colon. String.valueOf makes a null part
        // count as the four characters of "null".
        return new StringBuilder(1 + String.valueOf(prefix).length() + String.valueOf(suffix).length()).append(prefix).append(":").append(suffix).toString();
    }
}
