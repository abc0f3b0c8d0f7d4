// Stand-in for the Sigmob ad SDK's reward info (the SDK is not rebuilt here).
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
}
