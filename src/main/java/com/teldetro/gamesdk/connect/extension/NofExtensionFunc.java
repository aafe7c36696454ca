/*
 * Connects the SDK's init, login, auth, order, pay and activity lifecycle events to a set of
 * optional plugins that are loaded by reflection from class names that NofPluginFactory supplies
 * for numeric plugin ids. initListener registers the singleton with the init, login, pay and auth
 * controls and as the activity callback. The host then calls the onNofProxy* methods while the
 * application starts. Each plugin field stays null unless its class loaded, so every forwarding
 * step checks it first. Role and server data stored in NofBaseInfo by submitExtendData feed a
 * delayed welfare popup, which logout cancels.
 */
package com.teldetro.gamesdk.connect.extension;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bun.miitmdid.core.JLibrary;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofPluginFactory;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.plugin.NofAnalytics;
import com.teldetro.game.sdk.plugin.NofPush;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofLoginControl;
import com.teldetro.gamesdk.connect.NofPayControl;
import com.teldetro.gamesdk.heartbeat.NofHeartbeatUtils;
import com.teldetro.gamesdk.listener.NofActivityLifecycleCallbacks;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofConfigBean;
import com.teldetro.gamesdk.net.model.NofLoginBean;
import com.teldetro.gamesdk.net.model.NofLoginGiftBean;
import com.teldetro.gamesdk.net.model.NofOrderIDBean;
import com.teldetro.gamesdk.net.model.NofUserInfoBean;
import com.teldetro.gamesdk.net.model.NofVipQQBean;
import com.teldetro.gamesdk.net.model.NofWelfareBean;
import com.teldetro.gamesdk.normal.NofNormal;
import com.teldetro.gamesdk.order.NofOrderStatesUtils;
import com.teldetro.gamesdk.plugin.INofBaidu;
import com.teldetro.gamesdk.plugin.INofKuaiShou;
import com.teldetro.gamesdk.plugin.INofToutiao;
import com.teldetro.gamesdk.plugin.IUC;
import com.teldetro.gamesdk.plugin.NofGDT;
import com.teldetro.gamesdk.plugin.NofJverification;
import com.teldetro.gamesdk.update.NofUpdate;
import com.teldetro.gamesdk.utils.NofGameDurationUtil;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofLoginInfoUtils;
import com.teldetro.gamesdk.utils.NofMiitHelper;
import com.teldetro.gamesdk.utils.NofSharedPreferencesUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.dialog.NofPopupsDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Singleton listener; every event handler below fans out to whichever plugin fields are non-null
 * and to NofAnalytics.
 */
