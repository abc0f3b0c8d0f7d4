// Stand-in for the GameAnalytics SDK's error severity (the SDK is not served).
package com.gameanalytics.sdk;

/**
 * Holds only Error, while the SDK's enum has more severities.
 */
public enum GAErrorSeverity {
    Error
}
