/*
 * Drives a module page through the bridge with JSON-array arguments and checks what it reads back
 * and what the harness's server holds for the page's device. A fresh page is opened before each
 * test and closed after it. Getters answer through `awaitResult`. Role changes are checked in two
 * places: on the page through `getUserRoles`, and on the server through the device's `RolesArray`.
 * Single-role calls are followed by a wait for the device refresh. `addRemoveUserRoles` answers
 * "Success" once it is done.
 */
package app.useraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.data.PayloadRepository;
import app.ui2.ModulePageHarness;

/** A module page reads and changes the signed-in user through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class UserActionsTest {

    @After
    public void closePage() {
        // `close` is static, so closing does not go through the `page` instance.
        ModulePageHarness.close();
    }

    /**
     * Set anew before every test, so no test sees another's page.
     */
    private ModulePageHarness page;

    @Before
    public void openModulePage() throws Exception {
        page = new ModulePageHarness().openFirstModule();
    }

    /**
     * Copies each element of the device's `RolesArray`, as the server holds it, into a list of
     * strings.
     */
    private List<String> serverRoles() {
        JsonObject device = ModulePageHarness.server.device(page.deviceId());
        List<String> roles = new ArrayList<>();
        device.getAsJsonArray("RolesArray").forEach(role -> roles.add(role.getAsString()));
        return roles;
    }

    @Test
    public void setThenGetUserIdNameAndData() throws Exception {
        // Arguments travel as a JSON array string; a setter gives no answer, so only the getter's
        // result is awaited.
        page.call("setUserId", "[\"u-77\"]");
        page.call("getUserId", "[]");
        assertEquals("u-77", page.awaitResult());

        page.call("setUserName", "[\"Kim Park\"]");
        page.call("getUserName", "[]");
        assertEquals("Kim Park", page.awaitResult());

        page.call("setUserData", "[\"color\", \"teal\"]");
        page.call("setUserData", "[\"size\", \"L\"]");
        // A null value removes the key. After color=teal, size=L and then size=null, only color is
        // left, giving {"color":"teal"}.
        page.call("setUserData", "[\"size\", null]");
        page.call("getUserData", "[]");
        assertEquals("{\"color\":\"teal\"}", page.awaitResult());
    }

    /** The device's answer has come back: the next role update is not dropped. */
    private void awaitDeviceRefresh() {
        ModulePageHarness.waitFor(() -> !PayloadRepository.isDeviceRefreshing());
    }

    @Test
    public void addAndRemoveOneRoleReachTheServer() throws Exception {
        page.call("addUserRole", "[\"volunteer\"]");
        // The server's roles are read only once the refresh has ended. The following
        // `removeUserRole` then starts from a settled device.
        awaitDeviceRefresh();
        assertTrue(serverRoles().contains("volunteer"));
        page.call("getUserRoles", "[]");
        assertTrue(page.awaitResult().contains("\"volunteer\""));

        page.call("removeUserRole", "[\"volunteer\"]");
        awaitDeviceRefresh();
        assertFalse(serverRoles().contains("volunteer"));
    }

    @Test
    public void addRemoveRolesUpdatesTheServerThenAnswers() throws Exception {
        // With both lists null no answer is given. This is checked at once, with no wait.
        page.call("addRemoveUserRoles", "[null, null]");
        assertTrue(page.results.isEmpty());

        // The first list adds roles and the second removes them. "Everyone" and the empty string
        // are also in the removal list; only "guest" is checked. Because the answer comes after
        // the server update, the roles are read with no refresh wait.
        page.call("addRemoveUserRoles", "[[\"member\", \"board\"], [\"guest\", \"Everyone\", \"\"]]");
        assertEquals("Success", page.awaitResult());
        assertTrue(serverRoles().containsAll(List.of("member", "board")));
        assertFalse(serverRoles().contains("guest"));
        page.call("getUserRoles", "[]");
        String roles = page.awaitResult();
        assertTrue(roles.contains("\"board\"") && !roles.contains("guest"));
    }

    @Test
    public void addRemoveRolesCanSkipTheServer() throws Exception {
        // The third argument true keeps the change on the page: `getUserRoles` reports it but the
        // server's roles do not.
        page.call("addRemoveUserRoles", "[[\"offline-only\"], null, true]");
        assertEquals("Success", page.awaitResult());
        assertFalse(serverRoles().contains("offline-only"));
        page.call("getUserRoles", "[]");
        assertTrue(page.awaitResult().contains("\"offline-only\""));
    }

    @Test
    public void clearRolesResetsTheDeviceOnTheServer() throws Exception {
        page.call("addRemoveUserRoles", "[[\"board\"], null]");
        // The "Success" of the add is consumed here, so the next `awaitResult` belongs to
        // `clearUserRoles`.
        page.awaitResult();
        page.call("clearUserRoles", "[]");
        assertEquals("Success", page.awaitResult());
        assertFalse(serverRoles().contains("board"));
        page.call("getUserRoles", "[]");
        assertFalse(page.awaitResult().contains("board"));
    }
}
