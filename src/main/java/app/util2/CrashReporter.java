package app.util2;

import android.content.Context;

import com.cyretra.essenzaapp.data.models.core.User;

import app.config.AppBuildConfig;
import app.data.PayloadRepository;

public class CrashReporter {

	public static void init(Context context) {
		// Every method here does nothing when crash reporting is disabled.
		if (!AppBuildConfig.CRASH_REPORTING_ENABLED) return;
		t4.c_2.x(context, new o0.a_2());
		o0.a_2.O("VersionSuffix", "r");
	}

	public static void logMessage(String logMessage) {
		if (!AppBuildConfig.CRASH_REPORTING_ENABLED) return;
		o0.a_2.L(new Exception(logMessage));
	}

	public static void logThrowable(Throwable throwable) {
		if (!AppBuildConfig.CRASH_REPORTING_ENABLED) return;
		o0.a_2.L(throwable);
	}

	/**
	 * Set User information, including user Id.
	 *
	 * @param user User object to pull user details.
	 */
	public static void setCrashUser(User user) {
		if (!AppBuildConfig.CRASH_REPORTING_ENABLED) return;

		final User crashUser = user;

		// Do the following on the background thread, not the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				// User fields are sent only for a non-null user.
				if (crashUser != null) {
					o0.a_2.O("UserName", crashUser.getName());
					o0.a_2.O("UserId", user.getId());
					o0.a_2.O("UserRoles", user.getRolesString());
				}

				// Device and partner ids are sent only once the payload is ready.
				if (PayloadRepository.isPayloadReady()) {
					o0.a_2.O("BrimevioUniqueDeviceId", PayloadRepository.getPayload().getDevice().getBrimevioUniqueId().toString());
					o0.a_2.P(PayloadRepository.getPayload().getDevice().getBrimevioUniqueId().toString());
					o0.a_2.N("PartnerClientId", PayloadRepository.getPayload().getPartnerClient().getID());
				}

			}
		}).start();
	}

}
