/*
 * Hosts an Egret native game player in one Android activity and connects it to a game SDK and to
 * update components. The JS game sends JSON messages through the "sendToNative" interface. Each
 * message is parsed and dispatched by its "type" field to update checks, version queries or SDK
 * calls, and replies go back as JSON through "sendToJS". startEgret builds a fresh update
 * component and player; it runs on creation, on SDK logout or account switch, and when the game
 * asks to start after an update. Lifecycle events are forwarded to the player and the SDK, and
 * quitting with the back key takes two presses within two seconds.
 */
package com.melvetra.xqt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountForFloatBallListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.melvetra.xqt.apkupdate.ApkUpdateComponent;
import com.melvetra.xqt.hotupdate.GameUpdateComponent;
import com.melvetra.xqt.jqsdk.JQSdkComponent;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private final String TAG = "MainActivity";
    /**
     * Static, so it is shared by every instance; the first back press sets it and the message
     * handled by mHandler clears it.
     */
    private static boolean isExit = false;
    /**
     * Any message it receives clears the pending-exit flag, which closes the two-second window
     * opened in exit(); the same handler also runs the delayed System.exit.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    private EgretNativeAndroid nativeAndroid;
    /**
     * Replaced on every startEgret call, so it always belongs to the current player.
     */
    public GameUpdateComponent guc;
    private JQSdkComponent sdk;
    private ApkUpdateComponent auc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化sdk
        JqGame.onCreate(this);

        // Created once per activity, while startEgret and its sdk.init call may run many times.
        sdk = new JQSdkComponent();
        auc = new ApkUpdateComponent();

        //登出回调
        JqGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {
                // Logout and the float-ball account switch both reload the game by rebuilding the
                // whole player.
                startEgret();
            }
        });

        //切换用戶
        JqGame.setSwitchAccountForFloatBallListener(new SwitchAccountForFloatBallListener() {
            @Override
            public void onSwitchAccount() {
                startEgret();
            }
        });

        startEgret();
    }

    public void startEgret() {
        // Must be assigned before preloadPath and the game URL are read further down.
        guc = new GameUpdateComponent(getApplicationContext(), this);

        // 1. Create a player instance 新建Egret播放器实例
        if (this.nativeAndroid != null) {
            // The previous player is shut down before the field is overwritten, so only one game
            // runs at a time.
            this.nativeAndroid.exitGame();
        }
        this.nativeAndroid = new EgretNativeAndroid(this);
        // 2. Check the environment support, Remind if not supported 验证环境支持性, 若不支持则给予提示
        if (this.nativeAndroid.checkGlEsVersion()) {
            // Basic initialization configuration 基础初始化配置
        } else {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            // Returns before initialize, setContentView and sdk.init, so the new player stays in
            // the field but is never shown.
            return;
        }

        this.nativeAndroid.config.showFPS = false;
        this.nativeAndroid.config.fpsLogTime = 30;
        this.nativeAndroid.config.disableNativeRender = false;
        this.nativeAndroid.config.clearCache = false;
        this.nativeAndroid.config.loadingTimeout = 0;
        // immersiveMode，If it is true, it will remove the status bar and set the view to full screen.
        this.nativeAndroid.config.immersiveMode = true;
        this.nativeAndroid.config.useCutout = true;

        // 3. Extends the game engine to add a custom interface 扩展接口监听
        _setExternalInterfaces();

        this.nativeAndroid.config.preloadPath = guc.preloadPath;
        Log.i("jj------Android------>", "startEgret: preload path:" + this.nativeAndroid.config.preloadPath);

        // 4. Initialize and set the initial game interface url 初始化并设置游戏启始界面地址:
        String gameUrl = "http://" + guc.getAssetsFolder() + "/game/index_452.html";
        Log.d("jj------Android------>", "startEgret: init game url:" + gameUrl);
        if (!this.nativeAndroid.initialize(gameUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // 5. Display Native Container 显示Native容器
        this.setContentView(this.nativeAndroid.getRootFrameLayout());

        // The SDK is initialised only after the player is on screen, and again on every restart.
        sdk.init(this);
    }

    /**
     * Sends {"type":"update_progress","percent":n} to the game. It is public so it can be called
     * from outside this class, and JSON errors are printed, not thrown.
     */
    public void showUpdateProgress(int percent) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "update_progress");
            obj.put("percent", percent);

            this._sendToJs(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends type "ready_for_restart"; the "start_after_update" message handled below rebuilds the
     * player.
     */
    public void updateComplete() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "ready_for_restart");

            this._sendToJs(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The step string is forwarded unchanged so the game can tell which stage failed.
     */
    public void updateFailed(String step) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "update_failed");
            obj.put("step", step);

            this._sendToJs(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The incoming "new_version" value is stored as current_version and passed to hasUpdate
     * together with the URL. A missing key throws JSONException up to the sendToNative callback,
     * which only logs it.
     */
    private void _checkUpdate(JSONObject obj) throws JSONException {
        String url = obj.getString("remote_url");
        String current_version = obj.getString("new_version");

        JSONObject r_obj = new JSONObject();
        r_obj.put("type", "check_update");

        GameUpdateComponent.UPDATE_TYPE update_type = guc.hasUpdate(url, current_version);
        // GAME replies with update 1, other results besides APK reply with update 0, and APK sends
        // no reply because the APK component takes over.
        if (update_type == GameUpdateComponent.UPDATE_TYPE.GAME) {
            r_obj.put("update", 1);
            this._sendToJs(r_obj);
        } else if (update_type == GameUpdateComponent.UPDATE_TYPE.APK) {
            auc.checkApkUpdate(this);
        } else {
            r_obj.put("update", 0);
            this._sendToJs(r_obj);
        }
    }

    /**
     * Only starts the download from remote_url and sends no reply here.
     */
    private void _startUpdate(JSONObject obj) throws JSONException {
        String url = obj.getString("remote_url");
        guc.startUpdate(url);
    }

    private void _handleMessageFromJs(JSONObject obj) throws JSONException {
        Log.i("jj------Android------>", obj.toString() + ", [MSG]");
        // A message without "type" throws here and is only logged by the callback.
        String type = obj.getString("type");

        // Types not listed fall through with no action and no reply.
        switch (type) {
            case "check_update":
                this._checkUpdate(obj);
                break;
            case "start_update":
                this._startUpdate(obj);
                break;
            case "start_after_update":
                this.startEgret();
                break;
            case "get_version":
                this._getCurrentVersion();
                break;
            case "login":
                sdk.login();
                break;
            case "pay":
                sdk.pay(obj);
                break;
            case "payResult":
                sdk.payResult(obj);
                break;
            case "submit":
                sdk.submitRoleInfo(obj);
                break;
            case "switch_account":
                sdk.switchAccount(obj);
                break;
            case "online":
                sdk.sendUserOnline();
                break;
            case "offline":
                sdk.sendUserOffline();
                break;
        }
    }

    /**
     * Answers "get_version" with type "current_version" and the version from the update component.
     */
    private void _getCurrentVersion() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "current_version");
            obj.put("version", guc.getCurrentVersion());

            this._sendToJs(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void _setExternalInterfaces() {
        this.nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // strip a leading byte order mark
                if (message != null && message.startsWith("\uFEFF")) {
                    message = message.substring(1);
                }

                Log.i("jj------Android------>", "Get message from js: " + message);
                try {
                    // 将message转换为Json
                    JSONObject obj = new JSONObject(message);
                    _handleMessageFromJs(obj);

                } catch (JSONException e) {
                    // Malformed JSON, a missing field, or a handler that throws JSONException all
                    // end here; nothing is sent back to the game.
                    Log.e("jj------Android------>", "read the message from js failed");
                    e.printStackTrace();
                }
            }
        });

        // The three "@"-prefixed interfaces only log what the engine reports.
        this.nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.e(TAG, "Get @onState: " + message);
            }
        });

        this.nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.e(TAG, "Get @onError: " + message);
            }
        });

        this.nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.e(TAG, "Get @onJSError: " + message);
            }
        });
    }

    /**
     * Sends the object's string form through "sendToJS"; nativeAndroid must already be set, which
     * startEgret does before anything can call this.
     */
    public void _sendToJs (JSONObject obj) {
        Log.i("jj------Android------>", "send message to js: " + obj.toString());

        this.nativeAndroid.callExternalInterface("sendToJS", obj.toString());
    }

    //sdk生命周期
    @Override
    protected void onStart() {
        super.onStart();
        JqGame.onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused before the SDK here, and resumed before the SDK in onResume.
        if (this.nativeAndroid != null) {
            this.nativeAndroid.pause();
        }
        JqGame.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.nativeAndroid != null) {
            this.nativeAndroid.resume();
        }
        JqGame.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JqGame.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JqGame.onRestart(this);
    }

    //过滤back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is diverted; super still runs for every key, and for back its default
        // path ends in the empty onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }

        return super.onKeyDown(keyCode, event);
    }

    // 点击返回键提示退出
    private void exit() {
        // First press: the flag is set, a toast is shown and the reset is scheduled. A second
        // press within 2000 ms takes the else branch; after the reset it starts over.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次后退键退出游戏", Toast.LENGTH_SHORT).show();

            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            if (nativeAndroid != null) {
                nativeAndroid.exitGame();
            }
            // onDestroy does not run on this path, so the offline report is sent here. It goes out
            // on a background thread, and the whole process ends a moment later to let it leave.
            sdk.sendUserOffline();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JqGame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JqGame.onNewIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        // Offline report first, then SDK exit with an empty listener, then the framework's
        // onDestroy, then the SDK's onDestroy.
        sdk.sendUserOffline();
        JqGame.exit(this, new OnExitListener() {
            @Override
            public void onExit() {

            }
        });
        super.onDestroy();
        JqGame.onDestroy(this);
    }

    /**
     * Left empty so that a back press never finishes the activity; with the back key, the game can
     * only be quit through exit().
     */
    @Override
    public void onBackPressed() {

    }

}
