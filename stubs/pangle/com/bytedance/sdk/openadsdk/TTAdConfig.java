/** Stand-in for Pangle TTAdConfig (ad SDK, not served): the values the app configures. */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId, appName;
    boolean debug;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
