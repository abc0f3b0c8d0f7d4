// Stand-in for the ironSource ad SDK and its ad server (not rebuilt here): init with an app key makes the
// named ad units ready; shown ads run their listener's callbacks as a watched ad would.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class IronSource {
    public enum AD_UNIT {REWARDED_VIDEO, INTERSTITIAL}

    private static final Set<AD_UNIT> ready = EnumSet.noneOf(AD_UNIT.class);
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setUserId(String id) {
        // no ad server to report the user to
    }

    /**
     * Marks the units ready and reports availability at once, with no ad server, where the SDK
     * does this asynchronously after fetching ads.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        ready.clear();
        if (appKey != null && !appKey.isEmpty()) {
            Collections.addAll(ready, adUnits);
        }
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(ready.contains(AD_UNIT.REWARDED_VIDEO));
        }
    }

    public static void showRewardedVideo(String placementName) {
        if (!ready.contains(AD_UNIT.REWARDED_VIDEO)) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        // Runs the whole watched-ad sequence at once, while the SDK makes these calls as the
        // viewer watches.
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onRewardedVideoAdStarted();
        rewardedVideoListener.onRewardedVideoAdEnded();
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName));
        rewardedVideoListener.onRewardedVideoAdClosed();
    }

    public static void loadInterstitial() {
        if (ready.contains(AD_UNIT.INTERSTITIAL)) {
            interstitialListener.onInterstitialAdReady();
        } else {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(510, "Interstitial is not initialized"));
        }
    }

    public static void showInterstitial(String placementName) {
        if (!ready.contains(AD_UNIT.INTERSTITIAL)) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    /**
     * Empty here, while the SDK uses these to follow the activity's lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
