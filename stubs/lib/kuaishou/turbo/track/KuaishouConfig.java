// Stand-in for Kuaishou "TurboAgent" SDK's init config (not served by any registry).
package lib.kuaishou.turbo.track;

import android.content.Context;

public class KuaishouConfig {

    public static class Builder {
        public static Builder create(Context context) {
            return new Builder();
        }

        public Builder setAppId(String appId) { return this; }
        public Builder setAppName(String appName) { return this; }
        public Builder setMid(String mid) { return this; }
        public Builder setDebug(boolean debug) { return this; }

        public KuaishouConfig build() {
            return new KuaishouConfig();
        }
    }
}
