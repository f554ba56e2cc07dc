// Stand-in for the Egret native player (org.egret.egretnativeandroid, not served by any registry). It renders
// nothing (the game is not in this project): it keeps the start url, gives a plain FrameLayout, keeps each
// page-to-native interface by name so a page message can be delivered with deliverFromPage, and keeps (and
// logs) every native-to-page call in sentToPage. The last instance made is in `current`.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    public static EgretNativeAndroid current;

    public final Config config = new Config();
    public final List<String[]> sentToPage = new ArrayList<>();
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final FrameLayout rootFrameLayout;
    private String url;

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
        current = this;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        return true;
    }

    public String getUrl() {
        return url;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String value) {
        Log.i("EgretNativeAndroid", "to page " + name + ": " + value);
        sentToPage.add(new String[]{name, value});
    }

    /** Delivers a message from the game page to the interface set under name; false if none is set. */
    public boolean deliverFromPage(String name, String message) {
        INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
        if (nativeInterface == null) return false;
        nativeInterface.callback(message);
        return true;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void exitGame() {
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }
}
