/*
 * Connects the MAX mediation SDK to the Columbus ad SDK for interstitial, rewarded video, native,
 * native-banner and native-interstitial ads, and works only on devices whose manufacturer or brand
 * reads "xiaomi". Each load first asks XiaomiUtil.getBidId for a server-side bid, which is cached
 * for 20 s per placement. It stores the bid's price divided by 100 as the current ecpm, hands the
 * bid token and payload to the SDK ad object, and loads that object on a new thread; the SDK
 * listener then compares the ecpm with the floor from the MAX custom parameters and reports either
 * loaded or no fill. Ad objects, current bids and ecpms live in static fields, so all adapter
 * instances share one cached ad per format, and a later load can answer from that cache without a
 * new request. On impression the adapter sends a win notice, drops the cached bid and clears the
 * format's current bid so the next load bids again; a cached ad that keeps losing to high floors
 * is eventually released with a loss notice.
 */
package com.applovin.mediation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.core.api.ATDeviceUtils;
import com.anythink.core.api.ATSDK;
import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.yg.ad.CustomParameter;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdChoicesView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.AdSize;
import com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad.BannerAdView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad.InterstitialAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.RewardedVideoAdListener;
import com.zeus.gmc.sdk.mobileads.columbus.bid.BidderTokenProvider;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import res.LayoutIds;
import res.ViewIds;
import support.AppConfig;
import support.DeviceInfoUtil;
import support.HttpUtil;
import constants.AdFormat;
import constants.ConfigKey;
import common.MiscUtil;

/**
 * Implements four MAX adapter interfaces. loadAdViewAd always answers no fill. Native-style
 * banners and native interstitials are served by the extra public methods loadNativeBannerAd,
 * loadNativeInterstitialAd and showNativeInterstitialAd, which are not part of those interfaces.
 */
public class XmAdapter extends MediationAdapterBase implements MaxInterstitialAdapter, MaxRewardedAdapter, MaxAdViewAdapter, MaxNativeAdAdapter {


    private static final String TAG = "XmAdapter";

    /**
     * Null until the first initialize call on a matching device. It is then set to INITIALIZING,
     * followed by success or failure, and every later initialize call reports it again.
     */
    private static MaxAdapter.InitializationStatus status;

    /**
     * Read from the server parameters "app_id" and "app_secret" during initialize and passed to
     * AdGlobalSdk.initialize.
     */
    private static String appId;
    private static String appSecret;
    
    /**
     * Gets one 320x50 size appended on a successful initialization. Because the initialize body
     * runs only once per process, the list holds at most that one entry.
     */
    private static List<AdSize> mAdSizes = new ArrayList<>();


    /**
     * Flipped with compareAndSet in initialize, so only the first caller runs the setup even when
     * calls overlap.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Wall-clock millis of the last SDK onAdLoaded for each format, set in the load listeners. The
     * load methods compare these times with a validity window to decide whether a cached ad may be
     * reused. The initial 0 makes any cache look old.
     */
    public static Long lastLoadedRewardAdTime = 0L;
    public static Long lastLoadedInterstitialAdTime = 0L;
    public static Long lastLoadedNativeInterstitialAdTime = 0L;
    public static Long lastLoadedNativeAdTime = 0L;
    public static Long lastLoadedBannerAdTime = 0L;
    
    /**
     * Sent as "mediationName" in the bid request unless the config key "x_tk" supplies another
     * value.
     */
    private static String token = "YOUR_MEDIATION_TOKEN";

    //EcpmList
    private static double lastBannerAdEcpm = 0;
    /**
     * Each last*AdEcpm holds the MAX floor that a loaded ad of that format failed to beat in
     * checkEcpm, and zero means no loss has been recorded. checkLastEcpm compares later floors
     * against it, and the same value is sent as the price in the loss notice.
     */
    private static double lastInterAdEcpm = 0;
    private static double lastRewardVideoAdEcpm = 0;
    private static double lastNativeAdEcpm = 0;
    private static double lastNativeInterAdEcpm = 0;
    private static double lastNativeBannerAdEcpm = 0;


    /**
     * Ecpm of the bid now attached to each format's ad, computed as the bid's "price" divided by
     * 100, so a price of 250 gives 2.5. The impression handlers reset it to 0 after sending the
     * win notice.
     */
    private static double curBannerAdEcpm = 0;
    private static double curInterAdEcpm = 0;
    private static double curRewardVideoAdEcpm = 0;
    private static double curNativeAdEcpm = 0;
    private static double curNativeInterAdEcpm = 0;
    private static double curNativeBannerAdEcpm = 0;

    /**
     * Non-null only between a bid being applied to that format's ad and that ad's impression. The
     * load methods treat non-null together with isAdLoaded() as a ready cached ad. These fields
     * are always assigned after the matching ad field, so whenever one is non-null its ad field is
     * set too.
     */
    private static JSONObject curInterBidInfo = null;
    private static JSONObject curNativeInterBidInfo = null;
    private static JSONObject curNativeBidInfo = null;
    private static JSONObject curRewardVideoBidInfo = null;
    private static JSONObject curBannerBidInfo = null;

    /**
     * Per-format counter keyed by AdFormat.code and used by checkLastEcpm. Unlike the surrounding
     * state it is an instance field, so each adapter instance counts on its own.
     */
    Map<Integer, Integer> adBidCountCache = new HashMap<>();


    /**
     * These ad fields are static, so every adapter instance shares the most recent ad of each
     * format, and each fresh load replaces it.
     */
    private static BannerAdView mBannerAdView;
    private static InterstitialAd mInterstitialAd;
    private static RewardedVideoAd mRewardVideoAd;
    private static NativeAd mNativeAd;
    private static NativeAd mNativeInterAd;
    private static NativeAd mNativeBannerAd;
    private static View mNativeBannerView;
    /**
     * Reused across renders of the native banner and the native interstitial. Each render refills
     * the view references from a newly inflated layout.
     */
    private static AdViewHolder nativeBannerAdViewHolder;
    private static AdViewHolder nativeInterAdViewHolder;
    /**
     * Full-screen layer added to an activity's content view to hold native interstitials. It is
     * created once per activity and rebuilt when an ad is shown in a different activity.
     */
    private static RelativeLayout nativeInterAdContainer;
    private static AdSize mAdSize;    

    /**
     * When true, initialize switches the SDK to debug and staging mode before it initializes.
     */
    private static boolean isTestModel = false;

    /**
     * Set only in initialize, on a matching manufacturer or brand. While it is false, every load
     * method answers no fill at once.
     */
    private static boolean DEVICE_IS_XIAOMI = false;

    private static Boolean validGaid = false;
    /**
     * Makes loadNativeBannerAd log the missing-GAID message at most once per process.
     */
    private static boolean isReportGAIDError = false;

    /**
     * Placement of the latest native interstitial load, read by its load thread and by the
     * listener logs. A newer load overwrites it.
     */
    private static String nativeInterAdPlacementId = "";

    /**
     * Main-thread handler that posts the delayed click-mask removal in updateClickRange.
     * hideNativeInterView clears all of its pending callbacks.
     */
    Handler timeOutRemove = new Handler(Looper.getMainLooper());
    /**
     * Holds references to the inflated native ad views so the render methods can fill the text,
     * icon, media and ad-choices slots. A field stays null when the layout has no view with that
     * id.
     */
    private static class AdViewHolder {
        TextView mTitle;
        TextView mDescription;
        ImageView mIcon;
        Button mCreativeButton;
        MediaView videoView;

        TextView mDomain;
        FrameLayout mAdLogoView;
        TextView fullArea;
    }


    /**
     * MAX-facing wrapper for the native ad built in renderNativeAd. Its interaction methods always
     * act on the static mNativeAd, never on anything passed to the constructor.
     */
    private class XmNativeAd
            extends MaxNativeAd {
        public XmNativeAd(Builder builder) {
            super(builder);
        }

        /**
         * Registers the clickable views with the SDK only when the container is a MaxNativeAdView.
         * Any other container is left unregistered, yet the method still returns true. Any failure
         * in registration is rethrown as an unchecked exception, and false is returned only when
         * mNativeAd is null.
         */
        @Override
        public boolean prepareForInteraction(List<View> clickableViews, final ViewGroup container) {
            if (XmAdapter.mNativeAd == null) {
                XmAdapter.this.e("Failed to register native ad views: native ad is null.");
                return false;
            }
            if ((container instanceof MaxNativeAdView)) {
                try {
                    XmAdapter.mNativeAd.registerViewForInteraction(container, clickableViews);
                } catch (Throwable th) {
                    throw new RuntimeException(th);
                }
            }
            return true;
        }

        /**
         * Gathers up to five asset views (title, advertiser, body, call-to-action and icon),
         * skipping those the template lacks. It then registers them through prepareForInteraction,
         * with the whole ad view as the container.
         */
        @Override
        public void prepareViewForInteraction(final MaxNativeAdView maxNativeAdView) {
            List<View> arrayList = new ArrayList<>(5);
            if (maxNativeAdView.getTitleTextView() != null) {
                arrayList.add(maxNativeAdView.getTitleTextView());
            }
            if (maxNativeAdView.getAdvertiserTextView() != null) {
                arrayList.add(maxNativeAdView.getAdvertiserTextView());
            }
            if (maxNativeAdView.getBodyTextView() != null) {
                arrayList.add(maxNativeAdView.getBodyTextView());
            }
            if (maxNativeAdView.getCallToActionButton() != null) {
                arrayList.add(maxNativeAdView.getCallToActionButton());
            }
            if (maxNativeAdView.getIconImageView() != null) {
                arrayList.add(maxNativeAdView.getIconImageView());
            }

            prepareForInteraction(arrayList, maxNativeAdView);
        }
    }


