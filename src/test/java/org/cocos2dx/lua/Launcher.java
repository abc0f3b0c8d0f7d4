/*
 * Test harness around the app's activity, used by AppActivityTest and by run below. launch
 * registers Album and starts the manifest's launcher activity; call delivers one C++ message and
 * returns only after AppActivity's new threads and the main looper are done; answerAlbum answers a
 * started picker; answers and logs read back ShadowLog. Because answers come from the log, they
 * pile up over a test and each read returns the whole list from its start.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.cocos2dx.easyndk.AndroidNDKHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Starts the app as its users do, with Robolectric as the Android host, and plays the C++ side's part:
 * mvn test -Dtest=Launcher -Dcalls=examples/calls.txt -Dimage=examples/photo.jpg
 * Each line of the calls file, "<method> <json>", is delivered through AndroidNDKHelper; every message that
 * the activity sends back to C++ is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /** Launches the manifest's launcher activity, as Android does, and lets it take the album's answers. */
    static AppActivity launch(String imagePath) throws Exception {
        Album.imagePath = imagePath;
        // MediaStore URIs use the media authority, so the picker's image URI reaches Album.
        Robolectric.setupContentProvider(Album.class, "media");
        // Looking up the launch intent starts whatever activity the manifest names; the cast
        // throws if that activity is not an AppActivity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("sun.com");
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity from creation through to resumed, as a real launch would.
        return (AppActivity) Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().get();
    }

    /** Delivers a message from C++ through AndroidNDKHelper, and waits for the work that it started. */
    static void call(String method, JSONObject parameters) throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        AndroidNDKHelper.receiveCppMessage(method, parameters);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads whose class name begins with AppActivity's are awaited, each for at
            // most 30 seconds. Threads of other classes, or threads started after this second
            // snapshot, are not awaited.
            if (!before.contains(thread) && thread.getClass().getName().startsWith(AppActivity.class.getName())) {
                thread.join(30000);
            }
        }
        // This runs after the joins, so work those threads posted to the main thread is run too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the album picker, if the activity started it, with the album's image or a cancel. */
    static boolean answerAlbum(AppActivity activity, int resultCode) {
        // This takes the next started-for-result intent off the record, even when it turns out not
        // to be a picker.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        if (picker == null || !Intent.ACTION_PICK.equals(picker.intent.getAction())) {
            return false;
        }
        // Any id works, since Album answers every URI with the same path.
        Uri image = Uri.withAppendedPath(picker.intent.getData(), "1");
        shadowOf(activity).receiveResult(picker.intent, resultCode, new Intent().setData(image));
        // Unlike call, this does not await threads started by the result; only the main looper is
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Every message that the activity has sent to C++, in order, as "<name> <json>". */
    static List<String> answers() {
        return logs(AndroidNDKHelper.TAG);
    }

    static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.add(item.msg);
        }
        return logs;
    }

    @Test
    public void run() throws Exception {
        AppActivity activity = launch(new java.io.File(System.getProperty("image", "examples/photo.jpg")).getAbsolutePath());
        // Counts the answers already printed. Since answers accumulate, only the new ones are
        // printed after each line.
        int printed = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            // For example, 'getDevice' has no space and gets {}, while 'openURL {"url":"x"}'
            // splits into openURL and its JSON. Bad JSON throws and ends the run.
            String method = space < 0 ? line : line.substring(0, space);
            System.out.println("> " + line);
            call(method, new JSONObject(space < 0 ? "{}" : line.substring(space + 1)));
            // This is tried after every line; when no picker was started, it does nothing and
            // returns false.
            answerAlbum(activity, Activity.RESULT_OK);
            // At most one started activity is taken per line, such as the view that openURL
            // starts.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("started " + started.getAction() + " " + started.getData());
            }
            List<String> answers = answers();
            for (; printed < answers.size(); printed++) {
                System.out.println("< " + answers.get(printed));
            }
        }
    }
}
