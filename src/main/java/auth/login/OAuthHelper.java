/*
 * Turns the redirect URL from an external sign-in into a login against the app's backend.
 * handleCallback picks either the web-link branch or the single sign-on branch. Each branch pulls
 * values out of the URL query and may report them as JSON through onTokens. It then runs a
 * user-info request whose profile id leads to a login request, and results and failures reach the
 * caller's TokenCallback. Both requests build their queue from the context stored by init, so init
 * must run first.
 */
package auth.login;

import android.content.Context;
import android.util.Base64;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.brimevio.request.LoginRequest;
import app.brimevio.request.UserInfoRequest;

import java.util.UUID;

public class OAuthHelper {

    /**
     * Volatile, so the double-checked locking in getInstance hands a fully built instance to other
     * threads.
     */
    private static volatile OAuthHelper instance;
    /**
     * Null until init sets it, and each request reads it to create its Volley queue.
     */
    private Context appContext;

    private static OAuthHelper getInstance(){
        if (instance == null) {
            synchronized (OAuthHelper.class) {
                if (instance == null) {
                    instance = new OAuthHelper();
                }
            }
        }
        return instance;
    }

    // reads the value of the given key from the payload of the token found in the url
    private static String extractJwtClaim(String url, String key, boolean useId) {
        // With useId the ID token is read from the URL, otherwise the access token.
        String token = extractQueryParam(url, useId ? "id_token" : "access_token");
        if (token != null) {
            // The payload is the segment between the first and second dots, so token "h.p.s"
            // yields "p". A token without two dots, or with an empty payload, gives null.
            int payloadStart = token.indexOf(".") + 1;
            if (payloadStart > 0) {
                String rest = token.substring(payloadStart, token.length());
                int payloadEnd = rest.indexOf(".");
                if (payloadEnd > 0) {
                    String jwt = rest.substring(0, payloadEnd);
                    // Maps the URL-safe Base64 alphabet back to the standard one before decoding.
                    jwt = jwt.replaceAll("-", "+").replaceAll("_", "/");
                    byte[] decoded = Base64.decode(jwt, Base64.DEFAULT);
                    String claims = new String(decoded);
                    // The claim is found by a plain text search for the key followed by a quote
                    // and a colon, not by parsing JSON.
                    String pref = key + "\":";
                    int claimStart = claims.indexOf(pref);
                    if (claimStart > 0) {
                        String value = claims.substring(claimStart + pref.length());
                        boolean quoted = value.startsWith("\"");
                        if (quoted) {
                            value = value.substring(1);
                        }
                        // A quoted value ends at the next quote, and an unquoted one at the next
                        // comma or, for the last member, at the closing brace. In
                        // {"sub":"42","n":7}, key sub gives 42 and key n gives 7.
                        int valueEnd = value.indexOf(!quoted ? "," : "\"");
                        if (!quoted && valueEnd < 0) {
                            valueEnd = value.indexOf("}");
                        }
                        // An empty value fails this check and yields null.
                        if (valueEnd > 0) {
                            return value.substring(0, valueEnd);
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the text after key= up to the next & or the end of the URL, so key code in
     * ?code=abc&state=x gives abc. It returns null when key= is not found.
     */
    public static String extractQueryParam(String url, String key) {
        String prefix = key + "=";
        int start = url.indexOf(prefix);
        if (start > 0) {
            String value = url.substring(start + prefix.length());
            int end = value.indexOf("&");
            return value.substring(0, end < 0 ? value.length() : end);
        }
        return null;
    }

    private static void fetchUserInfo(String accessToken, UserInfoCallback callback) {
        RequestQueue requestQueue = Volley.newRequestQueue(getInstance().appContext);
        // One listener handles both outcomes and passes the profile id or the error on to the
        // given callback.
        UserInfoResultListener resultListener = new UserInfoResultListener(callback);
        UserInfoRequest userInfoRequest = new UserInfoRequest(accessToken, resultListener, resultListener);
        requestQueue.add(userInfoRequest);
    }

    public static void handleCallback(String url, String key, boolean useId, final UUID uuid, final TokenCallback callback) {
        // check for WebLink callback
        if (url.startsWith("https://www.partner.example/weblink/callback")) {
            handleWebLinkCallback(url, uuid, callback);
            return;
        }

        // else go for Single Sign-On (SSO) callback
        final String jwt = extractJwtClaim(url, key, useId);

        // jwt holds the decoded claim value, not the token. When the claim is missing, nothing
        // further happens and the callback is never called.
        if (jwt != null) {
            String code = extractQueryParam(url, "code");
            String tokenType = extractQueryParam(url, "token_type");
            String accessToken = extractQueryParam(url, "access_token");
            String expiresIn = extractQueryParam(url, "expires_in");

            // The raw token fields are reported only when all four query values are present, but
            // the user-info check below runs either way.
            if (code != null && tokenType != null && accessToken != null && expiresIn != null) {
                String tokens = "{\"code\" : \"" + code + "\", \"token_type\" : \"" + tokenType + "\", \"access_token\" : \"" + accessToken + "\", \"expires_in\" : \"" + expiresIn + "\"}";
                callback.onTokens(tokens);
            }
            // next, send token request once the identity provider gives the same claim for the access token
            fetchUserInfo(accessToken, new UserInfoCallback() {
                @Override
                public void onSuccess(Object data) {
                    // data is the profile id from the user-info lookup. Login proceeds only when
                    // it equals the claim from the URL token, and that claim is what the login
                    // request sends.
                    if (jwt.equals(data.toString())) {
                        sendTokenRequest(jwt, uuid, callback);
                    } else {
                        callback.onError("Login not found. Please try again.");
                    }
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            });
        }
    }

    /**
     * No claim is read from a token here: the profile id returned for the access token is sent to
     * login directly.
     */
    private static void handleWebLinkCallback(final String url, final UUID uuid, final TokenCallback callback) {
        // look up the profile id for the access token, then log in with it
        String accessToken = extractQueryParam(url, "access_token");
        // Without an access token in the URL, this returns without calling the callback.
        if (accessToken != null) {
            fetchUserInfo(accessToken, new UserInfoCallback() {
                @Override
                public void onSuccess(Object data) {
                    String profileId = data.toString();
                    if (profileId != null) {
                        String code = extractQueryParam(url, "code");
                        String tokenType = extractQueryParam(url, "token_type");
                        String accessToken = extractQueryParam(url, "access_token");
                        String expiresIn = extractQueryParam(url, "expires_in");

                        if (code != null && tokenType != null && accessToken != null && expiresIn != null) {
                            String tokens = "{\"code\" : \"" + code + "\", \"token_type\" : \"" + tokenType + "\", \"access_token\" : \"" + accessToken + "\", \"expires_in\" : \"" + expiresIn + "\"}";
                            callback.onTokens(tokens);
                        }
                        // next, send token request to trigger a callback through the provided TokenCallback
                        sendTokenRequest(profileId, uuid, callback);
                    }
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            });
        }
    }

    /**
     * Only checks that id_token= or access_token= appears somewhere in the URL; the value itself
     * is not examined.
     */
    public static boolean containsToken(String url, boolean useId) {
        return url.contains((useId ? "id_token" : "access_token") + "=");
    }

    private static void sendTokenRequest(String jwt, UUID uuid, TokenCallback callback) {
        RequestQueue requestQueue = Volley.newRequestQueue(getInstance().appContext);
        // The adapter routes the login outcome to the same TokenCallback, so its onSuccess
        // receives the user data from the login result.
        LoginResultListener loginRequestListener = new LoginResultListener(new LoginCallbackAdapter(callback));
        LoginRequest loginRequest = new LoginRequest(jwt, uuid, loginRequestListener, loginRequestListener);
        requestQueue.add(loginRequest);
    }

    public static void init(Context context){
        getInstance().appContext = context;
    }
}
