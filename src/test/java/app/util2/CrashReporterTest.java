/*
 * Checks that crash reporting records a logged exception and, once a user is signed in, sets keys
 * for the user, roles, partner client and device. The device's unique id also becomes the crash
 * user identifier. A second test turns the static reporting switch off and checks that nothing is
 * recorded and no role key is written. After each test the switch is set back on.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.crashlytics.android.Crashlytics;
import com.cyretra.essenzaapp.BrimevioApplication;
import com.cyretra.essenzaapp.data.models.core.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.data.PayloadRepository;
import app.data.VendorApiTestSupport;
import config.AppBuildConfig;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest extends VendorApiTestSupport {

    @After
    public void restoreSwitch() {
        // The switch is static, so leaving it off would silence reporting in every later test.
        AppBuildConfig.CRASH_REPORTING_ENABLED = true;
    }

    @Test
    public void loggedExceptionAndUserKeysReachTheCrashService() throws Exception {
        startAppAndWaitForPayload();
        Crashlytics crashes = Crashlytics.getInstance();
        IllegalStateException failure = new IllegalStateException("boom");

        CrashReporter.logThrowable(failure);
        User user = new User();
        user.setId("880011");
        user.setName("Jordan Lee");
        // Roles are given comma-separated. The expected key value comes from `getRolesString`, not
        // from this literal.
        user.setRoles("guest,member");
        ((BrimevioApplication) app).setUserAuth(user);

        // The exception is checked with no wait, unlike the keys below.
        assertTrue(crashes.getLoggedExceptions().contains(failure));
        Map<String, String> keys = crashes.getKeys();
        // Waits for this user: activities of earlier tests may still report the payload's user.
        waitFor(() -> "880011".equals(keys.get("UserId")) && "Jordan Lee".equals(keys.get("UserName"))
                && user.getRolesString().equals(keys.get("UserRoles")) && keys.containsKey("PartnerClientId"));
        // The same device id is expected both as a key and as the user identifier.
        String deviceId = PayloadRepository.getPayload().getDevice().getBrimevioUniqueId().toString();
        assertEquals(deviceId, keys.get("BrimevioUniqueDeviceId"));
        assertEquals(deviceId, crashes.getUserIdentifier());
        assertEquals(String.valueOf(PayloadRepository.getPayload().getPartnerClient().getID()), keys.get("PartnerClientId"));
    }

    @Test
    public void nothingIsReportedWhileTheSwitchIsOff() {
        AppBuildConfig.CRASH_REPORTING_ENABLED = false;
        Crashlytics crashes = Crashlytics.getInstance();
        // Only the size before is kept, so the assertion holds even when earlier tests recorded
        // exceptions.
        int logged = crashes.getLoggedExceptions().size();

        CrashReporter.logMessage("not reported");
        CrashReporter.logThrowable(new RuntimeException("not reported"));
        BrimevioApplication application = (BrimevioApplication) app;
        // Re-applying the current user would set the user keys; with the switch off, no UserRoles
        // key must appear.
        application.setUserAuth(application.getCurrentUser());

        assertEquals(logged, crashes.getLoggedExceptions().size());
        assertFalse(crashes.getKeys().containsKey("UserRoles"));
    }
}
