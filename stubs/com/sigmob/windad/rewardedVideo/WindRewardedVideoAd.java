// Stand-in for the Sigmob ad SDK's rewarded video and its ad server (not rebuilt here): once the SDK is
// started, a load with a placement answers load success and a shown ad plays to its end; else errors.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd sharedInstance = new WindRewardedVideoAd();
    private final Set<String> loaded = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return sharedInstance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WindAdRequest request) {
        String placementId = request.placementId;
        if (!WindAds.sharedAds().isStarted()) {
            listener.onVideoAdLoadError(new WindAdError(600100, "the SDK is not started"), placementId);
        } else if (placementId == null || placementId.isEmpty()) {
            listener.onVideoAdLoadError(new WindAdError(600102, "the placement id is empty"), placementId);
        } else {
            loaded.add(placementId);
            listener.onVideoAdLoadSuccess(placementId);
        }
    }

    public void show(Activity activity, WindAdRequest request) {
        String placementId = request.placementId;
        if (!loaded.remove(placementId)) {
            listener.onVideoAdPlayError(new WindAdError(600103, "no ad is loaded"), placementId);
            return;
        }
        listener.onVideoAdPlayStart(placementId);
        listener.onVideoAdPlayEnd(placementId);
        listener.onVideoAdClosed(new WindRewardInfo(), placementId);
    }
}
