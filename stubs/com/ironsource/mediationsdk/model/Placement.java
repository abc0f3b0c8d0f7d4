// Stand-in for the ironSource ad SDK's placement (the SDK is not rebuilt here).
package com.ironsource.mediationsdk.model;

public class Placement {
    /**
     * Only a name here, while the SDK's Placement also holds its reward.
     */
    public final String name;

    public Placement(String name) {
        this.name = name;
    }
}
