/*
 * Runs the launcher activity under the manifest's application against a vendor API server started
 * fresh for each test. Before the application is created, the API base and user-info URL are
 * pointed at that server, the repository is stopped, the static module cache is cleared and
 * tutorial events are re-enabled. `launch` builds the activity and waits for the payload, modules
 * 301 and 302 and a filled drawer. It also waits for a two-tile grid when home is showing, then
 * closes any walkthrough. Small helpers read the grid tiles and drawer names and click drawer
 * items by name. The tests cover home badges, every drawer item, sandbox login and logout, a
 * failed sandbox code, list loads outliving their screens, notification taps and the unread badge.
 */
package com.cyretra.essenzaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.data.VendorApiTestSupport.stopRepository;
import static app.data.VendorApiTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyretra.essenzaapp.data.models.viewmodels.NavigationItem;
import com.cyretra.essenzaapp.views.NavigationDrawerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.data.ModuleRepository;
import app.data.PayloadRepository;
import app.events.TutorialReadyEvent;
import app.push.NotificationBuilder;
import app.ui2.HomeFragment;
import app.util2.FragmentUtility;
import app.util2.ThemeColors;
import config.AppBuildConfig;
import de.greenrobot.event.EventBus;
import edu.cmich.membership.R;
import vendorapi.VendorApiServer;