    public XmAdapter(final AppLovinSdk sdk) {
        super(sdk);
    }

    /**
     * Holds the bidding helpers and their process-wide state: a per-placement cache of bid
     * responses, and a bounded record of the payloads whose win or loss notice has already been
     * sent.
     */
    private static class XiaomiUtil {
        /**
         * Maps a placement id to its bid JSON, which is the first "bids" element plus "bidToken"
         * and "loadedTime". The map is shared by all formats, so formats using the same placement
         * share one entry.
         */
        private static Map<String, JSONObject> BidCache = new ConcurrentHashMap<String, JSONObject>();


        /**
         * Payload strings already reported by callBackBidResult. While a payload stays in this
         * queue, its bid gets no second win or loss notice.
         */
        private static ConcurrentLinkedQueue<String> CallBackCache = new ConcurrentLinkedQueue<>();

        private static final String requestPayLoadUrl = "https://api.ad.intl.xiaomi.com/colbidding/auction";
        /**
         * Seconds a cached bid stays usable in getBidId, compared against whole elapsed seconds.
         */
        private static int ValidTime = 20; // 小米竟价广告有效时间秒


        private static final String TAGID = "tagid";

        private static final String USERID = "userid";

        private static final String MODEL = "model";

        private static final String COUNTRY = "country";

        /**
         * Reads the GAID through ATDeviceUtils and returns false when it is empty, when it equals
         * the fixed zero-filled string, or on any exception. The load methods answer no fill
         * whenever this is false.
         */
        public static boolean validGaid() {
            try {
                String gaid = ATDeviceUtils.getGaid();
                if (!TextUtils.isEmpty(gaid) && !gaid.equals("00000000-0000-0000-0000-000000000000")) {
                    return true;
                }
                return false;
            } catch (Exception e) {

            }
            return false;
        }

        /**
         * Sends one win notice (type 1) or loss notice (type 0) for the bid cached under
         * placementId; with no cache entry, nothing is sent. Example without "x_bid_ratio": the
         * ratio is 0.991, a random draw of 0.5 gives 0.991 + 0.008 × 0.5 = 0.995, and with a
         * shareEcpm of 2.0 the bid-to-win value is 1.99. The HTTP call runs on a new thread, so
         * callers on the UI thread never wait for it.
         */
        public static void callBackBidResult(String placementId, int type, double shareEcpm, double floorEcpm) {
            try {
                if (BidCache.containsKey(placementId)) {
                    JSONObject selectBidInfo = BidCache.get(placementId);
                    String payLoadStr = selectBidInfo.getString("payLoad");
                    // A payload already in the queue means this bid has been reported. Returning
                    // here stops a second impression or a repeated loss from sending another
                    // notice.
                    if (CallBackCache.contains(payLoadStr)) {
                        // 上次的竞价结果已经回传了，不走竞价回传的流程了
                        return;
                    }
                    // Keeps the record bounded. Once it holds 101 or more payloads, the 30 oldest
                    // are dropped; for example, 101 becomes 71 before the new payload is added.
                    if (CallBackCache.size() > 100) {
                        for (int i = 0; i < 30; i++) {
                            CallBackCache.poll();
                        }
                    }
                    CallBackCache.add(payLoadStr);
                    String bidResult = "胜利";
                    if (type == 0) {
                        bidResult = "失败";
                    }
                    MiscUtil.log("回传小米竞价结果-" + bidResult);

                    // 竞得底价 nurl
                    // 竞败底价 lurl
                    String url = "";

                    // type 1为成功，0为失败
                    if (type == 0) {
                        // 失败
                        // 竞败通知
                        url = selectBidInfo.getString("lurl");
                        // The loss notice fills its macros with a fixed reason value and the
                        // caller's floor. The load methods pass the floor the cached ad last lost
                        // to.
                        url = url.replace("${AUCTION_LOSS}", "102");
                        url = url.replace("${AUCTION_PRICE}", String.valueOf(floorEcpm));
                    } else {
                        // 竞胜通知
                        double biddingRatio;
                        if (MiscUtil.hasKey("x_bid_ratio")){
                            biddingRatio = MiscUtil.getDouble("x_bid_ratio");
                        }else {
                            biddingRatio = 0.991;
                        }
                        // Picks a multiplier uniformly in [biddingRatio, 0.999) and rounds it to
                        // three decimals. It formats with Locale.US so that parseDouble always
                        // sees a dot, then scales shareEcpm by the result. A configured ratio
                        // above 0.999 reverses the range, giving values between 0.999 and that
                        // ratio.
                        double costEcpm = (0.999 - biddingRatio);
                        costEcpm *= Math.random();
                        costEcpm = biddingRatio + costEcpm;
                        costEcpm = Double.parseDouble(String.format(Locale.US, "%.3f", (costEcpm))) * shareEcpm;

                        url = selectBidInfo.getString("nurl");
                        // The win notice carries shareEcpm as the price and the scaled value as
                        // the bid-to-win amount.
                        url = url.replace("${AUCTION_PRICE}", String.valueOf(shareEcpm));
                        url = url.replace("${AUCTION_BID_TO_WIN}", String.valueOf(costEcpm));
                    }

                    // 竞败or竞胜通知
                    final String finalUrl = url;


                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpUtil.send(finalUrl, null);
                        }
                    }).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Returns the bid for a placement. A cached entry younger than ValidTime seconds is
         * returned unchanged; otherwise a new request is posted, and a successful reply is cached
         * with its bidToken and loadedTime. An empty reply, a non-zero code, a reply with no bids,
         * or any exception gives null, which the load methods turn into no fill. The call blocks
         * on the network, and the load methods call it only from their own threads.
         */
        public static JSONObject getBidId(Context act, String placementId) {
            JSONObject tempInfo = null;
            try {
                MiscUtil.log("小米询价接口调用");
                MiscUtil.log("小米询价接口调用-id-" + placementId);

                if (BidCache.containsKey(placementId)) {
                    tempInfo = BidCache.get(placementId);
                    long loadedTime = tempInfo.getLong("loadedTime");
                    // Integer division truncates, so an entry 19.9 s old counts as 19 and is still
                    // reused, while one 20 s old is removed and fetched again.
                    long spaceTime = (System.currentTimeMillis() - loadedTime) / 1000;
                    if (spaceTime < ValidTime) {
                        MiscUtil.log("小米询价存在缓存Key");
                        MiscUtil.log("小米询价接口询价成功-id-" + placementId);

                        return tempInfo;
                    } else {
                        MiscUtil.log("小米询价缓存Key已过期");
                        removeBidCache(placementId);
                    }

                }
                // A new token is built for every network request. The token is stored with the
                // response so the load methods can pass the same token back to the ad object.
                String bidToken = getBidToken(act, placementId);

                // The config key "x_bid_url" overrides the built-in auction endpoint.
                String urlStr = MiscUtil.hasKey("x_bid_url") ? MiscUtil.getString("x_bid_url") : requestPayLoadUrl;
                Map param = new HashMap();
                param.put("bidToken", bidToken);
                param.put("appKey", MiscUtil.getString(AppConfig.keyOf(ConfigKey.APP_KEY)));
                // clientInfo groups app data, store-app versions, device data, the single
                // impression request and user data for the auction.
                JSONObject clientInfo = new JSONObject();


                JSONObject appInfo = new JSONObject();
                appInfo.put("packageName", act.getPackageName());
                appInfo.put("version", DeviceInfoUtil.getAppVersion(act, act.getPackageName()));
                clientInfo.put("appInfo", appInfo);

                JSONObject appsVersionInfo = new JSONObject();
                appsVersionInfo.put("mimarketVersion", DeviceInfoUtil.getAppVersion(act, "com.xiaomi.mipicks"));
                appsVersionInfo.put("googleplayVersion", DeviceInfoUtil.getAppVersion(act, "com.android.vending"));
                clientInfo.put("appsVersionInfo", appsVersionInfo);

                JSONObject deviceInfo = new JSONObject();
                deviceInfo.put("model", Build.MODEL);
                deviceInfo.put("miuiVersionName", DeviceInfoUtil.getMiuiVersionName());
                deviceInfo.put("miuiVersion", Build.VERSION.INCREMENTAL);
                deviceInfo.put("isInter", "true");
                deviceInfo.put("device", Build.DEVICE);
                deviceInfo.put("androidVersion", Build.VERSION.RELEASE);
                deviceInfo.put("make", "xiaomi");
                deviceInfo.put("os", "android");
                clientInfo.put("deviceInfo", deviceInfo);

                JSONArray impRequestsArray = new JSONArray();
                JSONObject impRequest = new JSONObject();
                impRequest.put("tagId", placementId);
                // Asks for exactly one ad, which is why getBidInfo reads only the first bid.
                impRequest.put("adsCount", 1);
                impRequestsArray.put(impRequest);
                clientInfo.put("impRequests", impRequestsArray);

                JSONObject userInfo = new JSONObject();
                userInfo.put("gaid", ATDeviceUtils.getGaid());
                userInfo.put("networkType", DeviceInfoUtil.getNetworkType(act));
                userInfo.put("locale", DeviceInfoUtil.getLocale());
                userInfo.put("language", DeviceInfoUtil.getLanguage());
                userInfo.put("country", AndroidUtils.getRegion(act));
                userInfo.put("ua", DeviceInfoUtil.getUserAgent());
                clientInfo.put("userInfo", userInfo);
                param.put("clientInfo", clientInfo);
                param.put("v", "3.1");
                param.put("mediationName", MiscUtil.hasKey("x_tk") ? MiscUtil.getString("x_tk") : token);
                // A synchronous request. getBidInfo turns the raw reply into the first bid or
                // null.
                String repString = HttpUtil.request(urlStr, param);
                JSONObject repJson = XmAdapter.getBidInfo(repString);
                if (repJson != null) {
                    MiscUtil.log("小米询价接口询价成功");
                    MiscUtil.log("小米询价接口询价成功-id-" + placementId);

                    repJson.put("bidToken", bidToken);
                    repJson.put("loadedTime", System.currentTimeMillis());
                    BidCache.put(placementId, repJson);
                } else {
                    MiscUtil.log("小米询价接口询价失败");
                    MiscUtil.log("小米询价接口询价失败-id-" + placementId);

                }
                return repJson;
            } catch (Exception e) {
                MiscUtil.log("小米询价接口询价失败-id-" + placementId);
                MiscUtil.log("小米询价接口调用异常-" + e.getMessage());
                MiscUtil.log("小米询价接口询价失败-id-" + placementId);

            }
            return null;

        }

