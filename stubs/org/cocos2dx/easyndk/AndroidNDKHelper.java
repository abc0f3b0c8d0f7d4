// Stand-in for EasyNDK's Java side, whose other end is the game's C++ (not rebuilt here): messages to C++
// are logged (tag AndroidNDKHelper, "<name> <json>"); receiveCppMessage is the entry the C++ side calls.
package org.cocos2dx.easyndk;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {
    public static final String TAG = "AndroidNDKHelper";
    private static Object receiver;

    public static void SetNDKReciever(Object object) {
        receiver = object;
    }

    /**
     * Only logs here, while the real helper passes the message to the native side.
     */
    public static void SendMessageWithParameters(String methodName, JSONObject parameters) {
        Log.i(TAG, methodName + " " + parameters);
    }

    /** A message from C++: calls the receiver's public method of that name, on the caller's thread. */
    public static void receiveCppMessage(String methodName, JSONObject parameters) throws Exception {
        receiver.getClass().getMethod(methodName, JSONObject.class).invoke(receiver, parameters);
    }
}