public class NofExtensionFunc extends NofGlobalListener {
    /**
     * Created lazily by getInstance; the private constructor makes that the only way to obtain
     * one.
     */
    private static NofExtensionFunc instance;
    /**
     * Plugin for id 8, set in onNofProxyCreate; the only plugin that activate and gdtSDK-specific
     * calls such as setPurchase(orderId, success) reach.
     */
    private NofGDT gdtSDK;
    /**
     * Plugin for id 7; stays null when unsupported or when reflection fails.
     */
    private INofToutiao ttSDK;
    /**
     * Plugin for id 12; loaded before the OAID listener is set so the listener can pass it the id.
     */
    private INofBaidu baiduSDK;
    /**
     * Plugin for id 10; unlike the others it is only created inside the OAID callback, so it is
     * null until device ids arrive.
     */
    private INofKuaiShou ksSDK;
    /**
     * Plugin for id 11; also receives launch and exit notifications through onInit and onCloseAPP.
     */
    private IUC ucSDK;
    /**
     * Registered on the Application in onNofProxyCreate, so it sees every activity of the app.
     */
    private NofActivityLifecycleCallbacks nofActivityLifecycleCallbacks = new NofActivityLifecycleCallbacks();
    /**
     * Last successful welfare response from submitExtendData; logout clears it, which also makes a
     * pending welfareRunnable do nothing.
     */
    private NofWelfareBean welfareBean;
    /**
     * Created anew for each successful welfare response; logout uses it to remove the pending
     * runnable.
     */
    private Handler welfareHandler;
    /**
     * Shared runnable so logout can remove exactly the instance that was posted.
     */
    private Runnable welfareRunnable = new Runnable() {
        @Override
        public void run() {
            // Null once logout has run, so a run that was already scheduled shows nothing.
            if (welfareBean != null) {
                // The popup image comes from the welfare response; the click handler builds the
                // page URL at click time, so it uses the role data current then.
                NofViewControl.getInstance().showPopDialog(welfareBean.getImg(), new NofPopupsDialog.PopupDialogOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The query string is appended directly to welfareBean.getUrl(), so that
                        // URL must already end with "?" or "&"; NofBaseInfo.loginBean must be
                        // non-null here, because uid and user_name are read from it.
                        String url = String.format("%sgame_id=%s&uid=%s&role_id=%s&role_name=%s&server_id=%s&server_name=%s&sessionid=%s&user_name=%s"
                                , welfareBean.getUrl(),
                                NofBaseInfo.appId,
                                NofBaseInfo.loginBean.getUid(),
                                NofBaseInfo.roleId,
                                NofBaseInfo.roleName,
                                NofBaseInfo.serviceId,
                                NofBaseInfo.serviceName,
                                NofBaseInfo.sessionid,
                                NofBaseInfo.loginBean.getUname()

                        );
                        // Opens the built URL in the half-size web view.
                        NofViewControl.getInstance().showHalfSizeWebView(url);
                    }
                });
            }
        }
    };


    /**
     * Private so instances come only from getInstance.
     */
    private NofExtensionFunc() {

    }

    /**
     * Must run before events are delivered; until then the controls and the activity callback do
     * not hold this object.
     */
    public void initListener() {
        NofInitControl.getInstance().addOnInitListener(this);
        NofLoginControl.getInstance().addOnLoginCallbackListener(this);
        NofPayControl.getInstance().addOnPayActionListener(this);
        NofOnAuthControl.getInstance().addOnAuthListener(this);
        NofSDK.getInstance().setActivityCallback(this);
    }

    /**
     * Not synchronized; the first caller creates the instance, later callers get the same one.
     */
    public static NofExtensionFunc getInstance() {
        if (instance == null) {
            instance = new NofExtensionFunc();
        }
        return instance;
    }

    /**
     * The on*Result methods only hand results to the matching control; initListener registers this
     * object on those same controls.
     */
    public void onInitResult() {
        NofInitControl.getInstance().onInit();
    }

    public void onInitConfigResult(NofConfigBean config) {

        NofInitControl.getInstance().onInitConfig(config);
    }

    public void onAuthResult(NofUToken authResult) {
        NofOnAuthControl.getInstance().onAuth(authResult);
    }

    public void onPayResult(int code, String msg) {
        NofPayControl.getInstance().onPay(code, msg);
    }

    /**
     * Runs at application creation; plugins loaded here are the ones every later handler forwards
     * to.
     */
    @Override
    public void onNofProxyCreate() {
        NofLogUtils.i("extension onNofProxyCreate");

        // Registration is done once here; calling this method twice would register the same
        // callbacks object twice.
        NofSDK.getInstance().getApplication().registerActivityLifecycleCallbacks(nofActivityLifecycleCallbacks);

        // Each plugin follows the same pattern: check support for its id, load the class named by
        // the factory, instantiate it with its no-arg constructor, then call onApplicationCreate.
        // On a reflection error the trace is printed and the field stays null.
        if (NofPluginFactory.getInstance().isSupportPlugin(12)) {
            try {
                Log.i("nof", "load baidu plugin");
                baiduSDK = (INofBaidu) Class.forName(NofPluginFactory.getInstance().getPluginName(12)).newInstance();
                baiduSDK.onApplicationCreate();
                Log.i("nof", "baidu plugin init success");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The listener is set before getDeviceIds so ids produced by that call reach it.
        NofMiitHelper.getInstance().setListener(new NofMiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String ids) {
                NofLogUtils.i("oaid callback:" + ids);
                // Stores the id globally for other SDK code before the plugin that is created
                // below starts.
                NofBaseInfo.oaid = ids;
                // The plugin for id 10 is created here, after the OAID is known, rather than
                // alongside the others.
                if (NofPluginFactory.getInstance().isSupportPlugin(10)) {
                    try {
                        NofLogUtils.i("load ks plugin");
                        ksSDK = (INofKuaiShou) Class.forName(NofPluginFactory.getInstance().getPluginName(10)).newInstance();
                        ksSDK.onApplicationCreate();
                        NofLogUtils.i("ks plugin init success");
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // baiduSDK was loaded above, before this listener was set, so it can already be
                // present when the ids arrive.
                if (baiduSDK != null) {
                    baiduSDK.setOaid(ids);
                }
            }
        });

        // Requests device ids from the Application context; the result arrives through OnIdsAvalid
        // above.
        NofMiitHelper.getInstance().getDeviceIds(NofSDK.getInstance().getApplication());

        // Plugins 7, 8 and 11 are loaded after the device id request starts; their
        // onApplicationCreate does not depend on the OAID.
        if (NofPluginFactory.getInstance().isSupportPlugin(7)) {
            try {
                ttSDK = (INofToutiao) Class.forName(NofPluginFactory.getInstance().getPluginName(7)).newInstance();
                ttSDK.onApplicationCreate();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }


        if (NofPluginFactory.getInstance().isSupportPlugin(8)) {
            try {
                Log.i("nof", "load gdt plugin");
                gdtSDK = (NofGDT) Class.forName(NofPluginFactory.getInstance().getPluginName(8)).newInstance();
                gdtSDK.onApplicationCreate();
                Log.i("nof", "gdt plugin init success");

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Initialised unconditionally, unlike the plugin-gated loads around it.
        NofJverification.getInstance().init(NofSDK.getInstance().getApplication());

        if (NofPluginFactory.getInstance().isSupportPlugin(11)) {
            try {
                Log.i("nof", "load uc plugin");
                ucSDK = (IUC) Class.forName(NofPluginFactory.getInstance().getPluginName(11)).newInstance();
                ucSDK.onApplicationCreate();
                Log.i("nof", "uc plugin init success");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs before onNofProxyCreate, at attachBaseContext time.
     */
    @Override
    public void onNofProxyAttachBaseContext(Context base) {
        // Sets the debug flag first so the log call that follows already honours it.
        NofLogUtils.debug = NofNormal.getInstance().log(base);
        NofLogUtils.i("extension onNofProxyAttachBaseContext");
        // The OAID library is only initialised when NofMiitHelper says so; any exception is
        // printed and startup continues.
        if (NofMiitHelper.getInstance().shouldInitOaid(base)) {
            try {
                JLibrary.InitEntry(base);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only logs; configuration changes are not forwarded to plugins.
     */
    @Override
    public void onNofProxyConfigurationChanged(Configuration config) {
        NofLogUtils.i("extension onNofProxyConfigurationChanged");
    }

    /**
     * Only gdtSDK reacts; with that plugin absent the call just logs.
     */
    public void activate() {
        NofLogUtils.i("extension activate");
        if (gdtSDK != null) {
            gdtSDK.active();
        }
    }

    /**
     * Init callback from NofInitControl.
     */
    @Override
    public void onInit() {
        // The activation event is sent only on the first run that NofConnectSDK detects.
        if (NofConnectSDK.getInstance().isFirstRun) {
            NofLogUtils.i("first run this game");
            NofAnalytics.getInstance().onEvent(NofBaseInfo.getActivity(), "jyw_activate");
        }
        if (ucSDK != null) {
            NofLogUtils.i("uc sdk run onLaunchApp method");
            ucSDK.onLaunchApp();
        }
    }

    private boolean isAvaliableUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    /**
     * Config callback; both branches need config.getData() to be non-null, and a null data block
     * skips both.
     */
    @Override
    public void onInitConfig(NofConfigBean config) {
        // hasRead is unboxed by the negation below, so getBool must return a non-null value.
        Boolean hasRead = NofSharedPreferencesUtils.getBool(NofBaseInfo.getActivity(), "nof_xml", "nof_has_read_new_useragreement");
        NofLogUtils.i("show user agree update view, has read:" + hasRead);
        // The notice is shown only when the server flag is "1" and the user has not already read
        // the new agreement.
        if (config.getData() != null && "1".equals(config.getData().getUser_agree_tan()) && !hasRead) {
            NofViewControl.getInstance().showUserAgreementNotice();
        }

        // Update handling: tags "2" and "3" show the update dialog with that tag, "1" downloads
        // silently, and any other value, including null, does nothing.
        if (config.getData() != null && config.getData().getGame_version() != null) {
            String forceTag = config.getData().getGame_version().getUpdate_type();
            NofLogUtils.i("update type:" + forceTag);

            if ("2".equals(forceTag) || "3".equals(forceTag)) {
                NofViewControl.getInstance().showUpdateDialog(forceTag);
            } else if ("1".equals(forceTag)) {
                // silent background download
                String downloadUrl = config.getData().getGame_version().getDownload_url();
                // The download runs in silent mode, so no update dialog is shown for tag "1".
                NofUpdate.newBuilder().setUrl(downloadUrl).setSilence(true).download();
            }
        }

    }

    /**
     * Login failures are not forwarded to analytics or plugins.
     */
    @Override
    public void onLoginFail() {
    }

    /**
     * Login callback; the registration fan-out runs only for new accounts, but the login gift
     * request runs on every successful login.
     */
    @Override
    public void onLoginSuccess(NofLoginBean result) {

        // An isnew of 1 marks a fresh account, reported to every loaded plugin as a "phone"
        // registration.
        if (1 == result.getIsnew()) {
            NofLogUtils.i("new account,upload info to server");
            NofAnalytics.getInstance().registerEvent(NofBaseInfo.getActivity(), "phone", true);
            if (ttSDK != null) {
                ttSDK.setRegister("phone", true);
            }

            if (ksSDK != null) {
                ksSDK.onRegister();
            }

            if (gdtSDK != null) {
                gdtSDK.setRegister();
            }

            if (ucSDK != null) {
                ucSDK.setRegister("phone", true);
            }

            if (baiduSDK != null) {
                baiduSDK.setRegister();
            }
        }
        // Asynchronous; the gift dialog appears only if the response's ret is 1.
        NofApi.getInstance().getLoginGift(new NofHttpCallBack<NofLoginGiftBean>() {
            @Override
            public void onSuccess(NofLoginGiftBean result) {
                super.onSuccess(result);
                if (result.getRet() == 1) {
                    NofViewControl.getInstance().showLoginGiftDialog(result.getData().getImg(), result.getData().getCode());
                }
            }
        });
    }

    /**
     * Account registration; nothing is sent unless ret is 1.
     */
    @Override
    public void onRegisterSuccess(NofLoginBean result) {
        //账号注册
        if (result.getRet() == 1) {
            // Same fan-out as a new phone login, but tagged "account"; the ttSDK flag below is
            // always true, because this branch only runs when ret is 1.
            NofAnalytics.getInstance().registerEvent(NofBaseInfo.getActivity(), "account", true);
            if (ttSDK != null) {
                ttSDK.setRegister("account", result.getRet() == 1);
            }
            if (ksSDK != null) {
                ksSDK.onRegister();
            }

            if (gdtSDK != null) {
                gdtSDK.setRegister();
            }

            if (ucSDK != null) {
                ucSDK.setRegister("account", true);
            }

            if (baiduSDK != null) {
                baiduSDK.setRegister();
            }
        }
    }

    /**
     * Auth callback; heartbeat starts whether auth succeeded or not, and onDestroy stops it.
     */
    @Override
    public void onAuth(NofUToken authResult) {
        NofHeartbeatUtils.getInstance().startHeartbeat(NofBaseInfo.getActivity());
        // All remaining steps, including push alias, popups, duration counting and plugin user
        // ids, need a successful auth.
        if (authResult.isSuc()) {
            //绑定域别名
            NofPush.getInstance().addAlias("" + authResult.getUserID());

            // The login type is chosen from the SDK username, so a name that NofUtils.isPhone
            // accepts is reported as "phone" and anything else as "account".
            String loginType = NofUtils.isPhone(authResult.getSdkUsername()) ? "phone" : "account";
            NofAnalytics.getInstance().loginEvent(NofBaseInfo.getActivity(), loginType, authResult.isSuc());
            // Only channel "56" saves login info to storage, and only when an SDK user id is
            // present.
            if ("56".equals(NofBaseInfo.channelId)) {
                if (authResult.getSdkUserID() != null) {
                    // Only the last 10 characters of the SDK user id are stored; a shorter id is stored whole.
                    NofLoginInfoUtils.addLoginInfoToSDCard(NofBaseInfo.getActivity(), authResult.getUsername(), authResult.getSdkUserID().substring(Math.max(0, authResult.getSdkUserID().length() - 10)), true);
                }
            }
            // bindName and bindTel run on every successful auth.
            NofNormal.getInstance().bindName();
            NofNormal.getInstance().bindTel();
            // configBean and its data must be non-null here; without a popup image the phone query
            // and popup are skipped.
            if (!TextUtils.isEmpty(NofBaseInfo.configBean.getData().getHd_tc_img())) {
                NofApi.getInstance().queryPhone(new NofHttpCallBack<NofUserInfoBean>() {
                    @Override
                    public void onSuccess(NofUserInfoBean result) {
                        super.onSuccess(result);
                        // The popup needs both ret 1 and isRegday true from the phone query.
                        if (result.getRet() == 1 && result.getData().isRegday()) {
                            NofViewControl.getInstance().showPopDialog(NofBaseInfo.configBean.getData().getHd_tc_img(), new NofPopupsDialog.PopupDialogOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click is always reported, even when no target URL is
                                    // configured.
                                    DataApi.getInstance().uploadUserAction("681", null);
                                    String hdTcUrl = NofBaseInfo.configBean.getData().getHd_tc_url();
                                    if (!TextUtils.isEmpty(hdTcUrl)) {
                                        NofAnalytics.getInstance().onEvent(NofBaseInfo.getActivity(), "jye_click_popwindow");
                                        NofViewControl.getInstance().showBaseWebView(NofBaseInfo.getActivity(), "活动中心", hdTcUrl);
                                    }

                                    // back() runs after an optional web view is opened, whether or
                                    // not a URL was present.
                                    NofViewControl.getInstance().back();
                                }
                            });
                        }
                    }
                });
            }


            // Asynchronous; the VIP view appears only for ret 1 and shows the response's message
            // and number.
            NofApi.getInstance().getVipQQ(new NofHttpCallBack<NofVipQQBean>() {
                @Override
                public void onSuccess(NofVipQQBean result) {
                    super.onSuccess(result);
                    if (result.getRet() == 1) {
                        NofViewControl.getInstance().showVIPQQView(result.getMsg(), result.getQq());
                    }
                }
            });

            // Play-time counting starts only after a successful auth.
            NofGameDurationUtil.getInstance().startCount();


            // Only ttSDK and gdtSDK receive the SDK user id.
            if (ttSDK != null) {
                ttSDK.setUserUniqueID(authResult.getSdkUserID());
            }


            if (gdtSDK != null) {
                gdtSDK.setUserUniqueID(authResult.getSdkUserID());
            }
        }
    }

    /**
     * Order-creation callback; the result's ret is compared as the string "1".
     */
    @Override
    public void onGetOrder(NofOrderIDBean result) {
        String eventId;
        // ret "1" is the only success value; anything else, including null, counts as failure.
        if ("1".equals(result.getRet())) {
            //订单请求成功
            eventId = "jyw_getorder_success";
        } else {
            eventId = "jyw_getorder_fail";
        }
        NofAnalytics.getInstance().onEvent(NofBaseInfo.getActivity(), eventId);


        // Uses the pay params currently held by NofPayControl, whereas onPay looks params up by
        // order id.
        NofPayParams params = NofPayControl.getInstance().getNofPayParams();

        // ttSDK is told about both outcomes through its success flag; the other plugins only hear
        // about successful orders.
        if (ttSDK != null) {
            ttSDK.setOrder(
                    params.getProductDesc(),
                    params.getProductName(),
                    params.getProductId(),
                    params.getBuyNum(),
                    "1".equals(result.getRet()),
                    params.getPrice(),
                    params.getOrderID()
            );
        }

        // Plugin notifications and action "705" are sent only for successful orders; failures
        // upload "707".
        if ("1".equals(result.getRet())) {

            if (ksSDK != null) {
                ksSDK.onOrderSubmit(
                        params.getProductDesc(),
                        params.getProductName(),
                        params.getProductId(),
                        params.getBuyNum(),
                        params.getPrice(),
                        params.getOrderID()
                );
            }

            if (gdtSDK != null) {
                gdtSDK.setOrder(params.getPrice(), params.getOrderID());
            }

            if (ucSDK != null) {
                // The success argument evaluates to true here, since this branch is only entered
                // on ret "1".
                ucSDK.setOrder(
                        params.getProductDesc(),
                        params.getProductName(),
                        params.getProductId(),
                        params.getBuyNum(),
                        "1".equals(result.getRet()),
                        params.getPrice(),
                        params.getOrderID());
            }

            if (baiduSDK != null) {
                baiduSDK.setOrder(
                        params.getProductDesc(),
                        params.getProductName(),
                        params.getProductId(),
                        params.getBuyNum(),
                        params.getPrice(),
                        params.getOrderID());
            }
            DataApi.getInstance().uploadUserAction("705", null);
        } else {
            DataApi.getInstance().uploadUserAction("707", null);
        }
    }

    /**
     * Pay callback; the order id is parsed out of msg and then used to find the stored pay params.
     */
    @Override
    public void onPay(int code, String msg) {
        // Captures the shortest text after "orderId:" that is followed by a comma, so
        // "orderId:A12,state:ok" yields "A12"; a msg with no comma after the id does not match.
        Pattern pattern = Pattern.compile("(?<=orderId:)(.*?)(?=,.*)");
        Matcher matcher = pattern.matcher(msg);
        if (!matcher.find()) {
            NofLogUtils.e("orderId error!");
        } else {
            // Group 1 is the whole id between "orderId:" and the first comma after it.
            String orderId = matcher.group(1);

            // Params are looked up by order id; if none are stored, debug info is printed and
            // nothing is reported to any plugin or to analytics.
            NofPayParams payParams = NofOrderStatesUtils.getInstance().getPayParamsByOrderId(orderId);
            if (payParams == null) {
                NofLogUtils.e("mPayParams=null!");
                NofOrderStatesUtils.getInstance().printDebugInfo();
                return;
            }
            NofLogUtils.i("pay callback, pay params:" + payParams);
            // Only code 10 counts as success; every other code is reported as a failed purchase.
            boolean success = code == 10;

            if (ksSDK != null) {
                ksSDK.onPay(
                        orderId,
                        payParams.getProductDesc(),
                        payParams.getProductName(),
                        payParams.getProductId(),
                        payParams.getBuyNum(),
                        payParams.getPrice(),
                        success
                );
            }

            // gdtSDK gets only the order id and the outcome, while the others also get product
            // fields, and all but ksSDK get the pay way.
            if (gdtSDK != null) {
                gdtSDK.setPurchase(orderId, success);
            }
            if (ttSDK != null) {
                ttSDK.setPurchase(
                        orderId,
                        payParams.getProductDesc(),
                        payParams.getProductName(),
                        payParams.getProductId(),
                        payParams.getBuyNum(),
                        NofPayControl.getInstance().getPayWay(),
                        "",
                        success,
                        payParams.getPrice());
            }

            if (ucSDK != null) {
                ucSDK.setPurchase(
                        orderId,
                        payParams.getProductDesc(),
                        payParams.getProductName(),
                        payParams.getProductId(),
                        payParams.getBuyNum(),
                        NofPayControl.getInstance().getPayWay(),
                        "",
                        success,
                        payParams.getPrice());
            }

            if (baiduSDK != null) {
                baiduSDK.setPurchase(
                        orderId,
                        payParams.getProductDesc(),
                        payParams.getProductName(),
                        payParams.getProductId(),
                        payParams.getBuyNum(),
                        NofPayControl.getInstance().getPayWay(),
                        "",
                        success,
                        payParams.getPrice());
            }
            // Analytics hears about the pay result last, after every plugin.
            NofAnalytics.getInstance().onEvent(NofBaseInfo.getActivity(), success ? "jyw_pay_success" : "jyw_pay_fail");


        }
    }

    /**
     * Only ksSDK reacts to activity creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (ksSDK != null) {
            ksSDK.onAppActive();
        }

    }

    @Override
    public void onStart() {

    }

    /**
     * Pause and resume are forwarded only while NofBaseInfo has an activity.
     */
    @Override
    public void onPause() {
        // Analytics pauses first, then ttSDK and ksSDK; gdtSDK gets only onResume.
        if (NofBaseInfo.getActivity() != null) {
            NofAnalytics.getInstance().onPause(NofBaseInfo.getActivity());

            if (ttSDK != null) {
                ttSDK.onPause();
            }

            if (ksSDK != null) {
                ksSDK.onPagePause(NofBaseInfo.getActivity());
            }

        }

    }

    /**
     * Mirrors onPause, with the addition of gdtSDK.onResume.
     */
    @Override
    public void onResume() {
        if (NofBaseInfo.getActivity() != null) {
            NofAnalytics.getInstance().onResume(NofBaseInfo.getActivity());
            if (ttSDK != null) {
                ttSDK.onResume();
            }

            if (ksSDK != null) {
                ksSDK.onPageResume(NofBaseInfo.getActivity());
            }

            if (gdtSDK != null) {
                gdtSDK.onResume();
            }

        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {

    }

    @Override
    public void onStop() {

    }

    /**
     * Stops the heartbeat that onAuth started.
     */
    @Override
    public void onDestroy() {
        NofHeartbeatUtils.getInstance().stopHeartbeat(NofBaseInfo.getActivity());
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void switchToForeground() {

    }

    public void switchToBackground() {

    }

    /**
     * Clears the bean before removing the callback, so a run that is already executing or queued
     * finds null and shows nothing.
     */
    public void logout() {
        welfareBean = null;
        if (welfareHandler != null) {
            // Removes only the runnable queued on the most recent handler.
            welfareHandler.removeCallbacks(welfareRunnable);
            NofLogUtils.i("user logout, cancel timer task");
        }
    }

    /**
     * Only ucSDK is told about app exit.
     */
    public void onCloseAPP() {
        if (ucSDK != null) {
            ucSDK.onExitApp();
        }
    }

    /**
     * Dispatches on the data type: 2 reports role creation to ksSDK, 3 stores role and server info
     * and may schedule the welfare popup, 4 reports a level change, 5 clears role info, and other
     * types do nothing.
     */
    public void submitExtendData(NofUserExtraData extraData) {
        if (2 == extraData.getDataType()) {
            if (ksSDK != null) {
                ksSDK.onGameCreateRole(extraData.getRoleName());
            }


        } else if (3 == extraData.getDataType()) {
            // These globals are later read by the welfare URL in welfareRunnable.
            NofBaseInfo.roleId = extraData.getRoleID();
            NofBaseInfo.serviceId = extraData.getServerID();
            NofBaseInfo.roleName = extraData.getRoleName();
            NofBaseInfo.serviceName = extraData.getServerName();

            // The welfare request runs only when the config's roleTurn is 1; configBean and its
            // data must be non-null.
            if (NofBaseInfo.configBean.getData().getRoleTurn() == 1) {
                NofApi.getInstance().ifWelfareActivityNotice(new NofHttpCallBack<NofWelfareBean>() {
                    @Override
                    public void onSuccess(NofWelfareBean result) {
                        super.onSuccess(result);
                        if (result.getRet() == 1) {
                            welfareBean = result;
                            welfareHandler = new Handler();
                            // postDelayed takes milliseconds, so the response time is scaled by
                            // 1000: a time of 30 shows the popup after 30000 ms.
                            welfareHandler.postDelayed(welfareRunnable, result.getTime() * 1000);
                        }
                    }
                });
            }
        } else if (4 == extraData.getDataType()) {
            if (ksSDK != null) {
                // getRoleLevel must hold a decimal integer, otherwise Integer.parseInt throws
                // NumberFormatException.
                ksSDK.onGameUpgradeRole(Integer.parseInt(extraData.getRoleLevel()));
            }

        } else if (5 == extraData.getDataType()) {
            // Resets role info; serviceId goes back to "0" rather than null.
            NofBaseInfo.roleId = null;
            NofBaseInfo.serviceId = "0";
            NofBaseInfo.roleName = null;
            NofBaseInfo.serviceName = null;
        }
    }

    /**
     * Permission results are forwarded only to baiduSDK.
     */
    public void onReadPhoneStatePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (baiduSDK != null) {
            baiduSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Only two request codes are handled; every other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For 2134 or 3176 the current order is queued for a status check, whatever the
        // resultCode.
        if (requestCode == 2134 || requestCode == 3176) {
            NofLogUtils.i("webre onActivityResult");
            NofLogUtils.i("requestCode:" + requestCode);
            NofLogUtils.i("resultCode:" + resultCode);


            // Uses the order id from NofPayControl's current params, which must be non-null when
            // these codes arrive.
            NofOrderStatesUtils.getInstance()
                    .addOrderCheckTask(NofPayControl.getInstance().getNofPayParams().getOrderID());

        }

    }
}
