// Stand-in for the Gism SDK's init config (not served by any registry).
package lib.gism.event;

import android.app.Application;

public class GismSetup {

    public static Builder create(Application application) {
        return new Builder();
    }

    public static class Builder {
        public Builder setAppId(String appId) { return this; }
        public Builder setAppName(String appName) { return this; }
        public Builder setMid(String mid) { return this; }

        public GismSetup build() {
            return new GismSetup();
        }
    }
}
