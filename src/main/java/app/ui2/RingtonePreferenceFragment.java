/*
 * Builds the settings screen from the base preferences file, adds the location preferences when
 * the payload allows offline GPS, and runs the notification ringtone row itself. A tap on that row
 * opens the system ringtone picker, preselecting the saved choice. The picked URI string is saved
 * through PreferenceStore under the ringtone key, with an empty string for silent. The summary is
 * then read back through the preference's SharedPreferences and shows the ringtone title or the
 * silent label.
 */
package app.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import edu.cmich.membership.R;

import app.data.PayloadRepository;
import app.util2.PreferenceStore;

public class RingtonePreferenceFragment extends PreferenceFragmentCompat {

    /**
     * Identifies the picker result in onActivityResult; results with other codes go to super.
     */
    private static final int RINGTONE_REQUEST_CODE = 8949;

    /**
     * The empty default means a key that was never saved reads as silent.
     */
    private String getSavedRingtone() {
        Preference preference = findPreference(getRingtoneKey());

        String defaultValue = "";
        SharedPreferences savedPreferences = preference.getSharedPreferences();
        return savedPreferences.getString(preference.getKey(), defaultValue);
    }

    /**
     * Writes first, then rebuilds the summary so the row shows the new pick at once.
     */
    private void saveRingtone(String ringtoneUri) {
        PreferenceStore.putString(getRingtoneKey(), ringtoneUri);
        refreshSummary();
    }

    private void refreshSummary() {
        final Preference preference = findPreference(getRingtoneKey());

        // Returns early when the key has no preference on the screen.
        if (preference == null) {
            return;
        }

        String currentRingtone = getSavedRingtone();
        updateSummary(preference, currentRingtone);
    }

    /**
     * An empty string is the silent marker. Any other value is parsed as a URI, and its ringtone
     * title is shown, or no summary when the URI no longer resolves to a ringtone.
     */
    private void updateSummary(Preference preference, String currentRingtone) {
        if (currentRingtone.isEmpty()) {
            // silent
            preference.setSummary(getString(R.string.ringToneSilent));
        } else {
            // there's a ringtone, show the title of it
            Ringtone ringTone = RingtoneManager.getRingtone(getActivity(), Uri.parse(currentRingtone));
            preference.setSummary(ringTone != null ? ringTone.getTitle(getActivity()) : null);
        }
    }

    private String getRingtoneKey() {
        return getString(R.string.pref_notificationRingtone);
    }

    private void addLocationPreferences() {
        boolean hasPayload = PayloadRepository.isPayloadReady();
        // Short-circuit: getPayload is called only when the payload is ready.
        boolean allowOfflineGPS = hasPayload && PayloadRepository.getPayload().getAppSettings().isAllowOfflineGPS();

        if (allowOfflineGPS) {
            // add the location settings dynamically as a separate xml file
            addPreferencesFromResource(R.xml.preferences_location);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The base file goes first and the location file second, so location entries follow the
        // base ones; refreshSummary runs last, once the ringtone preference exists.
        addPreferencesFromResource(R.xml.preferences);
        addLocationPreferences();
        refreshSummary();
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        if (preference.getKey().equals(getRingtoneKey())) {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);

            String currentlySavedRingtone = getSavedRingtone();

            // A saved empty string is passed as a null existing URI, which the picker shows as
            // Silent selected; any other value is parsed and preselected.
            if (currentlySavedRingtone != null) {
                if (currentlySavedRingtone.isEmpty()) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri)null);
                } else {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(currentlySavedRingtone));
                }
            } else {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
            }

            startActivityForResult(intent, RINGTONE_REQUEST_CODE);

            // Returning true marks the click as handled, so super is not called for the ringtone
            // row.
            return true;
        }

        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not read; a result with no data intent leaves the saved value as it
        // was and goes to super.
        if (requestCode == RINGTONE_REQUEST_CODE && data != null) {
            // save the picked ringtone
            Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            // The picker returns a null URI when Silent is chosen, which is stored as the empty
            // silent marker.
            if (ringtone != null) {
                saveRingtone(ringtone.toString());
            } else {
                saveRingtone("");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
