/*
 * Opens Settings from the drawer, checks its four preferences, and picks a ringtone twice through
 * the system picker. The first pick is a sound that resolves, whose title becomes the summary; the
 * second is one that does not, which clears the summary.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import edu.cmich.membership.R;

@RunWith(RobolectricTestRunner.class)
public class RingtonePreferenceFragmentTest extends MainActivityTestSupport {

    @Test
    public void settingsShowThePreferencesAndThePickedRingtone() throws Exception {
        startAppAndWaitForPayload();
        launchActivity();
        tapDrawerItem(activity.getString(R.string.action_settings));

        // Looked up by its fragment tag.
        RingtonePreferenceFragment settings = (RingtonePreferenceFragment) activity.getSupportFragmentManager().findFragmentByTag("Settings_Fragment");
        assertNotNull(settings.findPreference(activity.getString(R.string.pref_enableNotifications)));
        assertNotNull(settings.findPreference(activity.getString(R.string.pref_notificationVibrate)));
        assertNotNull(settings.findPreference(activity.getString(R.string.pref_sendLocationToApi)));
        Preference ringtone = settings.findPreference(activity.getString(R.string.pref_notificationRingtone));
        // Before any pick, the summary reads Silent.
        assertEquals("Silent", ringtone.getSummary().toString());

        ringtone.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Clicking the preference starts the ringtone picker for a result, not as a plain
        // activity.
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        // Registers media info for this URI with Robolectric's media player so that it resolves to
        // a ringtone; the 404 URI below gets none.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, picked), new ShadowMediaPlayer.MediaInfo());
        // Hands the activity the picker's answer to that request, as the system would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        // The summary equals the ringtone's title for the picked URI.
        assertEquals(RingtoneManager.getRingtone(activity, picked).getTitle(activity), ringtone.getSummary().toString());

        // A picked sound that no longer resolves to a ringtone leaves no summary.
        Uri gone = Uri.parse("content://media/internal/audio/media/404");
        ringtone.performClick();
        // Each click starts a new picker request, so the next request is taken here.
        picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, gone));
        assertNull(ringtone.getSummary());
    }
}
