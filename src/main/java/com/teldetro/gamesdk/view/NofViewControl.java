/*
 * Builds the SDK's dialogs from plain views on the activity held by NofBaseInfo and routes taps to
 * login, payment, update and preference code. show() lays the views out vertically, and push()
 * registers the dialog and attaches a dismiss listener. The listener removes the dialog from the
 * stack however it closes. The login dialog is also kept in its own field for closeLoginView.
 * Views are created directly, so callers are expected on the UI thread; showErrorInfoView posts
 * its own work there.
 */
package com.teldetro.gamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofLoginControl;
import com.teldetro.gamesdk.connect.NofPayControl;
import com.teldetro.gamesdk.update.NofUpdate;
import com.teldetro.gamesdk.utils.NofSharedPreferencesUtils;
import com.teldetro.gamesdk.view.dialog.NofPopupsDialog;

import java.util.LinkedList;

/**
 * The SDK's dialogs, built in code on the game's activity; they are kept on a stack so that
 * back() closes the newest.
 */
public class NofViewControl {
    private static NofViewControl instance;
    /**
     * Newest first: push adds at the head and back() polls from the head.
     */
    private final LinkedList<Dialog> dialogs = new LinkedList<>();
    /**
     * Null while no login dialog is tracked. A second showLoginView replaces the reference without
     * closing the first dialog.
     */
    private Dialog loginDialog;

    public static NofViewControl getInstance() {
        if (instance == null) {
            instance = new NofViewControl();
        }
        return instance;
    }

    private TextView text(String s) {
        TextView textView = new TextView(NofBaseInfo.getActivity());
        textView.setText(s);
        // Padding values are in pixels.
        textView.setPadding(32, 16, 32, 16);
        return textView;
    }

    private Button button(String s) {
        Button button = new Button(NofBaseInfo.getActivity());
        button.setText(s);
        return button;
    }

