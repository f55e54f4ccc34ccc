/*
 * Sends crash data to Crashlytics, but each method returns at once when CRASH_REPORTING_ENABLED is
 * false. init registers Crashlytics with Fabric and tags reports with a version suffix. logMessage
 * reports a plain message as a non-fatal exception.
 */
package app.util2;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.cyretra.essenzaapp.data.models.core.User;

import config.AppBuildConfig;
import app.data.PayloadRepository;
import io.fabric.sdk.android.Fabric;

public class CrashReporter {

	public static void init(Context context) {
		if (!AppBuildConfig.CRASH_REPORTING_ENABLED) return;
		Fabric.with(context, new Crashlytics());
		Crashlytics.setString("VersionSuffix", "r");
	}

	public static void logMessage(String logMessage) {
		if (!AppBuildConfig.CRASH_REPORTING_ENABLED) return;
		Crashlytics.logException(new Exception(logMessage));
	}

	public static void logThrowable(Throwable throwable) {
		if (!AppBuildConfig.CRASH_REPORTING_ENABLED) return;
		Crashlytics.logException(throwable);
	}

	/**
	 * Set User information, including user Id.
	 *
	 * @param user User object to pull user details.
	 */
	public static void setCrashUser(User user) {
		if (!AppBuildConfig.CRASH_REPORTING_ENABLED) return;

		// Do the following on the background thread, not the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Each call starts a new thread. User keys are set only for a non-null user, and
				// device and partner-client keys only once the payload is ready, so either group
				// may be skipped.
				if (user != null) {
					Crashlytics.setString("UserName", user.getName());
					Crashlytics.setString("UserId", user.getId());
					Crashlytics.setString("UserRoles", user.getRolesString());
				}

				if (PayloadRepository.isPayloadReady()) {
					Crashlytics.setString("BrimevioUniqueDeviceId", PayloadRepository.getPayload().getDevice().getBrimevioUniqueId().toString());
					Crashlytics.setUserIdentifier(PayloadRepository.getPayload().getDevice().getBrimevioUniqueId().toString());
					Crashlytics.setInt("PartnerClientId", PayloadRepository.getPayload().getPartnerClient().getID());
				}

			}
		}).start();
	}

}
