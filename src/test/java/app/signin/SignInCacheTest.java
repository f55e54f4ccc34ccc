/*
 * Writes a Google sign-in account straight into the preferences file that SignInCache reads, then
 * checks what getSavedAccount returns for a valid entry, a broken one and a missing one.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved account is found through the default id and read back from its stored form. */
@RunWith(RobolectricTestRunner.class)
public class SignInCacheTest {

    @Test
    public void readsTheAccountTheDefaultIdPointsAt() {
        Context context = RuntimeEnvironment.getApplication();
        // The test writes to this file directly, so the cache must read this same file.
        SharedPreferences preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
        SignInCache cache = SignInCache.getInstance(context);
        assertNull(cache.getSavedAccount());

        // The account carries an id, an email, a display name and an email scope, so the fields
        // read back below can be compared.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("42", null, "ada@example.org", "Ada Lovelace", "Ada",
                "Lovelace", null, 4102444800L, "obfuscated", new HashSet<>(Collections.singleton(new Scope("email"))));
        // commit writes synchronously, so the read on the next line already sees both keys; the
        // default entry holds the id that completes the account key.
        preferences.edit().putString("defaultGoogleSignInAccount", "42").putString("googleSignInAccount:42", account.zad()).commit();
        // The same cache instance answers differently here and below, so each call reads the
        // preferences anew.
        GoogleSignInAccount saved = cache.getSavedAccount();
        assertEquals("42", saved.getId());
        assertEquals("ada@example.org", saved.getEmail());
        assertEquals("Ada Lovelace", saved.getDisplayName());

        // A stored form that is not JSON, or a default id with nothing stored, reads as no account.
        preferences.edit().putString("googleSignInAccount:42", "{broken").commit();
        assertNull(cache.getSavedAccount());
        preferences.edit().putString("defaultGoogleSignInAccount", "7").commit();
        assertNull(cache.getSavedAccount());
    }
}