        /**
         * Builds a JSON object with the tag id, GAID, model and region, and asks
         * BidderTokenProvider for a token. On an exception it returns the empty string, which
         * getBidId still sends.
         */
        public static String getBidToken(Context act, String placementId) {
            String bidToken = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(TAGID, placementId);
                jsonObject.put(USERID, ATDeviceUtils.getGaid());
                jsonObject.put(MODEL, Build.MODEL);
                jsonObject.put(COUNTRY, AndroidUtils.getRegion(act));
                bidToken = BidderTokenProvider.getBidToken(act, jsonObject.toString());
            } catch (Exception e) {
                MiscUtil.log("小米生成BidToken异常-" + e.getMessage());
            }
            return bidToken;
        }


        /**
         * Called after each impression, so the next load of that placement requests a new bid
         * instead of reusing one already shown.
         */
        public static void removeBidCache(String placementId) {
            try {
                BidCache.remove(placementId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getAdapterVersion() {
        return "5.0.0";
    }

    @Override
    public String getSdkVersion() {
        return ATSDK.getSDKVersionName();
    }


    /**
     * Runs its setup once per process. It detects the device, optionally enables test mode,
     * initializes the SDK with the server app id and secret, and reports the resulting status.
     * Every later call only reports the stored status.
     */
    @Override
    public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity,
                           final MaxAdapter.OnCompletionListener onCompletionListener) {

        if (initialized.compareAndSet(false, true)) {


            String manufacturer = Build.MANUFACTURER;
            if (manufacturer.equalsIgnoreCase("xiaomi") || Build.BRAND.equalsIgnoreCase("xiaomi")) {
                DEVICE_IS_XIAOMI = true;
            }
            // On a non-matching device this first call returns without invoking
            // onCompletionListener, and status stays null for every later call.
            if (!DEVICE_IS_XIAOMI) {
                MiscUtil.log("小米Adapter初始化检测到非小米手机-" + manufacturer);
                return;
            }

            status = MaxAdapter.InitializationStatus.INITIALIZING;
            
            if (isTestModel) {
                AdGlobalSdk.setDebugOn(true);
                AdGlobalSdk.setStaging(true);
            }

            try {
                BaseBundle serverParameters = parameters.getServerParameters();
                appId = serverParameters.getString("app_id");
                appSecret = serverParameters.getString("app_secret");
                // GDPR consent is passed as granted before every initialization.
                AdGlobalSdk.setGDPRConsent(true);
                AdGlobalSdk.initialize(getApplicationContext(), appId, appSecret);
                AdSize adSize = new AdSize(320, 50);
                mAdSizes.add(adSize);
                status = MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS;

            } catch (Exception ex) {
                // Any exception while reading the parameters or initializing marks the status as a
                // failure. DEVICE_IS_XIAOMI stays true, so the load methods still go ahead.
                ex.printStackTrace();
                status = MaxAdapter.InitializationStatus.INITIALIZED_FAILURE;
            }
            onCompletionListener.onCompletion(status, null);
        } else {
            onCompletionListener.onCompletion(status, null);
        }

    }

    @Override
    public void onDestroy() {
    }


    /**
     * The load flow every format shares. It rejects the request when the device flag is off or the
     * GAID is invalid, reads the placement and floor, and then either reuses the cached ad or
     * starts a thread that bids and loads. The thread is built first but is started only on the
     * paths that need a fresh ad.
     */
    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity,
                                   final MaxInterstitialAdapterListener listener) {

        if (!DEVICE_IS_XIAOMI || !XiaomiUtil.validGaid()) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }
        CustomParameter customAdapterParameter = initCustomParameter(parameters);

        final String placementId = customAdapterParameter.placementId;
        // Placement ids of three characters or fewer are treated as missing, so "abc" fails and
        // "abcd" passes.
        if (placementId.length() <= 3) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }

