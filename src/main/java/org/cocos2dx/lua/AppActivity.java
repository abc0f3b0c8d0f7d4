/*
 * Connects the native game layer to Android services. Native code calls this activity's public
 * methods through AndroidNDKHelper, passing a JSONObject of arguments. Each method answers, often
 * later from an SDK callback, with a named JSONObject that sendMessageToCpp delivers on the GL
 * thread. The calls cover object-storage uploads, gallery photo picking and compression, device
 * info, GameAnalytics events, rewarded, interstitial and full-screen ads on three platforms, and
 * Google Play purchases. Fields carry state between calls, so order matters: initArea before
 * initSts, and initSts before uploads. initAdSDK must come before the ad calls of its platform,
 * and payWith before consumeAsync.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.gameanalytics.sdk.GAErrorSeverity;
import com.gameanalytics.sdk.GameAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.easyndk.AndroidNDKHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import sun.com.R;

/**
 * Implementing PurchasesUpdatedListener lets payWith pass this activity to the BillingClient
 * builder as its listener, so the outcome of every launched billing flow arrives in
 * onPurchasesUpdated rather than in a per-call callback.
 */
public class AppActivity extends Cocos2dxActivity implements PurchasesUpdatedListener {
    /**
     * Request code passed to startActivityForResult when selectAlbum opens the gallery picker.
     */
    public static final int REQUEST_ALBUM = 1;
    private static final String TAG = "AppActivity";
    /**
     * The three platform names are matched against the adPlatform argument with case-sensitive
     * equals. A value matching none of them makes the ad methods do nothing and send no reply,
     * except fullscreenVideoAd, which ignores adPlatform.
     */
    private static final String PLATFORM_SIGMOB = "Wind";
    private static final String PLATFORM_BYTEDANCE = "ByteDance";
    private static final String PLATFORM_IRONSOURCE = "ironSource";

