// Stand-in for the Gism (UC/Alibaba ad analytics) SDK, not served by any registry: the one target of the
// code's GismTracker names. Sends nothing.
package lib.gism.event;

public class GismTracker {
    public static void setup() {
    }

    public static void init(GismSetup setup) {
    }

    public static void init() {
    }

    public static void activate() {
    }

    public static void trackActivation() {
    }

    public static void track(Object event) {
    }

    public static void trackEvent(Object event) {
    }

    public static void onEvent(Object event) {
    }

    public static void onPause() {
    }

    public static void onResume() {
    }
}
