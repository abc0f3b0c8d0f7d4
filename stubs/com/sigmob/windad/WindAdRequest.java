// Stand-in for the Sigmob ad SDK's ad request (the SDK is not rebuilt here).
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {
    public final String placementId;

    /**
     * userId and options are dropped here, unlike the SDK.
     */
    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