/**
 * The app as a user meets it: the manifest's application and the launcher activity against the
 * vendor API stand-in. The application is created lazily so the API base points at the stand-in
 * before it starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {
    /**
     * A new server on a free port for each test.
     */
    private VendorApiServer server;
    /**
     * Set by `launch`. It stays null when a test fails before launching, which is why teardown
     * checks it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = VendorApiServer.start(0);
        AppBuildConfig.API_BASE = server.apiBase();
        AppBuildConfig.USER_INFO_URL = server.userInfoUrl();
        stopRepository();
        Field modules = ModuleRepository.class.getDeclaredField("modules");
        modules.setAccessible(true);
        // The static module cache is cleared so that modules are loaded for this test, not left
        // from an earlier one.
        modules.set(null, null);
        // The flag is static; it is reset so one test cannot silence the tutorial event for the
        // next.
        TutorialReadyEvent.suppressed = false;
    }

    @After
    public void stopServer() throws Exception {
        if (controller != null) {
            // Paused, stopped and destroyed in lifecycle order before the server goes away.
            controller.pause().stop().destroy();
        }
        stopRepository();
        server.stop();
    }

    @Test
    public void startsToHomeGridOfPayloadModulesUnderThemedBar() throws Exception {
        MainActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        GridView grid = (GridView) activity.findViewById(R.id.home_module_grid);

        assertEquals("Home_Fragment", FragmentUtility.getCurrentFragmentTitle());
        assertEquals("News", tileText(grid, 0, R.id.home_module_grid_item_name));
        assertEquals("Events", tileText(grid, 1, R.id.home_module_grid_item_name));
        // At first both tiles carry the new badge.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.home_module_grid_item_new_badge).getVisibility());
        int barColor = ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor();
        // The toolbar's background must equal the brand bar color made fully opaque by
        // `ThemeColors.opaque`.
        assertEquals(ThemeColors.opaque(ThemeColors.getBrandBarBackgroundColor()), barColor);

        // A module opened once loses its new badge.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        waitFor(() -> FragmentUtility.isFragmentTag("Module_Fragment_5001"));
        activity.onBackPressed();
        waitFor(() -> FragmentUtility.isHomeFragment() && grid().getChildCount() == 2);
        assertEquals(View.GONE, grid().getChildAt(0).findViewById(R.id.home_module_grid_item_new_badge).getVisibility());
        assertEquals(View.VISIBLE, grid().getChildAt(1).findViewById(R.id.home_module_grid_item_new_badge).getVisibility());
    }

    @Test
    public void drawerListsItsItemsAndEachDoesItsJob() throws Exception {
        // Forces the lazily loaded application to be created before the debug flag is set, so the
        // drawer includes "Debug".
        RuntimeEnvironment.getApplication();
        NavigationItem.setEnableDebugView(true);
        MainActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The drawer's names in their expected order, as `drawerNames` reads them.
        assertEquals(List.of("Home", "News", "Events", "Sign in", "Refresh", "Settings", "Help", "About", "Debug", "Log out"), drawerNames());

        clickDrawer("Settings");
        assertTrue(FragmentUtility.isSettingsFragment());
        // On the settings screen the toolbar's navigation button is the back arrow, which must
        // lead home.
        navigationButton(activity).performClick();
        waitFor(() -> FragmentUtility.isHomeFragment() && grid().getChildCount() == 2);
        clickDrawer("Debug");
        assertTrue(FragmentUtility.isFragmentTag("Debug_Fragment"));
        clickDrawer("Events");
        assertTrue(FragmentUtility.isFragmentTag("Module_Fragment_5002"));
        clickDrawer("Log out");
        // "Log out" leads to module 5003, and the switch is awaited rather than checked at once.
        waitFor(() -> FragmentUtility.isFragmentTag("Module_Fragment_5003"));
        clickDrawer("Home");
        waitFor(() -> FragmentUtility.isHomeFragment() && grid().getChildCount() == 2);

        clickDrawer("Help");
        // Help shows the walkthrough, with one pager page for each configured tutorial entry.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.walkthrough_container).getVisibility());
        assertEquals(PayloadRepository.getPayload().getAppSettings().getHelpTutorialConfiguration().size(),
                ((ViewPager) activity.findViewById(R.id.walkthrough_pager)).getAdapter().getCount());
        activity.findViewById(R.id.walkthrough_close).performClick();

        clickDrawer("About");
        TextView about = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The About dialog's message must contain the app version.
        assertTrue(about.getText().toString().contains("Version 1.0"));
        ShadowDialog.getLatestDialog().dismiss();

        // Refresh must replace the payload object, so the wait compares by reference against the
        // one held before.
        Object before = PayloadRepository.getPayload();
        clickDrawer("Refresh");
        waitFor(() -> PayloadRepository.isPayloadReady() && PayloadRepository.getPayload() != before);

        // After a sandbox login the drawer offers the sandbox logout, which returns to the partner.
        PayloadRepository.loadSandboxPayload("SANDBOX42");
        waitFor(() -> drawerNames().contains("Sandbox logout"));
        assertTrue(drawerNames().contains("Preview"));
        assertFalse(drawerNames().contains("Log out")); // the sandbox client has no login module
        clickDrawer("Sandbox logout");
        // Sandbox logout must bring back partner client 1001 with its own modules in the drawer.
        waitFor(() -> PayloadRepository.isPayloadReady() && PayloadRepository.getPayload().getPartnerClient().getID() == 1001
                && drawerNames().contains("News"));
        assertFalse(drawerNames().contains("Sandbox logout"));
    }

    @Test
    public void unknownSandboxCodeEndsTheLoadingStateAndKeepsTheGrid() throws Exception {
        MainActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // An unknown code shows the loading view at once. It must then hide it and show the grid
        // again, keeping partner client 1001.
        PayloadRepository.loadSandboxPayload("NOPE");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_loading).getVisibility());
        waitFor(() -> activity.findViewById(R.id.home_loading).getVisibility() == View.GONE
                && grid().getVisibility() == View.VISIBLE);
        assertEquals(1001, PayloadRepository.getPayload().getPartnerClient().getID());
    }

    @Test
    public void screensLeftWhileTheirListsLoadDropTheListAndLeaveTheBus() throws Exception {
        MainActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        HomeFragment home = FragmentUtility.getHomeFragment();
        Object drawerAdapter = ((HeaderViewListAdapter) drawerList().getAdapter()).getWrappedAdapter();
        Object homeAdapter = grid().getAdapter();
        List<Runnable> background = new ArrayList<>();
        // Background work of AsyncTasks is collected in this list instead of run, so both loads
        // stay pending while their fragments are removed.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        drawer.loadNavigationItems();
        home.loadModules();

        // `commitNow` removes both fragments synchronously, before any load finishes.
        activity.getSupportFragmentManager().beginTransaction().remove(drawer).remove(home).commitNow();
        // The pending work is run, then the main looper is idled so the post-execute steps run
        // after the removal.
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapters captured before removal must not stay registered on the bus.
        assertFalse(EventBus.getDefault().isRegistered(drawerAdapter));
        assertFalse(EventBus.getDefault().isRegistered(homeAdapter));
    }

    @Test
    public void notificationTapOpensItsModuleAndReportsTheOpen() throws Exception {
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Builds the notification for module 5002 with notification id 77. Its saved content
        // intent is then delivered as a tap would deliver it.
        Notification notification = NotificationBuilder.buildNotification("Event tonight", 5002, 77, RuntimeEnvironment.getApplication(), true);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();

        controller.newIntent(tap);

        // Waits for both the module screen and the server recording the open.
        waitFor(() -> FragmentUtility.isFragmentTag("Module_Fragment_5002") && !server.notificationOpens().isEmpty());
        assertEquals(77, server.notificationOpens().get(0).get("notificationId").getAsInt());
        assertEquals(PayloadRepository.getBrimevioUniqueId(), server.notificationOpens().get(0).get("brimevioUniqueId").getAsString());
    }

    @Test
    public void notificationBadgeShowsTheUnreadCount() throws Exception {
        MainActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionbar_notification_history_icon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.actionbar_notification_history_badge_container).getVisibility());

        // The notification history page reports 3 unread; back in front, the device is refreshed.
        PayloadRepository.updateUnreadNotificationCount(3);
        String deviceId = PayloadRepository.getBrimevioUniqueId();
        // The server must hold the count of 3 before the pause and resume, so the refresh on
        // resume reads it.
        waitFor(() -> server.device(deviceId).get("UnreadNotificationCount").getAsInt() == 3);
        controller.pause().resume();

        waitFor(() -> activity.findViewById(R.id.actionbar_notification_history_badge_container).getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) activity.findViewById(R.id.actionbar_notification_history_badge)).getText().toString());
    }

    private MainActivity launch(Intent intent) throws Exception {
        // `setup` runs create, start and resume. The grid condition applies only while home is
        // showing.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> PayloadRepository.isPayloadReady() && ModuleRepository.isModuleRunnable(301) && ModuleRepository.isModuleRunnable(302)
                && (!FragmentUtility.isHomeFragment() || grid().getChildCount() == 2) && drawerNames().size() > 1);
        View walkthrough = controller.get().findViewById(R.id.walkthrough_container);
        // A walkthrough shown on first start is closed, so each test begins on the plain screen.
        if (walkthrough.getVisibility() == View.VISIBLE) {
            controller.get().findViewById(R.id.walkthrough_close).performClick();
        }
        return controller.get();
    }

    /** The toolbar's navigation button: the drawer toggle, or the back arrow on the settings, debug and notification screens. */
    private static View navigationButton(MainActivity activity) {
        // Returns the toolbar's first ImageButton child and fails the test if there is none.
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    private GridView grid() {
        // Looked up on every call, so views replaced after a screen change are still found.
        return (GridView) controller.get().findViewById(R.id.home_module_grid);
    }

    private static String tileText(GridView grid, int position, int id) {
        // Reads a laid-out child of the grid, so the position must belong to a tile on screen.
        return ((TextView) grid.getChildAt(position).findViewById(id)).getText().toString();
    }

    private ListView drawerList() {
        return (ListView) controller.get().findViewById(R.id.navigation_drawer_list);
    }

    private List<String> drawerNames() {
        List<String> names = new ArrayList<>();
        ListView list = drawerList();
        // Gives an empty list while the adapter is null, so `launch` can poll before the drawer
        // exists. Entries that are not navigation items, or that have no name, are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NavigationItem && ((NavigationItem) item).getName() != null) {
                names.add(((NavigationItem) item).getName());
            }
        }
        return names;
    }

    private void clickDrawer(String name) throws Exception {
        ListView list = drawerList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NavigationItem && name.equals(((NavigationItem) item).getName())) {
                // Clicks the first item with this name, passing no view and the index as both
                // position and id.
                list.performItemClick(null, i, i);
                waitFor(() -> true);
                return;
            }
        }
        // Fails with the name asked for when no drawer item matches.
        throw new AssertionError("no drawer item " + name);
    }
}