        // Runs off the calling thread because getBidId blocks on the network. The new ad gets its
        // listener before loadAd, so onAdLoaded can run the floor check.
        Thread loadAd = new Thread(new Runnable() {
            @Override
            public void run() {

                mInterstitialAd = new InterstitialAd(activity, placementId);
                mInterstitialAd.setAdEventListener(new CustomInterstitialAdListener(listener, customAdapterParameter));

                JSONObject bidInfo = XiaomiUtil.getBidId(activity, placementId);
                if (bidInfo != null) {
                    try {
                        curInterBidInfo = new JSONObject();
                        // The bid's "price" divided by 100 becomes this ad's ecpm, which
                        // onAdLoaded later compares with the MAX floor.
                        curInterAdEcpm = bidInfo.getDouble("price") / 100;
                        curInterBidInfo.put("bidToken", bidInfo.getString("bidToken"));
                        curInterBidInfo.put("payload", bidInfo.getString("payLoad"));
                        // The ad object receives the stored token and payload as JSON, which ties
                        // its load to this bid.
                        mInterstitialAd.setBid(curInterBidInfo.toString());

                        mInterstitialAd.loadAd();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
                    }

                } else {
                    listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
                }


            }
        });
        // Called before the cache check because it also updates the per-format counter. When it
        // returns true, a loss notice goes out for the cached bid at the last lost floor, and the
        // cached ad is not reused.
        boolean hitLastEcpmRule = checkLastEcpm(customAdapterParameter, AdFormat.INTERSTITIAL);
        if (hitLastEcpmRule) {
            XiaomiUtil.callBackBidResult(placementId, 0, 0, lastInterAdEcpm);
        }
        // The reuse path needs a cached bid whose ad is loaded and was not released by
        // checkLastEcpm. A non-null curInterBidInfo ensures mInterstitialAd was assigned, so the
        // isAdLoaded call never meets a null ad.
        if (curInterBidInfo != null && mInterstitialAd.isAdLoaded() && !hitLastEcpmRule) {

            // If more than AdapterUtils.XM_AD_VALID_TIME ms have passed since the last onAdLoaded,
            // the adapter makes a fresh bid and load. A window of 0 treats the cache as always
            // fresh.
            boolean isExpire = !checkCacheAdValidTime(lastLoadedInterstitialAdTime, AdapterUtils.XM_AD_VALID_TIME);
            if (isExpire) {
                loadAd.start();
            } else {
                // A fresh cached ad must still beat this request's floor. A loss records the floor
                // in lastInterAdEcpm, so checkLastEcpm can count repeats.
                if (checkEcpm(curInterAdEcpm, customAdapterParameter)) {
                    listener.onInterstitialAdLoaded();
                } else {
                    lastInterAdEcpm = customAdapterParameter.ecpm;
                    listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
                }
            }
        } else {
            // 缓存无广告 直接加载
            loadAd.start();
        }


    }


    /**
     * Shows the ad only when it is loaded. The listener is replaced so that display, click and
     * hide events reach this call's MAX listener instead of the one given at load.
     */
    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity,
                                   final MaxInterstitialAdapterListener listener) {

        CustomParameter customParameter = initCustomParameter(parameters);

        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.setAdEventListener(new CustomInterstitialAdListener(listener, customParameter));
            mInterstitialAd.registerViewForInteraction();
        } else {
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
        }

    }

    /**
     * Reads "id" and "ecpm" from the MAX custom parameters into a CustomParameter; absent keys
     * keep the CustomParameter defaults. key becomes placement, dash and ecpm, for example
     * "1234-2.5". An exception is printed, and the partly filled object is still returned.
     */
    public CustomParameter initCustomParameter(MaxAdapterResponseParameters parameters) {
        BaseBundle serverParameters = parameters.getCustomParameters();
        CustomParameter customParameter = new CustomParameter();
        try {
            String placementId = "";
            if (serverParameters.containsKey("id")) {
                placementId = serverParameters.getString("id");
                customParameter.placementId = placementId;
            }

            if (serverParameters.containsKey("ecpm")) {
                customParameter.ecpm = serverParameters.getDouble("ecpm");

            }
            customParameter.key = customParameter.placementId + "-" + customParameter.ecpm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customParameter;
    }


    /**
     * Same flow as loadInterstitialAd, using the rewarded-video ad, its listener, and the
     * reward-specific timestamp, ecpm and bid fields.
     */
    @Override
    public void loadRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity,
                               final MaxRewardedAdapterListener listener) {

        if (!DEVICE_IS_XIAOMI || !XiaomiUtil.validGaid()) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }

        CustomParameter customAdapterParameter = initCustomParameter(parameters);

        final String placementId = customAdapterParameter.placementId;
        if (placementId.length() <= 3) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }

        Thread loadAd = new Thread(new Runnable() {
            @Override
            public void run() {

                mRewardVideoAd = new RewardedVideoAd(activity, placementId);
                mRewardVideoAd.setAdListener(new RewardedAdListener(listener, customAdapterParameter));
                JSONObject bidInfo = XiaomiUtil.getBidId(activity, placementId);
                if (bidInfo != null) {
                    try {
                        curRewardVideoBidInfo = new JSONObject();
                        curRewardVideoAdEcpm = bidInfo.getDouble("price") / 100;
                        curRewardVideoBidInfo.put("bidToken", bidInfo.getString("bidToken"));
                        curRewardVideoBidInfo.put("payload", bidInfo.getString("payLoad"));
                        mRewardVideoAd.setBid(curRewardVideoBidInfo.toString());

                        mRewardVideoAd.loadAd();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);

                    }

                } else {
                    listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
                }


            }
        });

        // When this returns true, the loss notice is sent and the else branch forces a new bid.
        // Otherwise the cached rewarded ad is reused if it is inside its window and beats the
        // floor.
        boolean hitLastEcpmRule = checkLastEcpm(customAdapterParameter, AdFormat.REWARD_VIDEO);
        if (hitLastEcpmRule) {
            XiaomiUtil.callBackBidResult(placementId, 0, 0, lastRewardVideoAdEcpm);
        }
        if (curRewardVideoBidInfo != null && mRewardVideoAd.isAdLoaded() && !hitLastEcpmRule) {
            boolean isExpire = !checkCacheAdValidTime(lastLoadedRewardAdTime, AdapterUtils.XM_AD_VALID_TIME);
            if (isExpire) {
                loadAd.start();
            } else {
                if (checkEcpm(curRewardVideoAdEcpm, customAdapterParameter)) {
                    listener.onRewardedAdLoaded();
                } else {
                    lastRewardVideoAdEcpm = customAdapterParameter.ecpm;
                    listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
                }
            }
        } else {
            // 缓存无广告 直接加载
            loadAd.start();
        }


    }

    /**
     * As in showInterstitialAd, the rewarded listener is rebuilt with this call's MAX listener
     * before show, so the reward and close callbacks reach it.
     */
    @Override
    public void showRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity,
                               final MaxRewardedAdapterListener listener) {

        CustomParameter customParameter = initCustomParameter(parameters);
        if (mRewardVideoAd != null && mRewardVideoAd.isAdLoaded()) {
            mRewardVideoAd.setAdListener(new RewardedAdListener(listener, customParameter));
            mRewardVideoAd.show();
        } else {
            listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
        }

    }

    /**
     * Standard MAX banner requests always get no fill. Native-style banners load through
     * loadNativeBannerAd.
     */
    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat,
                             final Activity activity, final MaxAdViewAdapterListener listener) {
        listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
    }

    /**
     * Loads a native ad rendered as a banner view. It uses the same bid-and-load flow, but a ready
     * ad is inflated into a banner layout by renderNativeBannerAdView. The view is kept in
     * mNativeBannerView, which getBannerAdView returns.
     */
    public void loadNativeBannerAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat,
                                   final Activity activity, final MaxAdViewAdapterListener listener) {

        if (!DEVICE_IS_XIAOMI || !XiaomiUtil.validGaid()) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
            // Logs the missing GAID at most once. validGaid is checked again so that a false
            // device flag alone is never logged.
            if (!isReportGAIDError) {
                if (!XiaomiUtil.validGaid()) {
                    isReportGAIDError = true;
                    MiscUtil.log("没有GAID，不执行广告加载");
                }
            }
            return;
        }

        CustomParameter customAdapterParameter = initCustomParameter(parameters);
        final String placementId = customAdapterParameter.placementId;
        if (placementId.length() <= 3) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }
        Thread loadAd = new Thread(new Runnable() {
            @Override
            public void run() {
                mNativeBannerAd = new NativeAd(activity, placementId);
                mNativeBannerAd.setAdEventListener(new CustomNativeBannerListener(listener, customAdapterParameter, activity));
                JSONObject bidInfo = XiaomiUtil.getBidId(activity, placementId);
                if (bidInfo != null) {
                    try {
                        curBannerBidInfo = new JSONObject();
                        curBannerAdEcpm = bidInfo.getDouble("price") / 100;
                        curBannerBidInfo.put("bidToken", bidInfo.getString("bidToken"));
                        curBannerBidInfo.put("payload", bidInfo.getString("payLoad"));
                        mNativeBannerAd.setBid(curBannerBidInfo.toString());
                        mNativeBannerAd.loadAd();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
                    }

                } else {
                    listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
                }


            }
        });

        boolean hitLastEcpmRule = checkLastEcpm(customAdapterParameter, AdFormat.BANNER);
        if (hitLastEcpmRule) {
            XiaomiUtil.callBackBidResult(placementId, 0, 0, lastBannerAdEcpm);
        }


        if (curBannerBidInfo != null && mNativeBannerAd.isAdLoaded() && !hitLastEcpmRule) {
            // Unlike the other formats, banner expiry is decided by AdapterUtils.adHasExpired
            // instead of checkCacheAdValidTime.
            boolean isExpire = AdapterUtils.adHasExpired(AdFormat.BANNER, lastLoadedBannerAdTime);
            if (isExpire) {
                loadAd.start();
            } else {
                if (checkEcpm(curBannerAdEcpm, customAdapterParameter)) {
                    //渲染广告
                    renderNativeBannerAdView(activity, listener);
                } else {
                    lastBannerAdEcpm = customAdapterParameter.ecpm;
                    listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
                }
            }
        } else {
            // 缓存无广告 直接加载
            loadAd.start();
        }
    }


    /**
     * Same flow as the other formats. On success MAX first gets onNativeAdLoaded with null
     * arguments; renderNativeAd builds and delivers the real MaxNativeAd when it is called.
     */
    @Override
    public void loadNativeAd(final MaxAdapterResponseParameters parameters, final Activity activity,
                             final MaxNativeAdAdapterListener listener) {

        if (!DEVICE_IS_XIAOMI || !XiaomiUtil.validGaid()) {
            listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }

        CustomParameter customAdapterParameter = initCustomParameter(parameters);
        final String placementId = customAdapterParameter.placementId;
        if (placementId.length() <= 3) {
            listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }

        Thread loadAd = new Thread(new Runnable() {
            @Override
            public void run() {

                mNativeAd = new NativeAd(activity, placementId);
                mNativeAd.setAdEventListener(new CustomNativeAdListener(listener, customAdapterParameter, activity));
                JSONObject bidInfo = XiaomiUtil.getBidId(activity, placementId);
                if (bidInfo != null) {
                    try {
                        curNativeBidInfo = new JSONObject();
                        curNativeAdEcpm = bidInfo.getDouble("price") / 100;
                        curNativeBidInfo.put("bidToken", bidInfo.getString("bidToken"));
                        curNativeBidInfo.put("payload", bidInfo.getString("payLoad"));
                        mNativeAd.setBid(curNativeBidInfo.toString());
                        mNativeAd.loadAd();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);

                    }

                } else {
                    listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
                }


            }
        });

        boolean hitLastEcpmRule = checkLastEcpm(customAdapterParameter, AdFormat.NATIVE);
        if (hitLastEcpmRule) {
            XiaomiUtil.callBackBidResult(placementId, 0, 0, lastNativeAdEcpm);
        }
        if (curNativeBidInfo != null && mNativeAd.isAdLoaded() && !hitLastEcpmRule) {
            boolean isExpire = !checkCacheAdValidTime(lastLoadedNativeAdTime, AdapterUtils.XM_AD_VALID_TIME);
            if (isExpire) {
                loadAd.start();
            } else {
                if (checkEcpm(curNativeAdEcpm, customAdapterParameter)) {
                    listener.onNativeAdLoaded(null, null);
                } else {
                    lastNativeAdEcpm = customAdapterParameter.ecpm;
                    listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
                }
            }
        } else {
            // 缓存无广告 直接加载
            loadAd.start();
        }


    }


    /**
     * Loads a native ad to be shown as a full-screen interstitial. The placement is kept in the
     * static nativeInterAdPlacementId, which the load thread and the listener read.
     */
    public void loadNativeInterstitialAd(MaxAdapterResponseParameters parameters, final Activity activity,
                                         final MaxInterstitialAdapterListener listener) {

        if (!DEVICE_IS_XIAOMI || !XiaomiUtil.validGaid()) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }

        CustomParameter customAdapterParameter = initCustomParameter(parameters);
        nativeInterAdPlacementId = customAdapterParameter.placementId;
        if (nativeInterAdPlacementId.length() <= 3) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            return;
        }

        Thread loadNativeInterAd = new Thread(new Runnable() {
            @Override
            public void run() {

                mNativeInterAd = new NativeAd(activity, nativeInterAdPlacementId);
                mNativeInterAd.setAdEventListener(new CustomNativeInterAdListener(listener, customAdapterParameter, activity));

                JSONObject bidInfo = XiaomiUtil.getBidId(activity, nativeInterAdPlacementId);
                if (bidInfo != null) {
                    try {
                        curNativeInterBidInfo = new JSONObject();
                        curNativeInterAdEcpm = bidInfo.getDouble("price") / 100;
                        curNativeInterBidInfo.put("bidToken", bidInfo.getString("bidToken"));
                        curNativeInterBidInfo.put("payload", bidInfo.getString("payLoad"));
                        mNativeInterAd.setBid(curNativeInterBidInfo.toString());
                        mNativeInterAd.loadAd();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        MiscUtil.log("小米原生插屏Bid请求异常-" + e.getMessage());
                        listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
                    }

                } else {
                    listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
                }


            }
        });

        boolean hitLastEcpmRule = checkLastEcpm(customAdapterParameter, AdFormat.NATIVE_INTERSTITIAL);
        if (hitLastEcpmRule) {
            XiaomiUtil.callBackBidResult(nativeInterAdPlacementId, 0, 0, lastNativeInterAdEcpm);
        }
        if (curNativeInterBidInfo != null && mNativeInterAd.isAdLoaded() && !hitLastEcpmRule) {
            boolean isExpire = !checkCacheAdValidTime(lastLoadedNativeInterstitialAdTime, AdapterUtils.XM_AD_VALID_TIME);
            if (isExpire) {
                loadNativeInterAd.start();
            } else {
                if (checkEcpm(curNativeInterAdEcpm, customAdapterParameter)) {
                    listener.onInterstitialAdLoaded();
                } else {
                    lastNativeInterAdEcpm = customAdapterParameter.ecpm;
                    listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
                }
            }
        } else {
            // 缓存无广告 直接加载
            loadNativeInterAd.start();
        }


    }


    /**
     * Renders the ad on screen only when it is loaded; otherwise display failure is reported at
     * once.
     */
    public void showNativeInterstitialAd(MaxAdapterResponseParameters parameters, final Activity activity,
                                         final MaxInterstitialAdapterListener listener) {

        MiscUtil.log("调用了展示小米原生插屏的方法");

        if (mNativeInterAd != null && mNativeInterAd.isAdLoaded()) {
            MiscUtil.log("调用了渲染小米原生插屏的方法");
            renderNativeInterAd(activity, listener);
        } else {
            MiscUtil.log("展示小米原生插屏异常-广告未准备就绪");
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
        }


    }


    /**
     * Turns the loaded mNativeAd into a MaxNativeAd. A display-time listener replaces the load
     * listener, text and media are set at once, and the icon and ad-choices images are fetched on
     * the caching executor, waiting up to 5 s each. Image failures are swallowed and leave the
     * icon or options view unset, and the result is always delivered on the UI thread. A null
     * mNativeAd yields a no-fill error carrying the detail "getNativeAd = null".
     */
    public void renderNativeAd(final MaxNativeAdAdapterListener listener) {
        if (mNativeAd == null) {
            MaxErrorImpl noFillError = MaxAdapterError.NO_FILL;
            if (listener != null) {
                listener.onNativeAdLoadFailed(new MaxAdapterError(noFillError.getErrorCode(),
                        noFillError.getErrorMessage(), 1, "getNativeAd = null"));
            }
            return;
        }
        mNativeAd.setAdEventListener(new AdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {

            }

            @Override
            public void onAdError(NativeAdError nativeAdError) {
                MiscUtil.log("小米原生广告加载素材异常-" + nativeAdError.getErrorCode());
            }

            // At impression, it sends the win notice, drops the cached bid and clears
            // curNativeBidInfo, so the next loadNativeAd bids again. The notice goes out only when
            // a listener exists, but the bid state is cleared either way.
            @Override
            public void onLoggingImpression(NativeAd nativeAd) {
                if (listener != null) {
                    try {
                        XiaomiUtil.callBackBidResult(mNativeAd.getAdTagId(), 1, curNativeAdEcpm, 0);
                        XiaomiUtil.removeBidCache(mNativeAd.getAdTagId());
                        MiscUtil.log("小米独立原生插屏展示成功-id-" + mNativeAd.getAdTagId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listener.onNativeAdDisplayed(null);
                }
                curNativeBidInfo = null;
                curNativeAdEcpm = 0;
            }

            @Override
            public void onAdClicked(NativeAd nativeAd) {
                if (listener != null) {
                    listener.onNativeAdClicked(null);
                }
            }
        });
        // Drops any earlier view registration before the new views are built.
        mNativeAd.unregisterView();
        MediaView mediaView = new MediaView(getApplicationContext());
        mediaView.setNativeAd(mNativeAd);
        final MaxNativeAd.Builder builder = new MaxNativeAd.Builder()
                .setAdFormat(MaxAdFormat.NATIVE)
                .setTitle(mNativeAd.getAdTitle())
                .setBody(mNativeAd.getAdBody())
                .setCallToAction(mNativeAd.getAdCallToAction())
                .setMediaView(mediaView);
        final String iconUrl = mNativeAd.getAdIconUrl();
        getCachingExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    MaxNativeAd.MaxNativeAdImage iconImage = null;
                    if (!TextUtils.isEmpty(iconUrl)) {
                        Drawable iconDrawable = createDrawableFuture(iconUrl,
                                getApplicationContext().getResources()).get(5, TimeUnit.SECONDS);
                        if (iconDrawable != null) {
                            iconImage = new MaxNativeAd.MaxNativeAdImage(iconDrawable);
                        }
                    }
                    builder.setIcon(iconImage);

                    String adChoiceImageUrl = mNativeAd.getAdChoiceImageUrl();
                    if (!TextUtils.isEmpty(adChoiceImageUrl)) {
                        ImageView optionsView = null;
                        Drawable adChoiceDrawable = createDrawableFuture(adChoiceImageUrl,
                                getApplicationContext().getResources()).get(5, TimeUnit.SECONDS);
                        if (adChoiceDrawable != null) {
                            optionsView = new ImageView(getApplicationContext());
                            optionsView.setImageDrawable(adChoiceDrawable);
                        }
                        builder.setOptionsView(optionsView);
                    }
                } catch (Throwable th) {
                }
                // Posts the MAX callback to the UI thread once both image fetches have finished or
                // failed.
                AppLovinSdkUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        XmNativeAd xmNativeAd = new XmNativeAd(builder);
                        if (listener != null) {
                            listener.onNativeAdLoaded(xmNativeAd, null);
                        }
                    }
                });
            }
        });
    }


    /**
     * Runs on the UI thread because it inflates and binds views. An expired ad reports failure;
     * otherwise a new banner layout is inflated, filled from mNativeBannerAd, given an ad-choices
     * view and registered for clicks, and success is reported with onAdViewAdLoaded(null).
     */
    public void renderNativeBannerAdView(final Context mActivity, final MaxAdViewAdapterListener listener) {
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeBannerAd.hasExpired()) {
                    listener.onAdViewAdLoadFailed(MaxAdapterError.AD_DISPLAY_FAILED);
                    return;
                }
                if (mNativeBannerAd != null) mNativeBannerAd.unregisterView();
                if (nativeBannerAdViewHolder != null) {
                    releaseImageViewResource(nativeBannerAdViewHolder.mIcon);
                    
                } else {
                    nativeBannerAdViewHolder = new AdViewHolder();
                }

                int bannerLayoutId = LayoutIds.nativeBanner;

                // Inflates a new view each time, replacing mNativeBannerView, which both
                // getBannerAdView and getNativeBannerAdView return.
                mNativeBannerView = LayoutInflater.from(mActivity).inflate(bannerLayoutId, null);
                try {
                    nativeBannerAdViewHolder.mIcon = mNativeBannerView.findViewById(ViewIds.adIcon);
                    nativeBannerAdViewHolder.mTitle = mNativeBannerView.findViewById(ViewIds.bannerTitle);
                    nativeBannerAdViewHolder.mDescription = mNativeBannerView.findViewById(ViewIds.bannerDescription);
                    nativeBannerAdViewHolder.mCreativeButton = mNativeBannerView.findViewById(ViewIds.bannerButton);
                    nativeBannerAdViewHolder.mAdLogoView = mNativeBannerView.findViewById(ViewIds.bannerAdLogo);
                    nativeBannerAdViewHolder.fullArea = mNativeBannerView.findViewById(ViewIds.fullArea);
                    nativeBannerAdViewHolder.mDomain = mNativeBannerView.findViewById(ViewIds.adDomain);


                    nativeBannerAdViewHolder.mTitle.setText(mNativeBannerAd.getAdTitle());
                    nativeBannerAdViewHolder.mDescription.setText(mNativeBannerAd.getAdBody());
                    nativeBannerAdViewHolder.mDomain.setText(mNativeBannerAd.getAdBrand());
                    nativeBannerAdViewHolder.mCreativeButton.setText(mNativeBannerAd.getAdCallToAction());

                    mNativeBannerAd.setIcon(nativeBannerAdViewHolder.mIcon);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeBannerAdViewHolder.mTitle);
                    clickableViews.add(nativeBannerAdViewHolder.mDomain);
                    clickableViews.add(nativeBannerAdViewHolder.mDescription);
                    clickableViews.add(nativeBannerAdViewHolder.fullArea);
                    clickableViews.add(nativeBannerAdViewHolder.mCreativeButton);
                    clickableViews.add(nativeBannerAdViewHolder.mIcon);
                    // The ad-mark view and the full-area view are registered as clickable,
                    // alongside the text, button and icon.
                    clickableViews.add(mNativeBannerView.findViewById(ViewIds.adMark));    //广告标识图标
                    // The ad-choices view goes in at index 0 of the logo frame, ahead of any views
                    // the layout already places there.
                    AdChoicesView adLogoView = new AdChoicesView(mActivity, mNativeBannerAd);
                  
                    // 添加广告标识控件
                    nativeBannerAdViewHolder.mAdLogoView.addView(adLogoView, 0);
                    mNativeBannerAd.registerViewForInteraction(mNativeBannerView, clickableViews);

                    listener.onAdViewAdLoaded(null);
                } catch (Exception e) {
                    
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the native interstitial as an overlay on the activity, on the UI thread. An expired ad
     * reports display failure. Otherwise the overlay is reused or created, cleared, and filled
     * with a layout for the current orientation, and a display-time listener and a close button
     * are wired up. updateClickRange runs at impression time.
     */
    public void renderNativeInterAd(final Activity mActivity, final MaxInterstitialAdapterListener listener) {
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeInterAd.hasExpired()) {
                    MiscUtil.log("小米原生插屏广告过期了");
                    listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
                    return;
                }

                // The overlay belongs to one activity. Showing the ad in another activity attaches
                // a new overlay there and replaces the stored reference.
                if (nativeInterAdContainer == null || nativeInterAdContainer.getContext() != mActivity) {
                    nativeInterAdContainer = new RelativeLayout(mActivity);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mActivity.addContentView(nativeInterAdContainer, layoutParams);
                  
                }

                // Clears the previous ad's view so that only one layout sits in the overlay.
                if (nativeInterAdContainer.getChildCount() > 0) {
                    nativeInterAdContainer.removeAllViews();
                }
                nativeInterAdContainer.setVisibility(View.VISIBLE);
               

                if (mNativeInterAd != null) mNativeInterAd.unregisterView();
                if (nativeInterAdViewHolder != null) {
                    releaseImageViewResource(nativeInterAdViewHolder.mIcon);
                  
                } else {
                    nativeInterAdViewHolder = new AdViewHolder();
                }

                // Landscape picks the landscape layout; every other orientation uses the portrait
                // one.
                int orientation = mActivity.getResources().getConfiguration().orientation;
                int interLayoutId = LayoutIds.nativeInterPortrait;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    interLayoutId = LayoutIds.nativeInterLandscape;
                }

                View mNativeInterView = LayoutInflater.from(mActivity).inflate(interLayoutId, null);
                // Replaces the load-time CustomNativeInterAdListener. From here on, impressions
                // send the win notice, and errors count as display failures.
                mNativeInterAd.setAdEventListener(new AdListener() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {

                    }

                    @Override
                    public void onAdError(NativeAdError nativeAdError) {
                        MiscUtil.log("小米原生插屏加载素材异常-" + nativeAdError.getErrorCode());
                        MiscUtil.log("小米原生插屏请求失败-id-" + mNativeInterAd.getAdTagId());

                        listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);

                    }

                    @Override
                    public void onLoggingImpression(NativeAd nativeAd) {

                        // At impression, the ad mark and the timed click masks are applied inside
                        // the overlay, which now holds the inflated layout.
                        updateClickRange(nativeInterAdContainer); //处理导致误点的时间

                        if (listener != null) {
                            try {
                                // The win notice, cache removal and bid reset happen only when a
                                // listener exists.
                                XiaomiUtil.callBackBidResult(mNativeInterAd.getAdTagId(), 1, curNativeInterAdEcpm, 0);
                                XiaomiUtil.removeBidCache(mNativeInterAd.getAdTagId());
                                MiscUtil.log("小米原生插屏展示成功-id-" + mNativeInterAd.getAdTagId());
                            } catch (Exception e) {
                                
                                e.printStackTrace();
                            }
                            listener.onInterstitialAdDisplayed();
                            curNativeInterBidInfo = null;
                            curNativeInterAdEcpm = 0;
                        }

                    }

                    @Override
                    public void onAdClicked(NativeAd nativeAd) {
                        listener.onInterstitialAdClicked();
                    }
                });
                try {
                    nativeInterAdViewHolder.mIcon = mNativeInterView.findViewById(ViewIds.adIcon);
                    nativeInterAdViewHolder.mTitle = mNativeInterView.findViewById(ViewIds.interTitle);
                    nativeInterAdViewHolder.mDescription = mNativeInterView.findViewById(ViewIds.interDescription);
                    nativeInterAdViewHolder.mCreativeButton = mNativeInterView.findViewById(ViewIds.interButton);
                    nativeInterAdViewHolder.mAdLogoView = mNativeInterView.findViewById(ViewIds.interAdLogo);
                    nativeInterAdViewHolder.videoView = mNativeInterView.findViewById(ViewIds.interMediaView);

                    nativeInterAdViewHolder.fullArea = mNativeInterView.findViewById(ViewIds.fullArea);
                    nativeInterAdViewHolder.mDomain = mNativeInterView.findViewById(ViewIds.adDomain);

                    nativeInterAdViewHolder.mTitle.setText(mNativeInterAd.getAdTitle());
                    nativeInterAdViewHolder.mDescription.setText(mNativeInterAd.getAdBody());
                    nativeInterAdViewHolder.mDomain.setText(mNativeInterAd.getAdBrand());
                    nativeInterAdViewHolder.mCreativeButton.setText(mNativeInterAd.getAdCallToAction());
                    nativeInterAdViewHolder.videoView.setNativeAd(mNativeInterAd);

                    mNativeInterAd.setIcon(nativeInterAdViewHolder.mIcon);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeInterAdViewHolder.mTitle);
                    clickableViews.add(nativeInterAdViewHolder.mDescription);
                    clickableViews.add(nativeInterAdViewHolder.mDomain);
                    clickableViews.add(nativeInterAdViewHolder.mIcon);
                    clickableViews.add(nativeInterAdViewHolder.mCreativeButton);
                    clickableViews.add(mNativeInterView.findViewById(ViewIds.adMark)); //广告标识图标

                    AdChoicesView adLogoView = new AdChoicesView(mActivity, mNativeInterAd);
                    // 添加广告标识控件
                    nativeInterAdViewHolder.mAdLogoView.addView(adLogoView, 0);

                    mNativeInterAd.registerViewForInteraction(mNativeInterView, clickableViews);
                    nativeInterAdContainer.addView(mNativeInterView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    // Closing reports the ad hidden to MAX, then hides and empties the overlay and
                    // cancels any pending mask timers.
                    View interClose = mNativeInterView.findViewById(ViewIds.interClose);
                    interClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onInterstitialAdHidden();
                            hideNativeInterView();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    MiscUtil.log("小米原生插屏广告渲染异常：" + e.getMessage());
                }
            }
        });
    }

    /**
     * Applies two remote-config rules to a shown ad view. It shows the ad mark unless
     * AD_MARK_SWITCH is present and false, and when CLICK_LOCK is present it shows the filter
     * masks for a configured number of seconds. For example, {"col": 2.5} shows them for 2500 ms,
     * because "col" is part of "columbus". {"all_lock": 4} always enables them for 4000 ms and
     * overrides any matching key. Zero or negative seconds show no masks.
     */
    private void updateClickRange(final View adView) {
        try {
            if (MiscUtil.hasKey(AppConfig.keyOf(ConfigKey.AD_MARK_SWITCH))) {
                if (MiscUtil.getBoolean(AppConfig.keyOf(ConfigKey.AD_MARK_SWITCH))) {
                    View tapView = adView.findViewById(ViewIds.adMark);
                    if (tapView != null) tapView.setVisibility(View.VISIBLE);
                }
            } else {
                View tapView = adView.findViewById(ViewIds.adMark);
                if (tapView != null) tapView.setVisibility(View.VISIBLE);
            }
            if (MiscUtil.hasKey(AppConfig.keyOf(ConfigKey.CLICK_LOCK))) {
                JSONObject jsonObject = MiscUtil.getJsonObject(AppConfig.keyOf(ConfigKey.CLICK_LOCK));
                boolean enable = false;
                double showTime = 3.0D;
                final String adm = "columbus";
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A key matches when "columbus" contains it, ignoring case, so either the full
                    // name or a fragment of it turns the lock on. The loop stops at the first
                    // match, in the JSON's key order.
                    if (adm.toLowerCase().contains(key.toLowerCase())) {
                        enable = true;
                        showTime = jsonObject.getDouble(key);
                        break;
                    }
                }
                // Checked after the loop, so "all_lock" replaces any time taken from a matching
                // key.
                if (jsonObject.has("all_lock")) {
                    enable = true;
                    showTime = jsonObject.getDouble("all_lock");
                }

                if (enable) {
                    MiscUtil.log("小米原生插屏点击区域开启控制-Network-" + adm + "-time-" + showTime);

                    // Seconds become milliseconds, so 2.5 gives a 2500 ms delay.
                    Double fMaskForCloseDuring = showTime * 1000;
                    final View filterMask = adView.findViewById(ViewIds.filterMask);
                    final View filterMask2 = adView.findViewById(ViewIds.filterMask2);
                    if (fMaskForCloseDuring > 0) {

                        if (filterMask != null) {
                            filterMask.setVisibility(View.VISIBLE);
                        }

                        if (filterMask2 != null) {
                            filterMask2.setVisibility(View.VISIBLE);
                        }
                        // The masks are removed after the delay on the main looper.
                        // hideNativeInterView cancels the removal if the ad closes first.
                        timeOutRemove.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (filterMask != null) {
                                    filterMask.setVisibility(View.GONE);
                                }
                                if (filterMask2 != null) {
                                    filterMask2.setVisibility(View.GONE);
                                }
                            }
                        }, fMaskForCloseDuring.longValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load-time listener for loadNativeAd. On load it stamps lastLoadedNativeAdTime and applies
     * the floor check. Its display callbacks only forward to MAX without a win notice, because
     * renderNativeAd later installs its own listener.
     */
    private class CustomNativeAdListener implements AdListener {
        final MaxNativeAdAdapterListener listener;
        private final CustomParameter xiaomiCustomParameter;
        private Context mContext;

        CustomNativeAdListener(MaxNativeAdAdapterListener maxNativeAdAdapterListener, CustomParameter xiaomiCustomParameter,
                               Context mContext) {
            listener = maxNativeAdAdapterListener;
            this.xiaomiCustomParameter = xiaomiCustomParameter;
            this.mContext = mContext;
        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            MiscUtil.log("小米独立原生插屏请求成功-id-" + nativeAd.getAdTagId());

            lastLoadedNativeAdTime = System.currentTimeMillis();
            // On a loss the floor is stored in lastNativeAdEcpm and MAX gets no fill. The loaded
            // ad and its bid stay cached for a later request with a lower floor.
            if (mNativeAd.isAdLoaded() && checkEcpm(curNativeAdEcpm, xiaomiCustomParameter)) {
                listener.onNativeAdLoaded(null, null);
            } else {
                lastNativeAdEcpm = xiaomiCustomParameter.ecpm;
                listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
            }
        }

        @Override
        public void onAdError(NativeAdError nativeAdError) {
            MiscUtil.log("小米独立原生插屏加载素材异常-" + nativeAdError.getErrorCode());
            MiscUtil.log("小米独立原生插屏请求失败-id-" + mNativeAd.getAdTagId());
            listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
        }

        @Override
        public void onAdClicked(NativeAd nativeAd) {
            listener.onNativeAdClicked();
        }

        @Override
        public void onLoggingImpression(NativeAd nativeAd) {
            listener.onNativeAdDisplayed(null);
        }
    }

    /**
     * Load-time listener for native banners. A win renders the banner at once, and the impression
     * sends the win notice and drops the cached bid.
     */
    private class CustomNativeBannerListener implements AdListener {
        final MaxAdViewAdapterListener listener;
        private final CustomParameter xiaomiCustomParameter;
        private Context mContext;

        CustomNativeBannerListener(MaxAdViewAdapterListener maxAdViewAdapterListener, CustomParameter
                xiaomiCustomParameter, Context mContext) {
            listener = maxAdViewAdapterListener;
            this.xiaomiCustomParameter = xiaomiCustomParameter;
            this.mContext = mContext;
        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            MiscUtil.log("小米原生Banner请求成功-id-" + nativeAd.getAdTagId());

            lastLoadedBannerAdTime = System.currentTimeMillis();
            // The same check as the other formats. A win goes straight to rendering, because the
            // banner has no separate show step.
            if (mNativeBannerAd.isAdLoaded() && checkEcpm(curBannerAdEcpm, xiaomiCustomParameter)) {
                renderNativeBannerAdView(mContext, listener);
            } else {
                lastBannerAdEcpm = xiaomiCustomParameter.ecpm;
                listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
            }
        }

        @Override
        public void onAdError(NativeAdError nativeAdError) {
            MiscUtil.log("小米原生Banner加载素材异常-" + nativeAdError.getErrorCode());
            MiscUtil.log("小米原生Banner请求失败-id-" + xiaomiCustomParameter.placementId);
            listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
        }

        @Override
        public void onAdClicked(NativeAd nativeAd) {
            listener.onAdViewAdClicked();
        }

        @Override
        public void onLoggingImpression(NativeAd nativeAd) {
            try {
                XiaomiUtil.callBackBidResult(xiaomiCustomParameter.placementId, 1, curBannerAdEcpm, 0);
                XiaomiUtil.removeBidCache(xiaomiCustomParameter.placementId);
                MiscUtil.log("小米原生Banner展示成功-id-" + xiaomiCustomParameter.placementId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing curBannerBidInfo makes the next loadNativeBannerAd skip the reuse path and
            // bid again.
            curBannerBidInfo = null;
            curNativeBannerAdEcpm = 0;
            if (listener != null) {
                listener.onAdViewAdDisplayed();
            }
        }
    }

    /**
     * Load-time listener for native interstitials. renderNativeInterAd replaces it at show time,
     * so its impression callback only forwards to MAX.
     */
    private class CustomNativeInterAdListener implements AdListener {
        final MaxInterstitialAdapterListener listener;
        private final CustomParameter xiaomiCustomParameter;
        private Context mContext;

        CustomNativeInterAdListener(MaxInterstitialAdapterListener maxInterstitialAdapterListener, CustomParameter
                xiaomiCustomParameter, Context mContext) {
            listener = maxInterstitialAdapterListener;
            this.xiaomiCustomParameter = xiaomiCustomParameter;
            this.mContext = mContext;
        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            MiscUtil.log("小米原生插屏请求成功-id-" + nativeInterAdPlacementId);

            lastLoadedNativeInterstitialAdTime = System.currentTimeMillis();
            if (mNativeInterAd.isAdLoaded() && checkEcpm(curNativeInterAdEcpm, xiaomiCustomParameter)) {
                listener.onInterstitialAdLoaded();
            } else {
                lastNativeInterAdEcpm = xiaomiCustomParameter.ecpm;
                listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            }
        }

        @Override
        public void onAdError(NativeAdError nativeAdError) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            MiscUtil.log("小米原生插屏请求失败-id-" + nativeInterAdPlacementId);
            MiscUtil.log("小米原生插屏加载素材异常-" + nativeAdError.getErrorCode());
        }

        @Override
        public void onAdClicked(NativeAd nativeAd) {
            listener.onInterstitialAdClicked();
        }

        @Override
        public void onLoggingImpression(NativeAd nativeAd) {
            listener.onInterstitialAdDisplayed();
        }
    }


    /**
     * Rewarded listener that stays installed through show; showRewardedAd only swaps in a new
     * instance. It handles both the floor check at load and the win notice at impression.
     */
    private class RewardedAdListener implements RewardedVideoAdListener {
        private final MaxRewardedAdapterListener listener;
        private final CustomParameter xiaomiCustomParameter;
        private boolean hasGrantedReward;

        private RewardedAdListener(MaxRewardedAdapterListener maxRewardedAdapterListener, CustomParameter
                xiaomiCustomParameter) {
            listener = maxRewardedAdapterListener;
            this.xiaomiCustomParameter = xiaomiCustomParameter;
        }


        @Override
        public void onAdLoaded() {
            MiscUtil.log("小米激励视频请求成功-id-" + mRewardVideoAd.getAdTagId());

            lastLoadedRewardAdTime = System.currentTimeMillis();
            if (mRewardVideoAd.isAdLoaded() && checkEcpm(curRewardVideoAdEcpm, xiaomiCustomParameter)) {
                listener.onRewardedAdLoaded();
            } else {
                lastRewardVideoAdEcpm = xiaomiCustomParameter.ecpm;
                listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
            }
        }

        /**
         * Any SDK error is reported to MAX as no fill.
         */
        @Override
        public void onError(NativeAdError nativeAdError) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
        }

        /**
         * Sends the win notice with the current rewarded ecpm, then clears the bid so the next
         * load bids again. A failure in the notice is printed and does not stop the displayed
         * callback.
         */
        @Override
        public void onLoggingImpression() {
            try {
                XiaomiUtil.callBackBidResult(mRewardVideoAd.getAdTagId(), 1, curRewardVideoAdEcpm, 0);
                XiaomiUtil.removeBidCache(mRewardVideoAd.getAdTagId());
                MiscUtil.log("小米激励视频展示成功-id-" + mRewardVideoAd.getAdTagId());

            } catch (Exception e) {

                e.printStackTrace();
            }
            listener.onRewardedAdDisplayed();
            curRewardVideoBidInfo = null;
            curRewardVideoAdEcpm = 0;
        }

        @Override
        public void onAdClicked() {
            listener.onRewardedAdClicked();
        }

        @Override
        public void onAdClosed() {
            listener.onRewardedAdHidden();
        }

        /**
         * The reward comes from the base class getReward and is granted when the SDK reports the
         * video completed.
         */
        @Override
        public void onRewardedVideoCompleted() {
            listener.onUserRewarded(XmAdapter.this.getReward());
        }
    }

    /**
     * Interstitial listener used for both load and show. On load it applies the floor check, and
     * on impression it sends the win notice.
     */
    private class CustomInterstitialAdListener implements InterstitialAdListener {
        private final MaxInterstitialAdapterListener listener;
        private final CustomParameter xiaomiCustomParameter;

        private CustomInterstitialAdListener(MaxInterstitialAdapterListener maxInterstitialAdapterListener,
                                             CustomParameter xiaomiCustomParameter) {
            listener = maxInterstitialAdapterListener;
            this.xiaomiCustomParameter = xiaomiCustomParameter;
        }

        @Override
        public void onAdLoaded() {

            MiscUtil.log("小米默认插屏请求成功-id-" + mInterstitialAd.getAdTagId());

            lastLoadedInterstitialAdTime = System.currentTimeMillis();
            if (mInterstitialAd.isAdLoaded() && checkEcpm(curInterAdEcpm, xiaomiCustomParameter)) {
                listener.onInterstitialAdLoaded();
            } else {
                lastInterAdEcpm = xiaomiCustomParameter.ecpm;
                listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            }
        }

        @Override
        public void onAdError(InterstitialAdError interstitialAdError) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
            MiscUtil.log("小米默认插屏请求失败-id-" + mInterstitialAd.getAdTagId());
            MiscUtil.log("小米默认插屏加载素材异常-" + interstitialAdError.getErrorCode());

        }

        @Override
        public void onAdClicked() {
            listener.onInterstitialAdClicked();

        }

        @Override
        public void onAdClosed() {
            listener.onInterstitialAdHidden();
        }

        /**
         * As with the other formats, it reports the win, removes the cached bid, and then clears
         * curInterBidInfo so the next load bids again.
         */
        @Override
        public void onLoggingImpression() {
            try {
                XiaomiUtil.callBackBidResult(mInterstitialAd.getAdTagId(), 1, curInterAdEcpm, 0);
                XiaomiUtil.removeBidCache(mInterstitialAd.getAdTagId());
                MiscUtil.log("小米默认插屏展示成功-id-" + mInterstitialAd.getAdTagId());

            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onInterstitialAdDisplayed();
            curInterBidInfo = null;
            curInterAdEcpm = 0;

        }
    }



    /**
     * True when less than validTime ms have passed since time, and always true when validTime is
     * 0. Example: loaded at 10000, checked at 15000 with validTime 10000, so 5000 < 10000 and the
     * ad is still valid.
     */
    private boolean checkCacheAdValidTime(long time, long validTime) {
        if (validTime == 0) {
            return true;
        }
        return (System.currentTimeMillis() - time) < validTime;
    }


    /**
     * Decides whether an ad's ecpm wins against this request. A zero or negative ecpm, or a null
     * parameter, loses; forceWin > 0 wins regardless. Otherwise the ad wins only when the floor is
     * positive and showEcpm ≥ ecpm × ecpmRatio. Example: showEcpm 2.5, floor 3.0 and ratio 0.8
     * give a target of 2.4, so it wins.
     */
    private boolean checkEcpm(double showEcpm, CustomParameter customAdapterParameter) {

        if (showEcpm <= 0 || customAdapterParameter == null) {
            return false;
        }

        try {
            // forceWin is checked before the floor, so it overrides even a missing floor of 0.
            if (customAdapterParameter.forceWin > 0) {
                return true;
            } else {
                if (customAdapterParameter.ecpm > 0) {
                    if (showEcpm >= customAdapterParameter.ecpm * customAdapterParameter.ecpmRatio) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Counts, per format, the requests whose floor is at least the floor the cached ad last lost
     * to. Once the count exceeds AdapterUtils.MaxBidFailCount it resets to 0 and returns true, and
     * the caller then reports a loss and loads fresh. Example: with a last lost floor of 3.0,
     * requests at 3.0 or 3.5 count, and one at 2.8 leaves the count unchanged. Formats not listed
     * here, and formats with no recorded loss, always give false.
     */
    private boolean checkLastEcpm(CustomParameter customAdapterParameter, AdFormat adFormat) {

        double lastEcpm = 0;
        if (adFormat == AdFormat.BANNER) {
            lastEcpm = lastBannerAdEcpm;
        } else if (adFormat == AdFormat.INTERSTITIAL) {
            lastEcpm = lastInterAdEcpm;
        } else if (adFormat == AdFormat.REWARD_VIDEO) {
            lastEcpm = lastRewardVideoAdEcpm;
        } else if (adFormat == AdFormat.NATIVE) {
            lastEcpm = lastNativeAdEcpm;
        } else if (adFormat == AdFormat.NATIVE_INTERSTITIAL) {
            lastEcpm = lastNativeInterAdEcpm;
        }
        if (lastEcpm <= 0) {
            return false;
        }
        boolean hitLastEcpmCheckRule = customAdapterParameter.ecpm >= lastEcpm;
        if (hitLastEcpmCheckRule) {
            int adBidCount = 0;
            if (adBidCountCache.containsKey(adFormat.code)) {
                adBidCount = adBidCountCache.get(adFormat.code);
            }
            adBidCount++;
            if (adBidCount > AdapterUtils.MaxBidFailCount) {
                adBidCountCache.put(adFormat.code, 0);
                return true;
            } else {
                adBidCountCache.put(adFormat.code, adBidCount);
            }

        }
        return false;
    }

    /**
     * Takes the first element of "bids" from a reply whose "code" is 0 and whose array is
     * non-empty. An empty reply, another code, missing bids or malformed JSON give null, and the
     * reason is logged.
     */
    private static JSONObject getBidInfo(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                if (responseJson.getInt("code") == 0 && responseJson.has("bids")
                        && responseJson.getJSONArray("bids").length() > 0) {
                    return responseJson.getJSONArray("bids").getJSONObject(0);
                }
                if (responseJson.getInt("code") != 0) {
                    MiscUtil.log("小米竞价接口解析参数异常-code-" + responseJson.getInt("code"));
                } else if (!responseJson.has("bids") || responseJson.getJSONArray("bids").length() <= 0) {
                    MiscUtil.log("小米竞价接口解析参数异常-bids长度为空");
                }
            }
        } catch (Exception e) {
            MiscUtil.log("小米竞价接口解析参数异常-exception-" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    private void printLogs(AdFormat adFormat, String msg) {
    }

    private void releaseImageViewResource(ImageView iconImage) {
    }

    /**
     * Always 0. The native banner's ecpm is read through getCurrentNativeBannerAdEcpm.
     */
    public double getCurrentBannerAdEcpm() {
        return 0;
    }

    /**
     * Reports the current interstitial ecpm only while its ad is loaded and its bid has not yet
     * been shown; otherwise it returns 0.
     */
    public double getCurrentInterAdEcpm() {
        double ecpm = 0;
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded() && curInterBidInfo!=null) {
            ecpm = curInterAdEcpm;
        }
        return ecpm;
    }

    public double getCurrentRewardAdEcpm() {
        double ecpm = 0;
        if (mRewardVideoAd != null && mRewardVideoAd.isAdLoaded() && curRewardVideoBidInfo!=null) {
            ecpm = curRewardVideoAdEcpm;
        }
        return ecpm;
    }

    /**
     * Unlike its siblings, it does not check curNativeBidInfo. After an impression it returns 0
     * only because curNativeAdEcpm is reset at that point.
     */
    public Double getCurrentNativeAdEcpm() {
        double ecpm = 0;
        if (mNativeAd != null && mNativeAd.isAdLoaded() && mNativeAd != null) {
            ecpm = curNativeAdEcpm;
        }
        return ecpm;
    }


    public Double getCurrentNativeBannerAdEcpm() {
        double ecpm = 0;
        if (mNativeBannerAd != null && mNativeBannerAd.isAdLoaded()&& curBannerBidInfo !=null) {
            ecpm = curBannerAdEcpm;
        }
        return ecpm;
    }

    public Double getCurrentNativeInterAdEcpm() {

        double ecpm = 0;
        if (mNativeInterAd != null && mNativeInterAd.isAdLoaded()&& curNativeInterBidInfo !=null) {
            ecpm = curNativeInterAdEcpm;
        }
        return ecpm;
    }

    /**
     * Returns the most recently inflated native banner view, the same one getNativeBannerAdView
     * returns, or null before the first render.
     */
    public View getBannerAdView() {
        return mNativeBannerView;
    }


    public View getNativeBannerAdView() {
        return mNativeBannerView;
    }

    /**
     * Runs on the UI thread. It hides and empties the overlay and cancels every pending mask timer
     * on timeOutRemove. It expects nativeInterAdContainer to exist, so renderNativeInterAd must
     * have run before it.
     */
    public void hideNativeInterView() {
        try {
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nativeInterAdContainer.setVisibility(View.INVISIBLE);
                    nativeInterAdContainer.removeAllViews();
                    if (timeOutRemove != null) {
                        timeOutRemove.removeCallbacksAndMessages(null);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