    private EditText edit(String hint, boolean password) {
        EditText editText = new EditText(NofBaseInfo.getActivity());
        editText.setHint(hint);
        editText.setSingleLine();
        if (password) {
            // Masks the typed characters.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        return editText;
    }

    /**
     * Views are stacked top to bottom in argument order, and the dialog is already shown when it
     * is returned.
     */
    private Dialog show(String title, boolean cancelable, View... views) {
        Dialog dialog = new Dialog(NofBaseInfo.getActivity());
        dialog.setTitle(title);
        LinearLayout layout = new LinearLayout(NofBaseInfo.getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (View view : views) {
            layout.addView(view);
        }
        dialog.setContentView(layout);
        // false blocks both the back key and outside touches.
        dialog.setCancelable(cancelable);
        push(dialog);
        return dialog;
    }

    private void push(Dialog dialog) {
        dialogs.push(dialog);
        // Replaces any existing dismiss listener. The removal covers closes that bypass close()
        // and back(), such as a cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialogs.remove(d);
            }
        });
        // Shown only once it is on the stack and has its listener.
        dialog.show();
    }

    private void close(Dialog dialog) {
        // The dismiss listener removes it again, which does nothing because LinkedList.remove of
        // an absent element is a no-op.
        dialogs.remove(dialog);
        dialog.dismiss();
    }

    public void back() {
        // poll returns null on an empty stack, so back() with nothing open does nothing.
        Dialog dialog = dialogs.poll();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showLoginView() {
        final EditText account = edit("账号", false);
        final EditText password = edit("密码", true);
        final Button login = button("登录");
        Button register = button("注册");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is not, so spaces around a password are
                // kept.
                String a = account.getText().toString().trim();
                String p = password.getText().toString();
                // If either field is empty, a toast appears and nothing is sent. Otherwise the
                // pressed button, compared by identity, picks login or register.
                if (TextUtils.isEmpty(a) || TextUtils.isEmpty(p)) {
                    Toast.makeText(NofBaseInfo.getActivity(), "请输入账号和密码", Toast.LENGTH_SHORT).show();
                } else if (v == login) {
                    NofLoginControl.getInstance().login(a, p);
                } else {
                    NofLoginControl.getInstance().register(a, p);
                }
            }
        };
        login.setOnClickListener(listener);
        register.setOnClickListener(listener);
        // Not cancelable, so it stays until closeLoginView or back().
        loginDialog = show("账号登录", false, account, password, login, register);
    }

    public void closeLoginView() {
        if (loginDialog != null) {
            close(loginDialog);
            loginDialog = null;
        }
    }

    public void showPayView(final NofPayParams params) {
        final Button alipay = button("支付宝");
        Button wechat = button("微信");
        // Shows the product name and the price after a yuan sign, separated by two spaces.
        final Dialog dialog = show("选择支付方式", true, text(params.getProductName() + "  ¥" + params.getPrice()), alipay, wechat);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before paying. Any button other than alipay selects WeChat.
                close(dialog);
                NofPayControl.getInstance().pay(params, v == alipay ? NofPayControl.PAY_WAY_ALIPAY : NofPayControl.PAY_WAY_WECHAT);
            }
        };
        alipay.setOnClickListener(listener);
        wechat.setOnClickListener(listener);
    }

    public void showPopDialog(String img, NofPopupsDialog.PopupDialogOnClickListener listener) {
        // Goes through push instead of show, so the dialog gets its stack entry and listener but
        // keeps its own content and cancel behavior.
        push(new NofPopupsDialog(NofBaseInfo.getActivity(), img, listener));
    }

    public void showHalfSizeWebView(String url) {
        WebView webView = new WebView(NofBaseInfo.getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // Height is half the screen height in pixels, and width fills the dialog.
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                NofBaseInfo.getActivity().getResources().getDisplayMetrics().heightPixels / 2));
        // Empty title, and the dialog can be cancelled.
        show("", true, webView);
    }

    public void showUserAgreementNotice() {
        Button agree = button("同意");
        final Dialog dialog = show("用户协议更新", false, text("我们更新了用户协议与隐私政策，请阅读并同意后继续游戏。"), agree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved in the "nof_xml" preferences before closing. Since the dialog
                // is not cancelable, agreeing or back() are the only ways out.
                NofSharedPreferencesUtils.putBool(NofBaseInfo.getActivity(), "nof_xml", "nof_has_read_new_useragreement", true);
                close(dialog);
            }
        });
    }

    /**
     * Type "3" is a forced update: the dialog cannot be dismissed and stays while downloading.
     */
    public void showUpdateDialog(final String forceTag) {
        Button update = button("立即更新");
        // Cancelable unless forceTag is "3". Null or any other value makes the update optional.
        final Dialog dialog = show("发现新版本", !"3".equals(forceTag), text("游戏有新版本，请更新后继续游戏。"), update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optional updates close first. Both kinds then start the same non-silent
                // download.
                if (!"3".equals(forceTag)) {
                    close(dialog);
                }
                // The URL is read through configBean's nested getters at tap time, so the config
                // must already be loaded.
                NofUpdate.newBuilder().setUrl(NofBaseInfo.configBean.getData().getGame_version().getDownload_url()).setSilence(false).download();
            }
        });
    }

    public void showLoginGiftDialog(String img, String code) {
        ImageView imageView = new ImageView(NofBaseInfo.getActivity());
        // The image loads on a background thread and appears later, while the dialog shows at
        // once.
        NofPopupsDialog.loadImage(imageView, img);
        show("登录礼包", true, imageView, text("礼包码：" + code));
    }

    public void showVIPQQView(String msg, String qq) {
        show("VIP客服", true, text(msg), text("QQ：" + qq));
    }

    public void showErrorInfoView(final String msg) {
        // Posted to the activity's UI thread, so callers on any thread can use it.
        NofBaseInfo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not cancelable, so only back() closes it.
                show("提示", false, text(msg));
            }
        });
    }

    /**
     * A full-screen web page with its title; it is not on the stack, so back() leaves it open.
     */
    public void showBaseWebView(Activity activity, String title, String url) {
        // Uses the passed activity and a full-screen theme without a title bar.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button close = button("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses. No stack entry or field refers to this dialog.
                dialog.dismiss();
            }
        });
        layout.addView(close);
        layout.addView(text(title));
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // Added last, so the page sits below the close button and title.
        layout.addView(webView);
        dialog.setContentView(layout);
        dialog.show();
    }
}
