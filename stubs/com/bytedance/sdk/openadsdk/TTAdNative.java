// Stand-in for the ByteDance ad SDK's loader and its ad server (not rebuilt here): a load with a code id,
// after init with an app id, answers with a blank ad, whose video is then cached; else onError.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    private final TTAdConfig config;

    TTAdNative(TTAdConfig config) {
        this.config = config;
    }

    public interface LoadErrorListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends LoadErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface InteractionAdListener extends LoadErrorListener {
        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface FullScreenVideoAdListener extends LoadErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    /** Tells the listener why the server sends no ad for the slot, if it sends none. */
    private boolean loadFails(AdSlot slot, LoadErrorListener listener) {
        String error = config.appId.isEmpty() ? "app id is empty" : slot.codeId.isEmpty() ? "code id is empty" : null;
        if (error != null) {
            listener.onError(40006, error);
        }
        return error != null;
    }

    /**
     * Like the other loads, this calls back at once with no request sent, while the SDK answers
     * asynchronously.
     */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!loadFails(slot, listener)) {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        }
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        if (!loadFails(slot, listener)) {
            listener.onInteractionAdLoad(new TTInteractionAd());
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (!loadFails(slot, listener)) {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        }
    }
}
