// Stand-in for the Sigmob ad SDK's rewarded video and its ad server (not rebuilt here): once the SDK is
// started, a load with a placement answers load success and a shown ad plays to its end, unless a test's own
// call lets the viewer close it early; else errors.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd sharedInstance = new WindRewardedVideoAd();
    private static boolean viewerWatchesToTheEnd = true;
    private final Set<String> loaded = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return sharedInstance;
    }

    /** For tests: whether the viewer watches a shown ad to its end, or closes it before. */
    public static void letViewerWatchToTheEnd(boolean toTheEnd) {
        viewerWatchesToTheEnd = toTheEnd;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once on the caller's thread with no ad server, while the SDK loads
     * asynchronously.
     */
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
        // Plays nothing and makes these calls at once, where the SDK shows the video first.
        listener.onVideoAdPlayStart(placementId);
        if (viewerWatchesToTheEnd) {
            listener.onVideoAdPlayEnd(placementId);
        }
        listener.onVideoAdClosed(new WindRewardInfo(viewerWatchesToTheEnd), placementId);
    }
}
