/*
 * Checks the SDK after a role has entered the game: submitted role data is stored and passed to
 * the ad-tracking stub, and a delayed welfare popup opens a page built from that role. Logout
 * cancels the popup, and lifecycle and game calls reach the plugin stubs.
 */
package com.teldetro.gamesdk;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.extension.NofExtensionFunc;
import com.teldetro.server.NofServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class GameEventsTest extends SdkTestBase {
    /**
     * Submits type-3 role data, then waits until one welfare response is logged as successful.
     */
    private void enterGame() throws Exception {
        start();
        login("player01", "123456");
        NofExtensionFunc.getInstance().submitExtendData(new NofUserExtraData(3, "r1", "勇者", "1", "s1", "一区"));
        until(() -> logs("nof", "http success:com.teldetro.gamesdk.net.model.NofWelfareBean") == 1);
    }

    @Test
    public void roleDataAndWelfarePopup() throws Exception {
        enterGame();
        NofExtensionFunc sdk = NofExtensionFunc.getInstance();
        assertEquals("r1 勇者 s1 一区", String.join(" ", NofBaseInfo.roleId, NofBaseInfo.roleName, NofBaseInfo.serviceId, NofBaseInfo.serviceName));
        // No popup after two more seconds, one after a third.
        idleFor(2);
        assertNull(popup());
        idleFor(1);
        ((ViewGroup) popup().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The page carries game id 1001, the uid, the session id, the type-3 role and server, and
        // the account name.
        assertEquals("https://localhost/welfare.html?game_id=1001&uid=" + NofBaseInfo.loginBean.getUid()
                        + "&role_id=r1&role_name=勇者&server_id=s1&server_name=一区&sessionid=" + NofBaseInfo.sessionid + "&user_name=player01",
                shadowOf(views(WebView.class).get(0)).getLastLoadedUrl());

        // Type 2 reports the new role's name and type 4 its level as an int; the assertion counts
        // both log lines together.
        sdk.submitExtendData(new NofUserExtraData(2, "r2", "法师", "1", "s1", "一区"));
        sdk.submitExtendData(new NofUserExtraData(4, "r1", "勇者", "12", "s1", "一区"));
        assertEquals(2, logs("NofAdTrack", "onGameCreateRole[法师]") + logs("NofAdTrack", "onGameUpgradeRole[12]"));
        sdk.submitExtendData(new NofUserExtraData(5, "r1", "勇者", "12", "s1", "一区"));
        // Type 5 clears the stored role: the names and role id become null and the server id 0.
        assertEquals("null null 0 null", NofBaseInfo.roleId + " " + NofBaseInfo.roleName + " " + NofBaseInfo.serviceId + " " + NofBaseInfo.serviceName);
    }

    @Test
    public void logoutCancelsTheWelfarePopup() throws Exception {
        enterGame();
        NofExtensionFunc.getInstance().logout();
        // Five idle seconds outlast the popup's delay, yet none shows after logout.
        idleFor(5);
        assertNull(popup());
    }

    @Test
    public void activityEventsReachPluginsAndDestroyStopsHeartbeat() throws Exception {
        start();
        login("player01", "123456");
        assertEquals(1, logs("NofAdTrack", "onAppActive[]"));
        game.pause();
        assertEquals(3, logs("NofAnalytics", "onPause") + logs("NofAdTrack", "onPause[]") + logs("NofAdTrack", "onPagePause[]"));
        game.resume();
        // Counts include the resume from start(), hence two for analytics.
        assertEquals(2, logs("NofAnalytics", "onResume"));
        assertEquals(4, logs("NofAdTrack", "onResume[]"));
        assertEquals(2, logs("NofAdTrack", "onPageResume[]"));
        until(() -> requests("heartbeat") == 1);
        game.pause().stop().destroy();
        idleFor(120);
        // After destroy and two idle minutes, a second duration report of 60 seconds arrives,
        // while heartbeats stay at one.
        until(() -> requests("gameDuration") == 2);
        assertEquals(1, requests("heartbeat"));
        assertEquals("60", NofServer.requests("gameDuration").get(1).get("duration"));
    }

    @Test
    public void gameCallsReachPlugins() throws Exception {
        start();
        assertEquals(1, logs("NofAdTrack", "onLaunchApp[]"));
        NofExtensionFunc sdk = NofExtensionFunc.getInstance();
        sdk.activate();
        sdk.onCloseAPP();
        sdk.onReadPhoneStatePermissionResult(5, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        assertEquals(3, logs("NofAdTrack", "active[]") + logs("NofAdTrack", "onExitApp[]") + logs("NofAdTrack", "onRequestPermissionsResult[5]"));
    }
}
