/*
 * Checks start-up: the user agreement until it is accepted, the update flow for each update type,
 * domain lookup when the status check fails, and device ids that only some channels set up. Update
 * tests bind a Robolectric-made download service by hand and recognise the download by its
 * 65536-byte file.
 */
package com.teldetro.gamesdk;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.teldetro.example.GameExample;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.extension.NofExtensionFunc;
import com.teldetro.gamesdk.net.model.NofConfigBean;
import com.teldetro.gamesdk.update.service.NofDownloadService;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.NofMiitHelper;
import com.teldetro.gamesdk.utils.NofSharedPreferencesUtils;
import com.teldetro.server.NofServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InitTest extends SdkTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void agreementShowsUntilAgreed() throws Exception {
        start();
        click("同意");
        assertTrue(NofSharedPreferencesUtils.getBool(app, "nof_xml", "nof_has_read_new_useragreement"));
        start();
        assertNull(find("同意"));
    }

    /**
     * Registers the service's binder for this exact intent, so the SDK's bind from the game
     * reaches this instance and the test can inspect it.
     */
    private NofDownloadService bindDownloadService() {
        NofDownloadService service = Robolectric.setupService(NofDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(game.get(), NofDownloadService.class),
                new ComponentName(game.get(), NofDownloadService.class), service.onBind(null));
        return service;
    }

    private Intent installed() throws Exception {
        // Waits for the install screen, then checks that it opens an APK whose file is 65536
        // bytes.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(65536, new File(install.getData().getPath()).length());
        return install;
    }

    private static boolean progressShown() {
        // The download's progress dialog is told apart by its maximum of 65536, the file's size.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && ((ProgressDialog) d).getMax() == 65536);
    }

    @Test
    public void forcedUpdateDownloadsWithProgressAndInstalls() throws Exception {
        // Set before start() so the config fetched at start-up forces the update.
        NofServer.config().getAsJsonObject("game_version").addProperty("update_type", "3");
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        bindDownloadService();
        click("立即更新");
        assertTrue(installed().getDataString().endsWith("/game.apk"));
        // The update dialog stays up beside the progress dialog.
        assertTrue(progressShown() && dialog.isShowing());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("nof_channel_id"));
    }

    private static void configure(String updateType, String url) {
        // Gson reads the unquoted keys and single-quoted strings leniently.
        NofExtensionFunc.getInstance().onInitConfigResult(new Gson().fromJson("{data:{game_version:{update_type:'" + updateType
                + "',download_url:'" + url + "'}}}", NofConfigBean.class));
    }

    @Test
    public void otherUpdateTypes() throws Exception {
        start();
        assertNull(find("立即更新"));
        NofDownloadService service = bindDownloadService();
        configure("2", "https://localhost/update/game.apk");
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable() && find("立即更新") != null);
        // A type-1 download that fails ends in the retry toast and the service stopping itself.
        configure("1", "https://localhost/update/none.apk");
        until(() -> "可能由于您的网络原因导致下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(service).isStoppedBySelf());
        configure("1", "https://localhost/update/game.apk");
        installed();
        // A type-1 download installs without the 65536-max progress dialog.
        assertFalse(progressShown());
    }

    @Test
    public void domainsFallBackToHttpdns() throws Exception {
        // With the status check failing, domains fall back to localhost, the IP comes from the
        // HTTPDNS stub, and getHost gives null for a URL with no scheme.
        NofServer.setStatusOk(false);
        start();
        NofDomainUtils domains = NofDomainUtils.getInstance();
        assertEquals("localhost", domains.getHeartDomain());
        assertEquals("127.0.0.1", domains.getIP("https://localhost/init"));
        assertEquals("localhost", domains.getHost("https://localhost/init"));
        assertNull(domains.getHost("localhost/init"));
    }

    @Test
    public void deviceIdsReachPluginsOnlyOnReleaseChannels() throws Exception {
        start();
        // The OAID is a 36-character UUID string, passed once to the plugins.
        assertEquals(36, NofBaseInfo.oaid.length());
        assertEquals(1, logs("NofAdTrack", "setOaid[" + NofBaseInfo.oaid + "]"));
        assertEquals(1, logs("nof", "ks plugin init success"));
        assertEquals(1, logs("JLibrary", "InitEntry"));
        // On channels 0 and 69, attaching the base context does not call InitEntry again, and
        // getDeviceIds gives the listener an empty string before returning, since the check
        // follows at once.
        for (int channel : new int[]{0, 69}) {
            GameExample.metaData().putInt("NOF_CHANNELID", channel);
            assertFalse(NofMiitHelper.getInstance().shouldInitOaid(app));
            NofExtensionFunc.getInstance().onNofProxyAttachBaseContext(app);
            String[] ids = new String[1];
            NofMiitHelper.getInstance().setListener(oaid -> ids[0] = oaid);
            NofMiitHelper.getInstance().getDeviceIds(app);
            assertEquals("", ids[0]);
        }
        assertEquals(1, logs("JLibrary", "InitEntry"));
    }
}
