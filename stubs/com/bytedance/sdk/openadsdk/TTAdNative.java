// Stand-in for the ByteDance ad SDK's loader and its ad server (not rebuilt here): a load with a code id,
// after init with an app id, answers with a blank ad, whose video is then cached; else onError.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    private final TTAdConfig config;

    TTAdNative(TTAdConfig config) {
        this.config = config;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    private String error(AdSlot slot) {
        if (config.appId.isEmpty()) {
            return "app id is empty";
        }
        return slot.codeId.isEmpty() ? "code id is empty" : null;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        String error = error(slot);
        if (error != null) {
            listener.onError(40006, error);
            return;
        }
        listener.onRewardVideoAdLoad(new TTRewardVideoAd());
        listener.onRewardVideoCached();
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        String error = error(slot);
        if (error != null) {
            listener.onError(40006, error);
            return;
        }
        listener.onInteractionAdLoad(new TTInteractionAd());
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        String error = error(slot);
        if (error != null) {
            listener.onError(40006, error);
            return;
        }
        listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
        listener.onFullScreenVideoCached();
    }
}
