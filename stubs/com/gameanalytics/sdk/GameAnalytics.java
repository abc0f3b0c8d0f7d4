// Stand-in for the GameAnalytics SDK and its collector (not served): keeps build and user id, starts with
// a game key and a secret key, and logs each event it takes (tag GameAnalytics) once started.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";
    private static boolean infoLog;
    private static boolean started;
    private static String build = "";
    private static String userId = "";

    public static void setEnabledInfoLog(boolean enabled) {
        infoLog = enabled;
    }

    public static void configureBuild(String value) {
        build = value;
    }

    public static void configureUserId(String value) {
        userId = value;
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        started = !gameKey.isEmpty() && !secretKey.isEmpty();
        if (!started) {
            Log.w(TAG, "refused: empty game key or secret key");
        } else if (infoLog) {
            Log.i(TAG, "started build " + build + " user " + userId);
        }
    }

    public static void addDesignEventWithEventId(String eventId, double value) {
        event("design " + eventId + " " + value);
    }

    public static void addErrorEventWithSeverity(GAErrorSeverity severity, String message) {
        event("error " + severity + " " + message);
    }

    /**
     * Only logs here, where the SDK sends the event to its collector.
     */
    private static void event(String event) {
        if (started) {
            Log.i(TAG, event);
        } else {
            Log.w(TAG, "not started, dropped: " + event);
        }
    }
}
