/*
 * Checks payment: ordering with Alipay or WeChat from a logged-in game, the pay page started for a
 * result, the result judged by the server's paid state, and results for unknown orders. The pay
 * helper notes how many order answers analytics has logged, starts the payment, picks the way and
 * waits for one more answer, so a test goes on whether the order succeeded or failed.
 */
package com.teldetro.gamesdk;

import android.app.Activity;
import android.content.Intent;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.connect.NofPayControl;
import com.teldetro.gamesdk.connect.extension.NofExtensionFunc;
import com.teldetro.gamesdk.order.NofOrderStatesUtils;
import com.teldetro.server.NofServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends SdkTestBase {

    private NofPayParams pay(String orderId, String way) throws Exception {
        NofPayParams params = new NofPayParams(orderId, "p60", "60元宝", "充值60元宝", 6, 1);
        // The prefix counts both jyw_getorder_success and jyw_getorder_fail.
        int answers = logs("NofAnalytics", "onEvent jyw_getorder_");
        NofConnectSDK.getInstance().pay(params);
        click(way);
        until(() -> logs("NofAnalytics", "onEvent jyw_getorder_") > answers);
        return params;
    }

    @Test
    public void orderStartsThePayPage() throws Exception {
        start();
        login("player01", "123456");
        String orderId = "A" + System.nanoTime();
        NofPayParams params = pay(orderId, "支付宝");
        assertSame(params, NofPayControl.getInstance().getNofPayParams());
        assertEquals("alipay", NofPayControl.getInstance().getPayWay());
        assertEquals(1, logs("NofAnalytics", "onEvent jyw_getorder_success"));
        ShadowActivity.IntentForResult page = shadowOf(game.get()).getNextStartedActivityForResult();
        // Alipay opens the pay page with request code 2134 and the order id in the URL.
        assertEquals(2134, page.requestCode);
        assertEquals("https://localhost/pay.html?order_id=" + orderId, page.intent.getDataString());
        assertEquals(1, logs("NofAdTrack", "onOrderSubmit[充值60元宝, 60元宝, p60, 1, 6, " + orderId));
        assertEquals(2, logs("NofAdTrack", "setOrder[充值60元宝, 60元宝, p60, 1, true, 6, " + orderId));
        assertEquals(1, logs("NofAdTrack", "setOrder[6, " + orderId));
        assertEquals(1, logs("NofAdTrack", "setOrder[充值60元宝, 60元宝, p60, 1, 6, " + orderId));
        // A started order is posted as user action 705; the failed one below is posted as 707.
        until(() -> requests("userAction") == 1 && "705".equals(NofServer.requests("userAction").get(0).get("action")));

        // Ordering again with the same order id gets a failed answer, so no pay page starts.
        pay(orderId, "微信");
        assertEquals(1, logs("NofAnalytics", "onEvent jyw_getorder_fail"));
        assertEquals(1, logs("NofAdTrack", "setOrder[充值60元宝, 60元宝, p60, 1, false, 6, " + orderId));
        assertNull(shadowOf(game.get()).getNextStartedActivityForResult());
        until(() -> requests("userAction") == 2 && "707".equals(NofServer.requests("userAction").get(1).get("action")));
    }

    @Test
    public void resultIsPaidOnlyWhenTheServerSaysSo() throws Exception {
        start();
        login("player01", "123456");
        for (boolean paid : new boolean[]{false, true}) {
            String orderId = "W" + System.nanoTime();
            pay(orderId, "微信");
            ShadowActivity.IntentForResult page = shadowOf(game.get()).getNextStartedActivityForResult();
            // WeChat's pay page uses request code 3176.
            assertEquals(3176, page.requestCode);
            if (paid) {
                NofServer.markPaid(orderId);
            }
            // The page returns RESULT_CANCELED in both rounds, so whether the payment counts as
            // paid comes only from the server's record for the order.
            shadowOf(game.get()).receiveResult(page.intent, Activity.RESULT_CANCELED, new Intent());
            until(() -> logs("NofAnalytics", "onEvent jyw_pay_" + (paid ? "success" : "fail")) == 1);
            assertEquals(1, logs("NofAdTrack", "onPay[" + orderId + ", 充值60元宝, 60元宝, p60, 1, 6, " + paid));
            assertEquals(1, logs("NofAdTrack", "setPurchase[" + orderId + ", " + paid));
            // The long setPurchase logs wechat as the channel and an empty currency, three times.
            assertEquals(3, logs("NofAdTrack", "setPurchase[" + orderId + ", 充值60元宝, 60元宝, p60, 1, wechat, , " + paid + ", 6]"));
            // Clearing the logs lets the second round expect counts of one again.
            ShadowLog.clear();
        }
    }

    @Test
    public void resultWithoutKnownOrderTellsNobody() throws Exception {
        start();
        // A result while the SDK holds no order logs an order-id error.
        NofExtensionFunc.getInstance().onPayResult(10, "code:10,orderId:X1");
        assertEquals(1, logs("nof", "orderId error!"));
        NofOrderStatesUtils.getInstance().addOrder(new NofPayParams("Y1", "p60", "60元宝", "充值60元宝", 6, 1));
        // With only Y1 pending, a result for Z1 finds no pay params and leaves Y1 in the created
        // state, and no plugin or analytics pay event follows.
        NofExtensionFunc.getInstance().onPayResult(10, "code:10,orderId:Z1,msg:ok");
        assertEquals(1, logs("nof", "mPayParams=null!"));
        assertEquals(1, logs("nof", "order Y1 state:created"));
        assertEquals(0, logs("NofAdTrack", "onPay") + logs("NofAdTrack", "setPurchase") + logs("NofAnalytics", "onEvent jyw_pay_"));
    }
}
