/*
 * Checks login and registration through the SDK's login view and the services that start once an
 * account is authenticated. Results are read from NofBaseInfo, toasts, plugin log lines, server
 * request counts, the login record file and the pages loaded into WebViews.
 */
package com.teldetro.gamesdk;

import android.app.Dialog;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.extension.NofExtensionFunc;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofLoginBean;
import com.teldetro.gamesdk.net.model.NofUserInfoBean;
import com.teldetro.gamesdk.net.model.NofVipQQBean;
import com.teldetro.server.NofServer;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SdkTestBase {

    private static List<String> pages() {
        // URLs last loaded into the WebViews of showing dialogs, newest dialog first.
        return views(WebView.class).stream().map(w -> shadowOf(w).getLastLoadedUrl()).collect(Collectors.toList());
    }

    @Test
    public void knownAccountLogsInAndGetsGift() throws Exception {
        start();
        login("13900139000", "123456");
        assertEquals("13900139000", NofBaseInfo.loginBean.getUname());
        assertEquals(NofBaseInfo.loginBean.getSessionid(), NofBaseInfo.sessionid);
        // The gift code is NOF followed by the uid.
        until(() -> find("礼包码：NOF" + NofBaseInfo.loginBean.getUid()) != null);
        until(() -> views(ImageView.class).get(0).getDrawable() != null);
        assertEquals(0, logs("NofAnalytics", "registerEvent"));
        assertEquals(1, logs("NofAnalytics", "loginEvent phone true"));
        // No WebView page opens for this account.
        assertTrue(pages().isEmpty());
    }

    @Test
    public void wrongPasswordOrEmptyFieldFails() throws Exception {
        start();
        enter("登录", "player01", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        // An empty password is refused before any login request.
        assertEquals(0, requests("login"));
        enter("登录", "player01", "bad");
        until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(NofBaseInfo.loginBean);
        // A failed login leaves no login bean and requests no gift.
        assertEquals(0, requests("getLoginGift"));
    }

    @Test
    public void newAccountLoginSendsPhoneRegistration() throws Exception {
        start();
        String name = "n" + System.nanoTime();
        NofLoginBean[] registered = new NofLoginBean[1];
        // Registers through the API instead of the view; only onSuccess is overridden, and it
        // hands its result out through the array.
        NofApi.getInstance().register(name, "pw", new NofHttpCallBack<NofLoginBean>() {
            @Override
            public void onSuccess(NofLoginBean result) {
                registered[0] = result;
            }
        });
        until(() -> registered[0] != null);
        login(name, "pw");
        // Logging in to that new account through the view reports a phone registration.
        assertEquals(1, logs("NofAnalytics", "registerEvent phone true"));
        assertEquals(2, logs("NofAdTrack", "setRegister[phone, true]"));
        assertEquals(1, logs("NofAdTrack", "onRegister[]"));
        // logs() matches prefixes, so setRegister[] counts only calls without arguments.
        assertEquals(2, logs("NofAdTrack", "setRegister[]"));
    }

    /**
     * Registers a name made unique by System.nanoTime through the view's register button, which
     * also logs it in.
     */
    private String registerThroughView() throws Exception {
        start();
        String name = "r" + System.nanoTime();
        enter("注册", name, "pw");
        until(() -> NofBaseInfo.loginBean != null);
        return name;
    }

    @Test
    public void registerSendsAccountEventsAndLogsInOnceANameIsFree() throws Exception {
        String name = registerThroughView();
        assertEquals(name, NofBaseInfo.loginBean.getUname());
        assertEquals(1, logs("NofAnalytics", "registerEvent account true"));
        assertEquals(2, logs("NofAdTrack", "setRegister[account, true]"));

        enter("注册", name, "pw");
        // Registering the same name again is refused and sends no further register event.
        until(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, logs("NofAnalytics", "registerEvent account true"));
    }

    @Test
    public void authStartsTheLoggedInServices() throws Exception {
        String name = registerThroughView();
        String uid = NofBaseInfo.loginBean.getUid();
        // Authentication sends one heartbeat, sets the push alias to the uid and reports an
        // account login.
        assertEquals(1, requests("heartbeat"));
        assertEquals(1, logs("NofPush", "addAlias " + uid));
        assertEquals(1, logs("NofAnalytics", "loginEvent account true"));
        assertEquals(2, logs("NofAdTrack", "setUserUniqueID[" + uid + "]"));
        File records = new File(Environment.getExternalStorageDirectory(), "nof_login_info.txt");
        // The record line holds the name and the uid's last ten characters, so a uid of
        // 1000000123456 is stored as 0000123456.
        assertTrue(new String(Files.readAllBytes(records.toPath())).endsWith(name + "," + uid.substring(uid.length() - 10) + "\n"));
        // The real-name and phone-binding pages both open.
        assertEquals(2, pages().stream().filter(u -> u.contains("realname.html") || u.contains("bindphone.html")).count());
        until(() -> find("QQ：800012345") != null && find("礼包码：NOF" + uid) != null && popup() != null);
        Dialog newest = ShadowDialog.getLatestDialog();
        ((ViewGroup) popup().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(find("活动中心") != null && !newest.isShowing());
        assertTrue(pages().contains(NofServer.config().get("hd_tc_url").getAsString()));
        until(() -> requests("userAction") == 1 && "681".equals(NofServer.requests("userAction").get(0).get("action")));

        // A minute of idling brings the second heartbeat and a game-duration report of 60 seconds.
        idleFor(60);
        until(() -> requests("heartbeat") == 2 && requests("gameDuration") == 1);
        assertEquals("60", NofServer.requests("gameDuration").get(0).get("duration"));

        // An SDK user id shorter than ten characters is stored whole.
        NofExtensionFunc.getInstance().onAuthResult(new NofUToken(true, 42, "short", "42", "short"));
        assertTrue(new String(Files.readAllBytes(records.toPath())).endsWith("short,42\n"));
        assertEquals(2, logs("NofAdTrack", "setUserUniqueID[42]"));
        // A second authentication fetches user info and the VIP QQ data again.
        until(() -> logs("nof", "http success:" + NofUserInfoBean.class.getName()) == 2 && logs("nof", "http success:" + NofVipQQBean.class.getName()) == 2);
    }
}
