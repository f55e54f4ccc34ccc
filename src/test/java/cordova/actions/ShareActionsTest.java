/*
 * Drives a module page through ModulePageHarness, calling bridge actions by name with a JSON array
 * of arguments and reading what the page started from Robolectric's shadow activity. Each share
 * arrives as a chooser that wraps the real send intent, which the shared helper unwraps. Results
 * of shareWithResult reach page.results only after the test feeds an activity result back.
 */
package cordova.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import app.ui2.ModulePageHarness;
import edu.cmich.membership.R;

/** A module page shares through the bridge: at once, by the share menu with its own text, or awaiting the result. */
@RunWith(RobolectricTestRunner.class)
public class ShareActionsTest {

    @After
    public void closePage() {
        ModulePageHarness.close();
    }

    private ModulePageHarness page;
    private ShadowActivity activity;

    @Before
    public void openModulePage() throws Exception {
        page = new ModulePageHarness().openFirstModule();
        activity = shadowOf(page.activity);
        // Drops whatever opening the page started, so each getNextStartedActivity below sees only
        // intents a share call caused.
        activity.clearNextStartedActivities();
    }

    /**
     * Fails unless the started intent is a chooser, then returns the send intent it wraps.
     */
    private static Intent shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsTextAndPhotoButNotNothing() throws Exception {
        page.call("share", "[\"See this\", \"content://photos/1\"]");
        Intent sent = shared(activity.getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("See this", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("content://photos/1"), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // Empty text and a null photo give nothing to send, so no activity starts.
        page.call("share", "[\"\", null]");
        assertNull(activity.getNextStartedActivity());
    }

    @Test
    public void shareMenuUsesTheTextThePageSet() throws Exception {
        page.call("setModuleShareText", "[\"Our spring gala\"]");
        // Taps the menu item directly; the text comes from the earlier setModuleShareText call.
        page.activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals("Our spring gala", shared(activity.getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithResultAnswersOnceTheShareReturnsUnlessCancelled() throws Exception {
        page.call("shareWithResult", "[]");
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        // Nothing is answered while the share screen is still open.
        assertTrue(page.results.isEmpty());

        activity.receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("Success", page.awaitResult());

        page.call("shareWithResult", "[]");
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ModulePageHarness.idle();
        // The one result is the first call's "Success"; idling lets any pending answer land, and
        // the cancelled share adds none.
        assertEquals(1, page.results.size());
    }
}
