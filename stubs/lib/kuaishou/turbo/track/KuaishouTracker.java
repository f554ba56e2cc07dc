// Stand-in for Kuaishou's "TurboAgent" ad analytics SDK (not served by any registry): the one target of the
// code's KuaishouTracker names. Sends nothing.
package lib.kuaishou.turbo.track;

import android.app.Activity;

public class KuaishouTracker {
    public static void init(KuaishouConfig config) {
    }

    public static void onPageResume(Activity activity) {
    }

    public static void onPagePause(Activity activity) {
    }

    public static void onAppActive() {
    }

    public static void reportLevel(int level) {
    }

    public static void onCreateRole(String roleName) {
    }

    public static void reportPay(double amount) {
    }

    public static void reportPayment(double amount) {
    }

    public static void reportRegister() {
    }

    public static void report() {
    }
}
