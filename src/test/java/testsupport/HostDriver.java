package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvenor.jqgamesdk.ball.FloatBallController;
import com.belvenor.jqgamesdk.ball.FloatWindowController;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.db.AccountDbManager;
import com.belvenor.jqgamesdk.result.IResult;
import com.melvetra.xqt.MainActivity;
import com.telrotia.hssdk.view.login.LoginDiagFragmentWin;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import server.StandInServer;
/**
 * Drives the program in tests as a person would (as StartRunner does): the launcher activity, the activities it starts,
 * "allow" on permission requests, finished activities closed; and a login through the hs dialog with a fresh phone.
 */
public final class HostDriver {
    public final StandInServer server = Program.server();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Starts the program from its launcher and lets InitActivity finish. */
    public static HostDriver start() {
        HsGame.freshProcess();
        HostDriver d = new HostDriver();
        Application app = RuntimeEnvironment.getApplication();
        d.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        d.settle(300);
        d.until(() -> d.stack.size() == 1, 4000);
        return d;
    }

    public MainActivity main() {
        return (MainActivity) stack.get(0).get();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** A message from the game page into the player's sendToNative interface, then ms of running. */
    public void page(String json, long ms) {
        EgretNativeAndroid.current.deliverFromPage("sendToNative", json);
        settle(ms);
    }

    /** The messages the current player sent to the page through sendToJS. */
    public List<String> toPage() {
        List<String> out = new ArrayList<>();
        for (String[] m : EgretNativeAndroid.current.sentToPage) if ("sendToJS".equals(m[0])) out.add(m[1]);
        return out;
    }

    public void launch(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the looper and background work for ms, starting asked-for activities and closing finished ones. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        Application app = RuntimeEnvironment.getApplication();
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) launch(next);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
                if (asked != null && answered.add(asked)) {
                    shadowOf(app).grantPermissions(asked.requestedPermissions);
                    a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                }
                if (a.isFinishing()) {
                    stack.remove(i).pause().stop().destroy();
                    if (!stack.isEmpty() && i == stack.size()) stack.get(i - 1).restart().resume();
                }
            }
            Program.pump(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs as settle does until cond holds, at most maxMs. */
    public void until(java.util.function.BooleanSupplier cond, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) settle(50);
    }

    /** With the hs login dialog up: registers and logs in with a fresh phone and the SMS code the server sent. */
    public void registerInDialog(String phone) {
        View page = LoginDiagFragmentWin.getInstance().registPage;
        ((EditText) Program.view(page, "page_edit_phone_regist")).setText(phone);
        CheckBox agree = Program.view(page, "page_check_box");
        if (!agree.isChecked()) agree.performClick();
        Set<String> before = new HashSet<>(server.codes.keySet());
        Program.view(page, "page_btn_getCode").performClick();
        until(() -> !before.containsAll(server.codes.keySet()), 2000);
        String code = null;
        for (String k : server.codes.keySet()) if (!before.contains(k)) code = server.codes.get(k);
        ((EditText) Program.view(page, "page_edit_code")).setText(code);
        Program.view(page, "page_tv_submit_regist").performClick();
        until(() -> !LoginDiagFragmentWin.isDialogShowing, 3000);
    }

    /** Until closed, POSTs to path (e.g. "/jq/init") get json instead of the stand-in's reply; their decoded bodies are kept. */
    public static Answer answer(String path, String json) {
        return new Answer((com.sun.net.httpserver.HttpServer) System.getProperties().get("server.StandInServer." + Program.server().port), path, json);
    }

    public static final class Answer implements AutoCloseable {
        public final List<String> bodies = new java.util.concurrent.CopyOnWriteArrayList<>();
        private final com.sun.net.httpserver.HttpServer http;
        private final String path;

        Answer(com.sun.net.httpserver.HttpServer http, String path, String json) {
            this.http = http;
            this.path = path;
            http.createContext(path, ex -> {
                bodies.add(java.net.URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
                byte[] out = json.getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
        }

        @Override
        public void close() {
            http.removeContext(path);
        }
    }

    /** A view by id name shown in any window (dialogs too), or null. */
    public static View shown(String idName) {
        for (View root : Program.windows()) {
            View v = Program.view(root, idName);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** The server's account with this uid. */
    public StandInServer.Account account(String uid) {
        for (StandInServer.Account a : server.accounts.values()) if (String.valueOf(a.uid).equals(uid)) return a;
        return null;
    }

    /** A fresh process for the jq SDK: its statics reset, no saved accounts or settings; logins reported to the game go to logins. */
    public static void freshJq(List<? super LoginInfo> logins) {
        resetJqStatics();
        Application app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("jq_accounts.db");
        app.getSharedPreferences("jq_game_sdk", 0).edit().clear().commit();
        JqGame.sIResultLoginInfo = new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                logins.add(info);
            }

            @Override
            public void onFail(String error) {
            }
        };
    }

    /** Statics of GameHandler, the ball, the accounts database and GameConfig outlive one test in the shared sandbox. */
    public static void resetJqStatics() {
        ReflectionHelpers.setStaticField(GameHandler.class, "loggedIn", false);
        ReflectionHelpers.setStaticField(GameHandler.class, "floatBall", null);
        ReflectionHelpers.setStaticField(FloatBallController.class, "instance", null);
        ReflectionHelpers.setStaticField(FloatWindowController.class, "instance", null);
        ReflectionHelpers.setStaticField(AccountDbManager.class, "helper", null);
        GameConfig.uid = GameConfig.token = GameConfig.account = GameConfig.phone = null;
        GameConfig.realNameRequired = GameConfig.realNamePassed = GameConfig.ageVerified = false;
        GameConfig.floatBallHidden = false;
    }
}
