/*
 * Robolectric tests that play the C++ side of the app. Each test sends named JSON messages through
 * Launcher.call and compares what the activity sent back, read from the log under
 * AndroidNDKHelper's tag, with expected text; some tests also check the SDK logs. Outcomes are
 * chosen beforehand through static switches such as PlayStore, WindRewardedVideoAd and
 * Album.imagePath, or through a local OSS server. Answers are compared as exact strings, so the
 * order of keys inside each JSON answer is part of what is checked.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.Launcher.answers;
import static org.cocos2dx.lua.Launcher.call;
import static org.cocos2dx.lua.Launcher.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.android.billingclient.api.PlayStore;
import com.appsflyer.AppsFlyerLib;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import oss.OssServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void launch() throws Exception {
        activity = Launcher.launch(null);
    }

    /** The messages, written with ' for ". */
    private static List<String> q(String... messages) {
        List<String> list = new ArrayList<>();
        for (String message : messages) {
            // Only the quote character is swapped, here and in json, so an expected text cannot
            // hold a literal apostrophe.
            list.add(message.replace('\'', '"'));
        }
        return list;
    }

    private static JSONObject json(String json) throws Exception {
        return new JSONObject(json.replace('\'', '"'));
    }

    @Test
    public void getDeviceAnswersPlatformVersionAndBundleId() throws Exception {
        call("getDevice", new JSONObject());
        assertEquals(q("getDevice {'pt':'android','version':'1.0.0','bundleid':'sun.com'}"), answers());
    }

    /** Starts the OSS stand-in, and points the app's endpoint, bucket and credentials at it. */
    private static HttpServer initOss(Path folder) throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the endpoint URL.
        HttpServer server = OssServer.start(0, folder);
        call("initArea", new JSONObject().put("endpoint", "http://127.0.0.1:" + server.getAddress().getPort()).put("name", "bkt"));
        call("initSts", json("{'stsAccessId':'id','stsSecretId':'secret','stsSecretToken':'token'}"));
        return server;
    }

    @Test
    public void uploadWithContentStoresTheObject() throws Exception {
        Path folder = Files.createTempDirectory("oss");
        HttpServer server = initOss(folder);
        try {
            call("uploadWithContent", json("{'name':'a/b.txt','content':'hello'}"));
        } finally {
            // Stopping in finally frees the port even when the call throws. Launcher.call has
            // already waited for the upload thread, so the file is complete by now.
            server.stop(0);
        }
        assertEquals("hello", new String(Files.readAllBytes(folder.resolve("bkt/a/b.txt"))));
        // 'upload':'0' is the success answer; the test that uploads before initSts shows '1' for
        // failure.
        assertEquals(q("initArea {'result':0}", "initSts {'result':0}", "uploadWithContent {'upload':'0'}"), answers());
    }

    @Test
    public void uploadWithFileStoresTheFileWithProgress() throws Exception {
        Path folder = Files.createTempDirectory("oss");
        // 300000 seeded random bytes are reproducible and give more than the one progress answer
        // that the size check below needs.
        byte[] content = new byte[300000];
        new Random(1).nextBytes(content);
        Path file = Files.write(folder.resolve("local.bin"), content);
        HttpServer server = initOss(folder);
        try {
            call("uploadWithFile", new JSONObject().put("name", "x.bin").put("content", file.toString()));
        } finally {
            server.stop(0);
        }
        assertTrue(Arrays.equals(content, Files.readAllBytes(folder.resolve("bkt/x.bin"))));
        List<String> answers = answers();
        // remove takes the final upload result off this copy, so the loop below sees only progress
        // answers. The last of those must report 1.
        assertEquals(q("uploadWithFile {'upload':'0'}").get(0), answers.remove(answers.size() - 1));
        assertEquals(q("progress {'progress':1,'name':'x.bin'}").get(0), answers.get(answers.size() - 1));
        assertTrue(answers.size() > 3);
        // Index 2 skips the answers to initArea and initSts.
        for (String answer : answers.subList(2, answers.size())) {
            assertTrue(answer, answer.startsWith("progress {") && answer.endsWith(",\"name\":\"x.bin\"}"));
        }
    }

    @Test
    public void uploadsBeforeInitStsAnswerTheirFailure() throws Exception {
        // No initSts call comes first, so both uploads answer '1'. The getDevice answer after them
        // shows the activity still answers, in order.
        call("uploadWithContent", json("{'name':'a.txt','content':'hello'}"));
        call("uploadWithFile", json("{'name':'b.txt','content':'/nonexistent'}"));
        call("getDevice", new JSONObject());
        assertEquals(q("uploadWithContent {'upload':'1'}", "uploadWithFile {'upload':'1'}",
                "getDevice {'pt':'android','version':'1.0.0','bundleid':'sun.com'}"), answers());
    }

    @Test
    public void uploadImgAnswersTheCompressedImagesPath() throws Exception {
        // A 2000x1500 one-colour PNG is larger than MAX_SIDE, so it must be scaled, and it ends up
        // below its own size as a JPEG.
        File picked = new File(Files.createTempDirectory("album").toFile(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Album answers the picker's result URI with this path.
        Album.imagePath = picked.getPath();
        call("uploadImg", new JSONObject());
        // This is true only if the activity started an ACTION_PICK; the result it receives then
        // leads to the compressed file.
        assertTrue(Launcher.answerAlbum(activity, Activity.RESULT_OK));
        // The copy keeps the picked file's name, .png included, although the check below shows its
        // bytes are JPEG.
        File compressed = new File(activity.getExternalCacheDir(), "photo.png");
        // The JSON answer writes every '/' as '\/', which is why the replace is needed.
        assertEquals(q("uploadImg {'path':'" + compressed.getPath().replace("/", "\\/") + "'}"), answers());
        byte[] jpeg = Files.readAllBytes(compressed.toPath());
        // 0xFFD8 is the JPEG start-of-image marker.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        Bitmap decoded = BitmapFactory.decodeFile(compressed.getPath());
        assertEquals(ImgUtil.MAX_SIDE, decoded.getWidth());
        // 2000x1500 times 1280/2000 gives 1280x960.
        assertEquals(960, decoded.getHeight());
        assertTrue(compressed.length() < picked.length());
    }

    @Test
    public void cancelledPickAnswersNothing() throws Exception {
        call("uploadImg", new JSONObject());
        // The picker was started, but a cancelled result sends no answer at all.
        assertTrue(Launcher.answerAlbum(activity, Activity.RESULT_CANCELED));
        assertEquals(q(), answers());
    }

    @Test
    public void getPlatFormInfoAddsVersionBundleIdAndAKeptDeviceMark() throws Exception {
        call("getPlatFormInfo", json("{'uid':'u1'}"));
        // It is asked twice so the two answers can be compared: the device mark is the same both
        // times, not made anew for each call.
        call("getPlatFormInfo", json("{'uid':'u1'}"));
        JSONObject first = new JSONObject(answers().get(0).substring("getPlatFormInfo ".length()));
        assertEquals("u1", first.getString("uid"));
        assertEquals("1.0.0", first.getString("version"));
        assertEquals("sun.com", first.getString("bundleid"));
        assertEquals(36, first.getString("device_mk").length());
        assertEquals(answers().get(0), answers().get(1));
    }

    @Test
    public void openURLStartsAViewActivity() throws Exception {
        call("openURL", json("{'url':'https://example.org/x'}"));
        // The intent comes from Robolectric's record of started activities; nothing is really
        // launched.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/x"), started.getData());
    }

    @Test
    public void logEventSendsDesignEventsAndAnErrorForANonNumber() throws Exception {
        call("initGaSDK", json("{'version':'1.2','uid':'u1','gameKey':'g','secretKey':'s'}"));
        // Each value is parsed as a number: '3' is sent as design event 3.0 and '12.5' as 12.5,
        // while 'abc' logs an error event and sends no answer. That gives two answers for three
        // keys, in the order the keys are written, which Android's JSONObject keeps.
        call("logEvent", json("{'level_done':'3','coins':'12.5','x':'abc'}"));
        assertEquals(q("logEvent {'isSuccess':'true'}", "logEvent {'isSuccess':'true'}"), answers());
        // The first GameAnalytics line comes from initGaSDK, which sends no answer of its own.
        assertEquals(q("started build 1.2 user u1", "design level_done 3.0", "design coins 12.5",
                "error Error java.lang.NumberFormatException: For input string: 'abc'"), logs("GameAnalytics"));
    }

    @Test
    public void ironSourceRewardedVideoAndInterstitial() throws Exception {
        call("initGaSDK", json("{'version':'1','uid':'u','gameKey':'g','secretKey':'s'}"));
        // This init answers, as the first expected answer shows. The ByteDance and Wind inits, and
        // ironSource's with an empty appKey, send nothing.
        call("initAdSDK", json("{'adPlatform':'ironSource','appKey':'k','uid':'u'}"));
        call("playAd", json("{'adPlatform':'ironSource','placement':'p','uid':'u'}"));
        call("interstitialAd", json("{'adPlatform':'ironSource','placement':'p'}"));
        // Before its own answer, the rewarded video here gets one logEvent answer and the
        // interstitial gets two.
        assertEquals(q("initAdSDK {'isSuccess':'true'}", "logEvent {'isSuccess':'true'}", "playAd {'isSuccess':'true'}",
                "logEvent {'isSuccess':'true'}", "logEvent {'isSuccess':'true'}", "interstitialAd {'isSuccess':'true'}"), answers());
        // subList(1, 4) skips the line that initGaSDK logged; the design values are compared
        // exactly as they are sent.
        assertEquals(q("design RV_AD_IRONSOURCE 2.0", "design IA_AD_IRONSOURCE 1.0", "design IA_AD_IRONSOURCE 2.0"),
                logs("GameAnalytics").subList(1, 4));
    }

    @Test
    public void byteDanceRewardedInterstitialAndFullScreenVideo() throws Exception {
        // There is no initGaSDK call here, yet the logEvent answers still arrive.
        call("initAdSDK", json("{'adPlatform':'ByteDance','appID':'a'}"));
        call("playAd", json("{'adPlatform':'ByteDance','placement':'p','uid':'u'}"));
        call("interstitialAd", json("{'adPlatform':'ByteDance','placement':'p'}"));
        call("fullscreenVideoAd", json("{'placement':'p'}"));
        // The TTAdSdk log records the init together with the appID.
        assertEquals(q("init a Sun"), logs("TTAdSdk"));
        String event = "logEvent {'isSuccess':'true'}";
        assertEquals(q(event, event, "playAd {'isSuccess':'true'}", event, event, "interstitialAd {'isSuccess':'true'}",
                event, event, "fullscreenVideoAd {'isSuccess':'true'}"), answers());
    }

    @Test
    public void windRewardedVideoRewardsOnlyAWatchedVideo() throws Exception {
        call("initAdSDK", json("{'adPlatform':'Wind','appID':'a','appKey':'k'}"));
        // This switch decides whether the viewer watches to the end. False gets playAd 'false' and
        // true gets 'true', each after two logEvent answers.
        WindRewardedVideoAd.letViewerWatchToTheEnd(false);
        call("playAd", json("{'adPlatform':'Wind','placement':'p','uid':'u'}"));
        WindRewardedVideoAd.letViewerWatchToTheEnd(true);
        call("playAd", json("{'adPlatform':'Wind','placement':'p','uid':'u'}"));
        String event = "logEvent {'isSuccess':'true'}";
        assertEquals(q(event, event, "playAd {'isSuccess':'false'}", event, event, "playAd {'isSuccess':'true'}"), answers());
    }

    @Test
    public void adsThatCannotBeShownAnswerTheirFailure() throws Exception {
        // An empty appKey or placement makes each ad call fail, each with one logEvent answer
        // first, while the inits answer nothing.
        call("initAdSDK", json("{'adPlatform':'ironSource','appKey':'','uid':'u'}"));
        call("playAd", json("{'adPlatform':'ironSource','placement':'p','uid':'u'}"));
        call("initAdSDK", json("{'adPlatform':'ByteDance','appID':'a'}"));
        call("playAd", json("{'adPlatform':'ByteDance','placement':'','uid':'u'}"));
        call("interstitialAd", json("{'adPlatform':'ByteDance','placement':''}"));
        // The full-screen failure comes back under the name playAd, as the expected list shows.
        call("fullscreenVideoAd", json("{'placement':''}"));
        call("initAdSDK", json("{'adPlatform':'Wind','appID':'a','appKey':'k'}"));
        call("playAd", json("{'adPlatform':'Wind','placement':'','uid':'u'}"));
        String event = "logEvent {'isSuccess':'true'}";
        // Error fields differ by platform: ironSource gives a code and text, ByteDance's rewarded
        // video gives neither, and Wind gives only its error's text.
        assertEquals(q(event, "playAd {'isSuccess':'false','errorCode':509,'errorInfo':'No ads to show'}",
                event, "playAd {'isSuccess':'false'}",
                event, "interstitialAd {'isSuccess':'false','errorInfo':'code id is empty','errorCode':40006}",
                event, "playAd {'isSuccess':'false','errorInfo':'code id is empty','errorCode':40006}",
                event, "playAd {'isSuccess':'false','errorInfo':'WindAdError{code=600102, message=the placement id is empty}'}"),
                answers());
    }

    @Test
    public void payWithAPaidPurchaseThenConsumeIt() throws Exception {
        // With debug logging on, AppsFlyer logs under the tag checked at the end; the one line
        // expected is that no dev key was given.
        AppsFlyerLib.getInstance().setDebugLog(true);
        // Prices are in micros, so 990000 is 0.99 USD.
        PlayStore.addProduct("gems_100", 990000, "USD");
        PlayStore.letBuyerPay(true);
        call("payWith", json("{'productID':'gems_100'}"));
        JSONObject paid = new JSONObject(answers().get(0).substring("payWith ".length()));
        assertTrue(paid.getBoolean("success"));
        assertEquals("", paid.getString("developerPayload"));
        call("consumeAsync", new JSONObject().put("purchaseToken", paid.getString("purchaseToken")).put("developerPayload", ""));
        // The second consume of the same token fails with ITEM_NOT_OWNED (8), because the first
        // consume took the token out of the store's owned purchases.
        call("consumeAsync", new JSONObject().put("purchaseToken", paid.getString("purchaseToken")).put("developerPayload", ""));
        assertEquals(q("consumeAsync {'isSuccess':'true','errorInfo':'','errorCode':0}",
                "consumeAsync {'isSuccess':'false','errorInfo':'item not owned','errorCode':8}"), answers().subList(1, 3));
        assertEquals(Arrays.asList("[TrackEvent/Launch] AppsFlyer's SDK cannot send any event without providing DevKey."), logs("AppsFlyer_4.8.13"));
    }

    @Test
    public void payWithUnpaidCancelledAndAlreadyOwned() throws Exception {
        PlayStore.letBuyerPay(false);
        // 'none' is not in the catalogue, so it fails with ITEM_UNAVAILABLE (4). 'sword' exists,
        // but the buyer does not pay, which gives USER_CANCELED (1).
        call("payWith", json("{'productID':'none'}"));
        PlayStore.addProduct("sword", 1990000, "EUR");
        call("payWith", json("{'productID':'sword'}"));
        assertEquals(q("payWith {'success':false,'errorInfo':'no such product: [none]','errorCode':4}",
                "payWith {'success':false,'errorCode':1,'errorInfo':'the buyer cancelled the purchase'}"), answers());
        PlayStore.letBuyerPay(true);
        call("payWith", json("{'productID':'sword'}"));
        call("payWith", json("{'productID':'sword'}"));
        assertEquals(4, answers().size());
        JSONObject first = new JSONObject(answers().get(2).substring("payWith ".length()));
        JSONObject again = new JSONObject(answers().get(3).substring("payWith ".length()));
        assertTrue(again.getBoolean("success"));
        assertNotEquals(first.getString("purchaseToken"), again.getString("purchaseToken"));
    }
}
