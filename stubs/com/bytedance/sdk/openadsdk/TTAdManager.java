// Stand-in for the ByteDance ad SDK's ad manager (the SDK is not rebuilt here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public void requestPermissionIfNecessary(Context context) {
        // the blank ads need no phone state or storage
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(config);
    }
}
