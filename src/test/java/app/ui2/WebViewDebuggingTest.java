/*
 * Opens module screens through ModulePageHarness and checks the page's file URL, that an unknown
 * bridge action is refused, and how the login module handles sign-in redirects. Redirects are fed
 * to the web view client. The tests then wait for the signed-in user, the logins the local server
 * records, and the JavaScript evaluated into the page.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.cyretra.essenzaapp.BrimevioApplication;
import com.cyretra.essenzaapp.data.models.core.User;
import com.cyretra.essenzaapp.data.models.modules.PartnerClientModule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import app.util2.FragmentUtility;

/** The module screen: its page, its bridge, and the login module's callback. */
@RunWith(RobolectricTestRunner.class)
public class WebViewDebuggingTest {

    @After
    public void closePage() {
        ModulePageHarness.close();
    }

    private static ShadowWebView shadowWebView(ModulePageHarness page) {
        return shadowOf((WebView) page.webView().getView());
    }

    @Test
    public void modulePageLoadsFromItsRunnableFolder() throws Exception {
        ModulePageHarness page = new ModulePageHarness().openFirstModule();
        assertEquals(page.module.getID(), FragmentUtility.getModuleFragment().getModule().getID());
        // The first module's page loads from index.html in the runnable folder the harness wrote
        // it to.
        assertEquals(Uri.fromFile(new File(page.runnableFolder, "index.html")).toString(), shadowWebView(page).getLastLoadedUrl());
    }

    @Test
    public void unknownActionIsNotSupported() throws Exception {
        ModulePageHarness page = new ModulePageHarness().openFirstModule();
        assertFalse(page.call("flyToTheMoon", "[]"));
        // An unsupported action sends nothing to the page's callbacks.
        assertTrue(page.results.isEmpty());
    }

    /** A login module, as a partner client's payload names one. */
    private ModulePageHarness openLoginModule() throws Exception {
        // Manifest is a JSON string nested inside the JSON, hence the double escaping; its main
        // names index.html and its file list is empty.
        return new ModulePageHarness().open(new Gson().fromJson("{\"ID\": 5909, \"ModuleID\": 399, \"Name\": \"Sign in\","
                + " \"SystemType\": \"login\", \"Manifest\": \"{\\\"main\\\": \\\"index.html\\\", \\\"files\\\": []}\"}", PartnerClientModule.class));
    }

    /** The sign-in server's redirect, as the login page's web view is sent to it. */
    private static void redirect(ModulePageHarness page, String url) {
        ShadowWebView webView = shadowWebView(page);
        // true means the login client took the URL itself instead of letting the web view load it.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading((WebView) page.webView().getView(), url));
    }

    private User currentUser(ModulePageHarness page) {
        return ((BrimevioApplication) page.activity.getApplication()).getCurrentUser();
    }

    @Test
    public void loginWithIdTokenSignsTheUserIn() throws Exception {
        ModulePageHarness page = openLoginModule();
        // URL-safe Base64 with no padding or line breaks, the form a token's middle part takes.
        String claims = Base64.encodeToString("{\"wli_profileid\":\"880011\"}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // Here the tokens travel in the URL fragment after the #, not in the query string.
        redirect(page, "https://login.partner.example/callback#code=c1&id_token=eyJhbGciOiJub25lIn0." + claims
                + ".sig&access_token=access-token-jordan&token_type=Bearer&expires_in=3600");

        // The user id becomes the profile id carried in the token's claims.
        ModulePageHarness.waitFor(() -> "880011".equals(currentUser(page).getId()));
        // The name is not in the token, so it comes from the server.
        assertEquals("Jordan Lee", currentUser(page).getName());
        JsonObject login = ModulePageHarness.server.logins().get(ModulePageHarness.server.logins().size() - 1);
        assertEquals(page.deviceId(), login.get("brimevioUniqueId").getAsString());
        // The recorded login pairs this device's id with the profile id from the token.
        assertEquals("880011", login.get("ssoUserName").getAsString());
        // The page is told of the success through an onSuccess call.
        assertTrue(shadowWebView(page).getLastEvaluatedJavascript().startsWith("onSuccess({"));
    }

    @Test
    public void webLinkLoginAsksUserInfoForTheProfile() throws Exception {
        ModulePageHarness page = openLoginModule();
        // This redirect carries no id token, only a code and an access token in the query string.
        redirect(page, "https://www.partner.example/weblink/callback?code=c2&access_token=access-token-jordan&token_type=Bearer&expires_in=3600");

        // The same profile id is reached without a token naming it, through the server's user-info
        // address.
        ModulePageHarness.waitFor(() -> "880011".equals(currentUser(page).getId()));
    }

    @Test
    public void signInNameTheProviderDoesNotConfirmReachesThePageAsError() throws Exception {
        ModulePageHarness page = openLoginModule();
        // The login count before the redirects, used to show later that no new login was recorded.
        int logins = ModulePageHarness.server.logins().size();
        String claims = Base64.encodeToString("{\"wli_profileid\":\"nobody\"}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        redirect(page, "https://login.partner.example/callback#id_token=eyJhbGciOiJub25lIn0." + claims + ".sig&access_token=access-token-jordan");
        ModulePageHarness.waitFor(() -> shadowWebView(page).getLastEvaluatedJavascript() != null);
        // A profile id the provider does not confirm is reported to the page as this error.
        assertEquals("onError(\"Login not found. Please try again.\")", shadowWebView(page).getLastEvaluatedJavascript());

        // A made-up token naming a real user, with no access token the provider accepts.
        claims = Base64.encodeToString("{\"wli_profileid\":\"880011\"}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        ((WebView) page.webView().getView()).evaluateJavascript("next", null);
        redirect(page, "https://login.partner.example/callback#id_token=eyJhbGciOiJub25lIn0." + claims + ".sig");
        ModulePageHarness.waitFor(() -> !"next".equals(shadowWebView(page).getLastEvaluatedJavascript()));
        assertTrue(shadowWebView(page).getLastEvaluatedJavascript().startsWith("onError("));
        // No login reached the server for the token that came without an access token.
        assertEquals(logins, ModulePageHarness.server.logins().size());
        assertFalse("880011".equals(currentUser(page).getId()));

        // A web link whose access token the provider refuses.
        ((WebView) page.webView().getView()).evaluateJavascript("next", null);
        // The access token "expired" is one the provider refuses.
        redirect(page, "https://www.partner.example/weblink/callback?code=c3&access_token=expired&token_type=Bearer&expires_in=3600");
        ModulePageHarness.waitFor(() -> !"next".equals(shadowWebView(page).getLastEvaluatedJavascript()));
        assertTrue(shadowWebView(page).getLastEvaluatedJavascript().startsWith("onError("));
    }
}
