/*
 * Runs the example game for the Robolectric tests against the fake server: start() wipes static
 * state and launches the game. The helpers drive and inspect it through the main looper, the log
 * buffer, the server's recorded requests and the views of showing dialogs. Views are found by text
 * or hint, so enter() and login() use the login view as a user would.
 */
package com.teldetro.gamesdk;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetro.example.GameExample;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.view.dialog.NofPopupsDialog;
import com.teldetro.server.NofServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Set by start(); null until then.
     */
    protected ActivityController<GameExample.GameActivity> game;

    @Before
    public void resetServer() throws Exception {
        NofServer.start();
        NofServer.reset();
    }

    /**
     * Statics outlive a test in Robolectric's sandbox, so the SDK's and the framework's are
     * cleared before the game starts.
     */
    protected void start() throws Exception {
        Path root = Paths.get("target/classes");
        // Every compiled class under com/teldetro is visited, and Class.forName also runs its
        // static initialisers.
        List<Path> classes = Files.walk(root.resolve("com/teldetro")).filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        for (Path file : classes) {
            // A path such as com/teldetro/gamesdk/connect/NofBaseInfo.class becomes
            // com.teldetro.gamesdk.connect.NofBaseInfo; nested classes keep their $ name, which
            // Class.forName accepts.
            String name = root.relativize(file).toString().replace('/', '.').replace(".class", "");
            // The fake server's classes are skipped so its state survives a game restart.
            for (Field field : name.startsWith("com.teldetro.server") ? new Field[0] : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final statics are left alone; other statics become false, zero or null.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? false : field.getType().isPrimitive() ? 0 : null);
                }
            }
        }
        // The wipe touches only non-final statics, so the domain map is emptied through the shared
        // instance to drop domains resolved earlier.
        Field domainMap = NofDomainUtils.class.getDeclaredField("domainMap");
        domainMap.setAccessible(true);
        ((Map<?, ?>) domainMap.get(NofDomainUtils.getInstance())).clear();
        game = GameExample.start();
    }

    protected static void until(Callable<Boolean> condition) throws Exception {
        GameExample.until(condition);
    }

    protected static void idleFor(int seconds) {
        // Advances the main looper's clock and runs the tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static int logs(String tag, String start) {
        // Counts this tag's lines that begin with the prefix, so a prefix may stop before later
        // arguments.
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
    }

    protected static int requests(String path) {
        return NofServer.requests(path).size();
    }

    /**
     * The views of a type in the showing dialogs, newest dialog first.
     */
    protected static <T extends View> List<T> views(Class<T> type) {
        List<T> found = new ArrayList<>();
        // The copy is walked from the end so the newest dialog's views come first; dismissed
        // dialogs are skipped.
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                collect(dialogs.get(i).getWindow().getDecorView(), type, found);
            }
        }
        return found;
    }

    /**
     * Depth-first, a parent before its children.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    protected static Dialog popup() {
        // Unlike views(), this does not check isShowing, so a shown popup counts even once
        // dismissed.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NofPopupsDialog).findFirst().orElse(null);
    }

    /**
     * The newest showing view whose text or hint is the given one, or null.
     */
    protected static TextView find(String text) {
        for (TextView view : views(TextView.class)) {
            // Matching the hint is what finds the empty account and password fields.
            if (text.equals(view.getText().toString()) || text.equals(String.valueOf(view.getHint()))) {
                return view;
            }
        }
        return null;
    }

    protected static void click(String text) {
        find(text).performClick();
        // Idling runs the work that the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types the account and password into the login view as a user does and clicks a button.
     */
    protected static void enter(String button, String account, String password) {
        NofConnectSDK.getInstance().login();
        find("账号").setText(account);
        find("密码").setText(password);
        click(button);
    }

    protected void login(String account, String password) throws Exception {
        enter("登录", account, password);
        until(() -> NofBaseInfo.loginBean != null);
    }
}
