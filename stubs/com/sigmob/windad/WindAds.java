// Stand-in for the Sigmob ad SDK (not rebuilt here): startWithOptions keeps the app's options.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds sharedAds = new WindAds();
    private WindAdOptions options;

    public static WindAds sharedAds() {
        return sharedAds;
    }

    public void startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
    }

    public boolean isStarted() {
        return options != null && !options.appId.isEmpty() && !options.appKey.isEmpty();
    }
}
