/* Stand-in for the analytics service of the same name: nothing is sent, as no such service is reachable here. */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    public static class Builder {
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