    /**
     * Storage client, null until the thread started by initSts assigns it. Both upload methods
     * call it directly, so initSts must have replied before an upload is requested.
     */
    private OSS oss;
    /**
     * Filled by initArea and read by initSts when its thread builds the client. Missing keys leave
     * empty strings, because optString returns "" for absent names.
     */
    private String endPoint = "";
    private String bucketName = "";
    /**
     * Rebuilt on every payWith call, so consumeAsync and the already-owned path in
     * onPurchasesUpdated always use the client from the latest payWith. It is null before the
     * first one.
     */
    private BillingClient billingClient;
    /**
     * SKU details matched by the latest payWith query, kept so onPurchasesUpdated can report
     * price, type, id and currency to AppsFlyer.
     */
    private SkuDetails currentSkuDetails;
    /**
     * ByteDance ad objects, assigned only in the ByteDance branch of initAdSDK. The ByteDance
     * paths of playAd, interstitialAd and fullscreenVideoAd use mTTAdNative without a null check.
     */
    private TTAdManager ttAdManager;
    private TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);

        //不是任务栈根时跳过后续初始化
        if (!isTaskRoot()) {
            // An instance that is not the task root returns here without registering with
            // AndroidNDKHelper, so it never becomes the receiver for native calls.
            return;
        }

        //初始化Cpp 与 Java 通信 环境
        AndroidNDKHelper.SetNDKReciever(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IronSource gets the activity's resume and pause forwarded here; these calls run whether
        // or not initAdSDK has initialised it.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * The parameters are ignored; this only opens the gallery picker. The reply named "uploadImg"
     * is sent later from onActivityResult, through the private File overload.
     */
    public void uploadImg(JSONObject parameters) {
        selectAlbum();
    }

    /**
     * Stores the endpoint and bucket for later storage calls and always replies result 0, even
     * when either key is missing. It must precede initSts, because initSts reads endPoint when its
     * thread runs.
     */
    public void initArea(JSONObject parameters) {
        endPoint = parameters.optString("endpoint");
        bucketName = parameters.optString("name");
        try {
            sendMessageToCpp("initArea", new JSONObject()
                    .put("result", 0));
        } catch (JSONException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds an STS credential provider from the three token strings and creates the storage
     * client on a new thread. It replies "initSts" with result 0 once oss is assigned; an upload
     * requested before that reply finds oss still null.
     */
    public void initSts(JSONObject parameters) {
        String stsAccessId = parameters.optString("stsAccessId");
        String stsSecretId = parameters.optString("stsSecretId");
        String stsSecretToken = parameters.optString("stsSecretToken");
        final OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsAccessId, stsSecretId, stsSecretToken);
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                oss = new OSSClient(getApplicationContext(), endPoint, credentialProvider);
                try {
                    sendMessageToCpp("initSts", new JSONObject()
                            .put("result", 0));
                } catch (JSONException e) {
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    public void uploadWithContent(JSONObject parameters) {
        String name = parameters.optString("name");
        String content = parameters.optString("content");
        // The content string is uploaded as bytes in the platform default charset, under key name
        // in bucketName. putObject runs on the calling thread and blocks it until the upload ends.
        PutObjectRequest put = new PutObjectRequest(bucketName, name, content.getBytes());
        try {
            oss.putObject(put);
            sendMessageToCpp("uploadWithContent", new JSONObject()
                    .put("upload", "0"));
        } catch (Exception e) {
            // Any exception, including one from a still-null oss, is reported through CrashReport
            // and answered with upload "1"; success answers "0".
            CrashReport.postCatchedException(e);
            try {
                sendMessageToCpp("uploadWithContent", new JSONObject()
                        .put("upload", "1"));
            } catch (JSONException e1) {
                CrashReport.postCatchedException(e1);
                e1.printStackTrace();
            }
        }
    }

    public void uploadWithFile(JSONObject parameters) {
        // Here "content" carries a local file path rather than data; the file is stored under
        // serverPath in bucketName.
        final String serverPath = parameters.optString("name");
        String filePath = parameters.optString("content");
        final PutObjectRequest put = new PutObjectRequest(bucketName, serverPath, filePath);
        // 设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                try {
                    // Progress is sent as a fraction together with the object name: 512 of 2048
                    // bytes gives 0.25. A totalSize of 0 makes the float division NaN or infinite,
                    // which JSONObject.put rejects with JSONException, ending in the catch below.
                    sendMessageToCpp("progress", new JSONObject()
                            .put("progress", (float) currentSize / totalSize)
                            .put("name", serverPath));
                } catch (JSONException e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                    Toast.makeText(AppActivity.this, "上传失败（" + e.toString() + "）", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The upload blocks, so it runs on its own thread. Progress callbacks and the final
        // "uploadWithFile" reply come from that thread: "0" on success, "1" on any exception.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    oss.putObject(put);
                    sendMessageToCpp("uploadWithFile", new JSONObject()
                            .put("upload", "0"));
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                    try {
                        sendMessageToCpp("uploadWithFile", new JSONObject()
                                .put("upload", "1"));
                    } catch (JSONException e1) {
                        CrashReport.postCatchedException(e1);
                        e1.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Opens the system picker for external images; the chosen item comes back in onActivityResult.
     */
    private void selectAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data sends nothing to native code, so the uploadImg request
        // then gets no reply.
        if (RESULT_OK == resultCode && null != data) {
            // The picked content URI is resolved to a file path by querying its DATA column.
            String[] proj = {MediaStore.Images.Media.DATA};
            Uri uri = data.getData();

            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return;
            }
            // An empty cursor or a missing DATA column also ends silently. After a successful
            // query the cursor is closed on every path.
            if (!cursor.moveToFirst() || cursor.getColumnIndex(proj[0]) < 0) {
                cursor.close();
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(proj[0]));
            cursor.close();

            File img = new File(path);
            uploadImg(img);
        }

    }

    /**
     * Compresses the picked image with ImgUtil into the external cache directory under the same
     * file name. The path of the compressed file is then sent as "path" in the "uploadImg" reply.
     */
    private void uploadImg(File file) {
        try {
            sendMessageToCpp("uploadImg", new JSONObject()
                    .put("path", ImgUtil.compressImg(file.getAbsolutePath(), getExternalCacheDir().getAbsolutePath() + "/" + file.getName()).getPath()));
        } catch (JSONException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * Adds version, bundle id and a persistent device id to the caller's own parameters object and
     * echoes it back, overwriting any keys with the same names.
     */
    public void getPlatFormInfo(JSONObject parameters) {

        SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
        // The id is a random UUID created on the first call and saved in the "config" preferences,
        // so later calls return the same value. apply writes it asynchronously.
        String deviceID = preferences.getString("deviceID", "");
        if (deviceID.isEmpty()) {
            deviceID = UUID.randomUUID().toString();
            preferences.edit().putString("deviceID", deviceID).apply();
        }
        try {
            parameters.put("version", getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName);
            parameters.put("bundleid", getPackageName());
            parameters.put("device_mk", deviceID);
        } catch (JSONException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
        // The send sits outside the try, so a failed package lookup still produces a reply,
        // carrying whichever keys were added before the exception.
        sendMessageToCpp("getPlatFormInfo", parameters);
    }


    /**
     * Replies with platform, version name and package name. If the package lookup or JSON building
     * fails, no reply is sent at all.
     */
    public void getDevice(JSONObject parameters) {
        try {
            sendMessageToCpp("getDevice", new JSONObject()
                    .put("pt", "android")
                    .put("version", getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES).versionName)
                    .put("bundleid", getPackageName()));
        } catch (JSONException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * Info logging, build and user id are set before initializeWithGameKey. The game and secret
     * keys come from the native caller, and no reply is sent.
     */
    public void initGaSDK(JSONObject parameters) {
        GameAnalytics.setEnabledInfoLog(true);
        GameAnalytics.configureBuild(parameters.optString("version"));
        GameAnalytics.configureUserId(parameters.optString("uid"));
        GameAnalytics.initializeWithGameKey(this, parameters.optString("gameKey"), parameters.optString("secretKey"));
    }

    /**
     * Treats every key as a design event id and its value as a number: {"LEVEL_DONE":"3"} adds
     * event LEVEL_DONE with value 3.0. Each successful key sends its own "logEvent" reply, so two
     * keys give two replies and an empty object gives none.
     */
    public void logEvent(JSONObject parameters) {

        Iterator<String> iterator = parameters.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = parameters.optString(key);

            try {
                GameAnalytics.addDesignEventWithEventId(key, Double.parseDouble(value));
                sendMessageToCpp("logEvent", new JSONObject().put("isSuccess", "true"));
            } catch (NumberFormatException e) {
                // A value that does not parse as a double, such as "abc", is logged as a
                // GameAnalytics error event and that key gets no reply. Later keys are still
                // processed.
                GameAnalytics.addErrorEventWithSeverity(GAErrorSeverity.Error, e.toString());
            } catch (NullPointerException e) {
                GameAnalytics.addErrorEventWithSeverity(GAErrorSeverity.Error, e.toString());
            } catch (JSONException e) {
                GameAnalytics.addErrorEventWithSeverity(GAErrorSeverity.Error, e.toString());
            }
        }
    }

    /**
     * Wraps one key and value into a JSONObject for the public logEvent, so every ad status logged
     * here also sends a "logEvent" reply to native code. In the ad callbacks, "0" is logged on
     * failure, "1" on load, "2" on show, "3" on click and "4" on skip.
     */
    private void logEvent(String key, String value) {
        try {
            logEvent(new JSONObject().put(key, value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the url string to whatever app handles ACTION_VIEW for it; no reply is sent.
     */
    public void openURL(JSONObject parameters) {
        String url = parameters.optString("url");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Initialises the one ad platform chosen by adPlatform. appID is used by ByteDance and Sigmob,
     * appKey by IronSource and Sigmob, and uid only by IronSource. Only the IronSource branch ever
     * replies "initAdSDK". The Sigmob branch starts WindAds with the application context.
     */
    public void initAdSDK(JSONObject parameters) {
        String appID = parameters.optString("appID");
        String appKey = parameters.optString("appKey");
        //将要初始化的广告平台
        String adPlatform = parameters.optString("adPlatform");
        String uid = parameters.optString("uid");
        if (PLATFORM_IRONSOURCE.equals(adPlatform)) {
            // The rewarded-video listener is installed before IronSource.init, so callbacks raised
            // by initialisation have a receiver. It also sends the IronSource "playAd" outcomes,
            // since playAd itself only calls showRewardedVideo.
            IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                @Override
                public void onRewardedVideoAvailabilityChanged(boolean canShowAd) {
                    // Only a change to available replies, and this can happen several times, each
                    // sending another "initAdSDK" success. A change to unavailable sends nothing.
                    if (canShowAd) {
                        try {
                            sendMessageToCpp("initAdSDK", new JSONObject().put("isSuccess", "true"));
                        } catch (JSONException e) {
                        }
                    }
                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoAdClosed() {

                }

                @Override
                public void onRewardedVideoAdStarted() {
                    logEvent("RV_AD_IRONSOURCE", "2");
                }

                @Override
                public void onRewardedVideoAdEnded() {

                }

                @Override
                public void onRewardedVideoAdRewarded(Placement placement) {
                    try {
                        sendMessageToCpp("playAd", new JSONObject().put("isSuccess", "true"));
                    } catch (JSONException e) {
                        CrashReport.postCatchedException(e);
                    }
                }

                @Override
                public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                    logEvent("RV_AD_IRONSOURCE", "0");
                    try {
                        sendMessageToCpp("playAd", new JSONObject().put("isSuccess", "false")
                                .put("errorCode", ironSourceError.getErrorCode())
                                .put("errorInfo", ironSourceError.getErrorMessage()));
                    } catch (JSONException e) {
                        CrashReport.postCatchedException(e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRewardedVideoAdClicked(Placement placement) {
                    logEvent("RV_AD_IRONSOURCE", "3");
                }
            });
            IronSource.setUserId(uid);
            // Both the rewarded-video and interstitial units are initialised here, which the
            // IronSource branch of interstitialAd relies on.
            IronSource.init(this, appKey, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
        } else if (PLATFORM_BYTEDANCE.equals(adPlatform)) {
            // The app name given to the ad SDK comes from the app_name string resource.
            TTAdSdk.init(this,
                    new TTAdConfig.Builder()
                            .appId(appID)
                            .useTextureView(true)
                            .appName(getString(R.string.app_name))
                            .build());

            ttAdManager = TTAdSdk.getAdManager();
            //根据系统信息请求必要权限，如手机状态或存储权限
            ttAdManager.requestPermissionIfNecessary(this);
            // mTTAdNative is the loader used by every ByteDance ad request in this class.
            mTTAdNative = ttAdManager.createAdNative(this);
        } else if (PLATFORM_SIGMOB.equals(adPlatform)) {
            //初始化Sigmob
            WindAds.sharedAds().startWithOptions(getApplication(), new WindAdOptions(appID, appKey));
        }
    }

    //播放激励视频广告
    public void playAd(JSONObject parameters) {
        // Plays a rewarded video on the UI thread for the chosen platform and answers "playAd"
        // with isSuccess from that platform's callbacks. IronSource shows straight away by
        // placement name. ByteDance and Sigmob first load, using placement as the code or
        // placement id and uid as the user id, and show only once loading succeeds.
        final String adPlatform = parameters.optString("adPlatform");
        final String uid = parameters.optString("uid");
        final String placement = parameters.optString("placement");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (PLATFORM_IRONSOURCE.equals(adPlatform)) {
                    IronSource.showRewardedVideo(placement);
                } else if (PLATFORM_BYTEDANCE.equals(adPlatform)) {
                    //创建广告请求参数AdSlot
                    final AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(placement)
                            .setSupportDeepLink(true)
                            .setUserID(uid)
                            .build();

                    //请求广告，加载成功后展示
                    mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                        // A load failure is logged and also reported to GameAnalytics as an error,
                        // then answered with isSuccess "false".
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            logEvent("AD_LOAD_BYTE_DANCE", "0");
                            GameAnalytics.addErrorEventWithSeverity(GAErrorSeverity.Error, errorMessage);
                            try {
                                sendMessageToCpp("playAd", new JSONObject().put("isSuccess", "false"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Showing happens only inside the load callback, after the interaction
                        // listener is attached, so every show event of this ad reaches that
                        // listener.
                        @Override
                        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                            logEvent("RV_AD_BYTE_DANCE", "1");
                            ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onAdShow() {
                                    logEvent("RV_AD_BYTE_DANCE", "2");
                                }

                                @Override
                                public void onAdVideoBarClick() {
                                    logEvent("RV_AD_BYTE_DANCE", "3");
                                }

                                @Override
                                public void onAdClose() {

                                }

                                @Override
                                public void onVideoComplete() {

                                }

                                @Override
                                public void onVideoError() {
                                    logEvent("RV_AD_BYTE_DANCE", "0");
                                    try {
                                        sendMessageToCpp("playAd", new JSONObject().put("isSuccess", "false"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                // The reward-verification result becomes the reply:
                                // String.valueOf(true) sends "true", so a failed verification
                                // sends "false".
                                @Override
                                public void onRewardVerify(boolean rewardVerified, int rewardAmount, String rewardName) {
                                    try {
                                        sendMessageToCpp("playAd", new JSONObject().put("isSuccess", String.valueOf(rewardVerified)));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            ttRewardVideoAd.showRewardVideoAd(AppActivity.this);
                        }

                        @Override
                        public void onRewardVideoCached() {

                        }
                    });
                } else if (PLATFORM_SIGMOB.equals(adPlatform)) {
                    // The listener is set on the shared instance at each call, capturing this
                    // call's placement and uid. The load that follows reports to it.
                    WindRewardedVideoAd.sharedInstance().setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {


                        @Override
                        public void onVideoAdPreLoadSuccess(String placementId) {

                        }

                        @Override
                        public void onVideoAdPreLoadFail(String placementId) {

                        }

                        @Override
                        public void onVideoAdLoadSuccess(String placementId) {
                            logEvent("RV_AD_SIGMOB", "1");
                            // Showing uses a fresh request with the same placement and uid as the
                            // load.
                            WindAdRequest request = new WindAdRequest(placement, uid, null);
                            WindRewardedVideoAd.sharedInstance().show(AppActivity.this, request);
                        }

                        @Override
                        public void onVideoAdPlayStart(String placementId) {
                            logEvent("RV_AD_SIGMOB", "2");
                        }

                        @Override
                        public void onVideoAdPlayEnd(String placementId) {

                        }

                        @Override
                        public void onVideoAdClicked(String placementId) {
                            logEvent("RV_AD_SIGMOB", "3");
                        }

                        @Override
                        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                            try {
                                // The reply is sent only when the ad closes, and its value depends
                                // on whether the video was watched to completion.
                                sendMessageToCpp("playAd", new JSONObject().put("isSuccess", String.valueOf(windRewardInfo.isComplete())));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Load and play errors both answer isSuccess "false", with the error text
                        // in errorInfo.
                        @Override
                        public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                            logEvent("RV_AD_SIGMOB", "0");
                            try {
                                sendMessageToCpp("playAd", new JSONObject().put("isSuccess", "false").put("errorInfo", windAdError.toString()));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                            logEvent("RV_AD_SIGMOB", "0");
                            try {
                                sendMessageToCpp("playAd", new JSONObject().put("isSuccess", "false").put("errorInfo", windAdError.toString()));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                    //创建广告请求参数WindRequest, 开发者广告请求参数
                    WindAdRequest request = new WindAdRequest(placement, uid, null);
                    //Sigmob激励视频加载广告
                    WindRewardedVideoAd.sharedInstance().loadAd(request);
                }
            }

        });

    }

    //播放插屏广告
    public void interstitialAd(JSONObject parameters) {
        // Loads and shows an interstitial and answers "interstitialAd". isSuccess is "true" when
        // the ad is closed, and "false" with errorInfo and errorCode when loading or showing
        // fails. Platforms other than IronSource and ByteDance do nothing and send no reply.
        String adPlatform = parameters.optString("adPlatform");
        final String placement = parameters.optString("placement");
        if (PLATFORM_IRONSOURCE.equals(adPlatform)) {

            // The listener is replaced on every call so it captures this call's placement.
            // loadInterstitial below leads to onInterstitialAdReady, which shows the ad.
            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdReady() {
                    logEvent("IA_AD_IRONSOURCE", "1");
                    IronSource.showInterstitial(placement);
                }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                    logEvent("IA_AD_IRONSOURCE", "0");
                    try {
                        sendMessageToCpp("interstitialAd", new JSONObject().put("isSuccess", "false")
                                .put("errorInfo", ironSourceError.getErrorMessage())
                                .put("errorCode", ironSourceError.getErrorCode()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onInterstitialAdOpened() {

                }

                @Override
                public void onInterstitialAdClosed() {
                    try {
                        sendMessageToCpp("interstitialAd", new JSONObject().put("isSuccess", "true"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInterstitialAdShowSucceeded() {
                    logEvent("IA_AD_IRONSOURCE", "2");
                }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                    logEvent("IA_AD_IRONSOURCE", "0");
                    try {
                        sendMessageToCpp("interstitialAd", new JSONObject().put("isSuccess", "false")
                                .put("errorInfo", ironSourceError.getErrorMessage())
                                .put("errorCode", ironSourceError.getErrorCode()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onInterstitialAdClicked() {
                    logEvent("IA_AD_IRONSOURCE", "3");
                }
            });
            IronSource.loadInterstitial();
        } else if (PLATFORM_BYTEDANCE.equals(adPlatform)) {
            // Relies on mTTAdNative from the ByteDance branch of initAdSDK. The ad is shown from
            // the load callback after its interaction listener is attached.
            mTTAdNative.loadInteractionAd(new AdSlot.Builder()
                    .setCodeId(placement)
                    .build(), new TTAdNative.InteractionAdListener() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    logEvent("IA_AD_BYTEDANCE", "0");
                    try {
                        sendMessageToCpp("interstitialAd", new JSONObject().put("isSuccess", "false")
                                .put("errorInfo", errorMessage)
                                .put("errorCode", errorCode));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                    logEvent("IA_AD_BYTEDANCE", "1");
                    ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            logEvent("IA_AD_BYTEDANCE", "3");
                        }

                        @Override
                        public void onAdShow() {
                            logEvent("IA_AD_BYTEDANCE", "2");
                        }

                        @Override
                        public void onAdDismiss() {
                            try {
                                sendMessageToCpp("interstitialAd", new JSONObject().put("isSuccess", "true"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    ttInteractionAd.showInteractionAd(AppActivity.this);
                }
            });
        }
    }

    /**
     * Loads and shows a ByteDance full-screen video whatever the platform argument says. A load
     * error is answered under the name "playAd" with errorInfo and errorCode. Every outcome after
     * loading answers "fullscreenVideoAd" with isSuccess "true".
     */
    public void fullscreenVideoAd(JSONObject parameters) {

        String placement = parameters.optString("placement");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placement)
                .setImageAcceptedSize(1080, 1920)
                .setSupportDeepLink(true)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                logEvent("FV_AD_BYTEDANCE", "0");
                try {
                    sendMessageToCpp("playAd", new JSONObject()
                            .put("isSuccess", "false")
                            .put("errorInfo", errorMessage)
                            .put("errorCode", errorCode));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                logEvent("FV_AD_BYTEDANCE", "1");
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // Records that completion or skip has already replied, so the close that
                    // follows does not reply a second time. Watching to the end sends one reply
                    // from onVideoComplete and none from onAdClose. Closing without either event
                    // replies from onAdClose.
                    private boolean answered;

                    @Override
                    public void onAdShow() {
                        logEvent("FV_AD_BYTEDANCE", "2");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        logEvent("FV_AD_BYTEDANCE", "3");
                    }

                    @Override
                    public void onAdClose() {
                        if (answered) {
                            return;
                        }
                        try {
                            sendMessageToCpp("fullscreenVideoAd", new JSONObject().put("isSuccess", "true"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onVideoComplete() {
                        answered = true;
                        try {
                            sendMessageToCpp("fullscreenVideoAd", new JSONObject().put("isSuccess", "true"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSkippedVideo() {
                        logEvent("FV_AD_BYTEDANCE", "4");
                        answered = true;
                        try {
                            sendMessageToCpp("fullscreenVideoAd", new JSONObject().put("isSuccess", "true"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                ttFullScreenVideoAd.showFullScreenVideoAd(AppActivity.this);
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    //Google Play 内购
    public void payWith(final JSONObject parameters) {
        // Starts a purchase by building a new BillingClient with this activity as purchase
        // listener and pending purchases enabled. It connects, queries the single in-app product,
        // then launches its billing flow. The final result arrives in onPurchasesUpdated; this
        // method replies "payWith" itself only when the product query fails or returns nothing.
        final String productID = parameters.optString("productID");
        //初始化 BillingClient
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        //连接服务
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // A setup result other than OK, or a later disconnect, sends no reply.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //通过id查询Google Play对应的产品信息
                    List<String> skuList = new ArrayList<>();
                    skuList.add(productID);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    //判断 是否 获取到正确的内购信息
                                    int responseCode = billingResult.getResponseCode();
                                    String debugMessage = billingResult.getDebugMessage();

                                    // With a non-empty list, a flow is launched for each entry
                                    // whose SKU equals productID. A list without a match launches
                                    // nothing and sends no reply.
                                    if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() != 0) {
                                        for (SkuDetails skuDetails : skuDetailsList) {
                                            String sku = skuDetails.getSku();
                                            if (sku.equals(productID)) {
                                                // Saved before launching, so onPurchasesUpdated can
                                                // read this product's price for revenue tracking.
                                                currentSkuDetails = skuDetails;
                                                //创建支付流程参数
                                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                        .setSkuDetails(skuDetails)
                                                        .build();
                                                //唤起 Google Play 支付界面
                                                billingClient.launchBillingFlow(AppActivity.this, billingFlowParams);
                                            }
                                        }
                                    } else {
                                        //获取内购信息失败 ，返回错误信息及错误码
                                        try {
                                            // Here success is a JSON boolean, unlike the string
                                            // flags used in the ad replies.
                                            sendMessageToCpp("payWith", new JSONObject()
                                                    .put("success", false)
                                                    .put("errorInfo", debugMessage)
                                                    .put("errorCode", responseCode));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                }

            }
        });


    }

    //付款成功后消耗该购买以完成交易
    public void consumeAsync(JSONObject parameters) {
        // Consumes a purchase using the token and payload from the successful "payWith" reply, on
        // the client built by the latest payWith. The "consumeAsync" reply always carries
        // errorInfo and errorCode, with isSuccess "true" only for an OK response.
        String purchaseToken = parameters.optString("purchaseToken");
        String developerPayload = parameters.optString("developerPayload");
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .setDeveloperPayload(developerPayload)
                        .build();
        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                try {
                    sendMessageToCpp("consumeAsync", new JSONObject()
                            .put("isSuccess", String.valueOf(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK))
                            .put("errorInfo", billingResult.getDebugMessage())
                            .put("errorCode", billingResult.getResponseCode()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Posts the message to the GL thread, so native code is always entered on the render thread.
     * This holds whether the caller is the UI thread, an upload thread or an SDK callback, so
     * delivery happens after this call returns.
     */
    private void sendMessageToCpp(final String methodName, final JSONObject params) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AndroidNDKHelper.SendMessageWithParameters(methodName, params);
            }
        });
    }

    /**
     * Receives the outcome of every billing flow started by payWith. On OK, each purchase in
     * PURCHASED state is reported with its token. USER_CANCELED and other failures reply with
     * success false plus code and debug message. ITEM_ALREADY_OWNED starts consumption of past
     * purchases and a retry.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Purchases in any other state, such as pending ones, are skipped without a reply.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                try {
                    //获取交易凭证
                    sendMessageToCpp("payWith", new JSONObject().put("success", true)
                            .put("purchaseToken", purchase.getPurchaseToken())
                            .put("developerPayload", purchase.getDeveloperPayload())
                    );
                    //appsFlyer 统计支付成功回调信息
                    if (currentSkuDetails != null) {
                        // Revenue is the original price in micros divided by one million, so
                        // 4990000 becomes 4.99. It comes from the details of the latest payWith
                        // query, not from the purchase itself.
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        //收益
                        eventValue.put("af_revenue", currentSkuDetails.getOriginalPriceAmountMicros() / 1000000f);
                        //商品类型
                        eventValue.put("af_content_type", currentSkuDetails.getType());
                        //商品id
                        eventValue.put("af_content_id", currentSkuDetails.getSku());
                        //货币类型
                        eventValue.put("af_currency", currentSkuDetails.getPriceCurrencyCode());
                        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "af_purchase", eventValue);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

            try {
                sendMessageToCpp("payWith", new JSONObject().put("success", false)
                        .put("errorCode", billingResult.getResponseCode())
                        .put("errorInfo", billingResult.getDebugMessage())
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // For an already-owned item, every in-app record in the purchase history is consumed.
            // Each consume that succeeds calls payWith again with that record's SKU, starting a
            // new purchase of it.
            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchaseHistory) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (final PurchaseHistoryRecord purchase : purchaseHistory) {
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .setDeveloperPayload(purchase.getDeveloperPayload())
                                            .build();
                            final ConsumeResponseListener listener = new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        try {
                                            payWith(new JSONObject().put("productID", purchase.getSku()));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                            billingClient.consumeAsync(consumeParams, listener);
                        }
                    }
                }
            });
        } else {
            try {
                sendMessageToCpp("payWith", new JSONObject().put("success", false)
                        .put("errorCode", billingResult.getResponseCode())
                        .put("errorInfo", billingResult.getDebugMessage())
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
