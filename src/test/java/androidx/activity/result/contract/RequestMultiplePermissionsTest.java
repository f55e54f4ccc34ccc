/*
 * Exercises the androidx permission and activity-result contracts under Robolectric. Some checks
 * go through a launcher registered on a real ComponentActivity, and others call the contract
 * directly. The first test shows that permissions already held are answered without a prompt,
 * while any other request goes through onRequestPermissionsResult. The second shows how the
 * contract builds its request intent and parses answers. The third shows that
 * StartActivityForResult launches the given intent and wraps the result code and data. Each
 * launcher is registered after create but before start, because registration is only allowed
 * before the activity reaches STARTED.
 */
package androidx.activity.result.contract;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The activity's result registry asks for permissions and hands back which were granted. */
@RunWith(RobolectricTestRunner.class)
public class RequestMultiplePermissionsTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    @Test
    public void heldPermissionsAnswerAtOnceAndOthersAfterTheRequest() {
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).create();
        ComponentActivity activity = controller.get();
        List<Map<String, Boolean>> results = new ArrayList<>();
        ActivityResultLauncher<String[]> launcher =
                activity.registerForActivityResult(new RequestMultiplePermissions(), results::add);
        controller.start().resume();

        // With FINE granted, the contract's synchronous result answers the launch without sending
        // any permission request to the system.
        shadowOf(activity.getApplication()).grantPermissions(FINE);
        launcher.launch(new String[] {FINE});
        // The synchronous answer is posted to the main looper, so the callback has not run until
        // the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(Map.of(FINE, true), results.get(0));

        // COARSE is not held, so there is no synchronous answer and the whole array goes into one
        // real request, FINE included.
        launcher.launch(new String[] {COARSE, FINE});
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {COARSE, FINE}, request.requestedPermissions);
        // Grant codes match names by index: -1 is PERMISSION_DENIED for COARSE and 0 is
        // PERMISSION_GRANTED for FINE.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1, 0});
        assertEquals(Map.of(COARSE, false, FINE, true), results.get(1));
    }

    @Test
    public void resultsParseOnlyFromAnOkIntentWithBothLists() {
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        // The request is built from a plain Activity, since creating the intent does not need the
        // result registry.
        Intent request = contract.createIntent(Robolectric.setupActivity(Activity.class), new String[] {FINE, COARSE, FINE});
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", request.getAction());
        // Copying the request keeps its names extra, so only the grant codes are added here.
        Intent answer = new Intent(request).putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[] {0, -1});
        // Two codes for three names: the third name is dropped.
        assertEquals(Map.of(FINE, true, COARSE, false), contract.parseResult(Activity.RESULT_OK, answer));
        // A result code other than OK gives an empty map, even though the intent carries both
        // lists.
        assertEquals(Map.of(), contract.parseResult(Activity.RESULT_CANCELED, answer));
        // The bare request has no grant codes, so nothing can be paired and the map is empty.
        assertEquals(Map.of(), contract.parseResult(Activity.RESULT_OK, request));
        assertEquals(Map.of(), contract.parseResult(Activity.RESULT_OK, null));
        // An empty permission list is answered at once with an empty map, so there is nothing to
        // launch.
        assertEquals(Map.of(), contract.getSynchronousResult(Robolectric.setupActivity(Activity.class), new String[0]).getValue());
        // COARSE is not granted in a fresh activity, so there is no synchronous answer; null tells
        // the caller to launch a real request.
        assertNull(contract.getSynchronousResult(Robolectric.setupActivity(Activity.class), new String[] {COARSE}));
    }

    @Test
    public void startActivityForResultLaunchesTheGivenIntentAndWrapsTheAnswer() {
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).create();
        List<ActivityResult> results = new ArrayList<>();
        ActivityResultLauncher<Intent> launcher =
                controller.get().registerForActivityResult(new StartActivityForResult(), results::add);
        controller.start().resume();

        Intent pick = new Intent(Intent.ACTION_PICK);
        launcher.launch(pick);
        // The started intent keeps the action of the one handed to launch.
        Intent started = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, started.getAction());
        Intent data = new Intent().putExtra("id", 5);
        // The contract does not filter by result code, so a CANCELED answer still reaches the
        // callback with its data.
        shadowOf(controller.get()).receiveResult(started, Activity.RESULT_CANCELED, data);
        assertEquals(Activity.RESULT_CANCELED, results.get(0).getResultCode());
        assertEquals(5, results.get(0).getData().getIntExtra("id", 0));
    }
}
