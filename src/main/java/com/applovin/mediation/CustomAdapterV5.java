/*
 * Fans each ad request from the host mediation SDK out to several cached sub-adapters and uses the
 * one that reports the highest ecpm. initialize runs once: it builds a sub-adapter list from JSON
 * in the server app_id or from local keys, creates each class by reflection, and caches it by
 * name. Each load call parses the placement id into entries, starts every listed sub-adapter, and
 * counts their load answers plus a timeout until one final result is sent. Show, banner-completion
 * and native-completion steps then re-scan the stored entries for the best ecpm. All bookkeeping
 * is static, so only one load per ad format runs at a time.
 */
package com.applovin.mediation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.MiscUtil;
import common.StringDecoder;
import constants.StringKeys;
import support.ReflectionUtil;

/**
 * Registered with the host SDK as a single adapter for interstitial, rewarded, ad-view and native
 * formats. The class declares no instance fields of its own, so every instance reads and writes
 * the same static state below.
 */
@Keep
public class CustomAdapterV5 extends MediationAdapterBase implements MaxInterstitialAdapter, MaxRewardedAdapter, MaxAdViewAdapter, MaxNativeAdAdapter {
  /**
   * Won with compareAndSet by the first initialize call and never cleared in this class, so every
   * later call only replays the stored status.
   */
  private static final AtomicBoolean initialized = new AtomicBoolean();
  /**
   * Last initialization result: INITIALIZING once sub-adapters have been started, or
   * INITIALIZED_FAILURE when the list is empty or JSON parsing throws.
   */
  private static MaxAdapter.InitializationStatus status;
  /**
   * Per-format busy flags taken with compareAndSet when a load starts; while one is true, a new
   * load of that format fails at once with BAD_REQUEST. Each is cleared on completion or when
   * starting fails.
   */
  private static final AtomicBoolean nativeAdIsLoading = new AtomicBoolean();
  private static final AtomicBoolean interAdIsLoading = new AtomicBoolean();
  private static final AtomicBoolean bannerAdIsLoading = new AtomicBoolean();
  private static final AtomicBoolean rewardVideoAdIsLoading = new AtomicBoolean();
  /**
   * Set by the delayed timeout task of the matching format; once true, the counting step finishes
   * the load on that call even if some sub-adapters have not answered.
   */
  private static final AtomicBoolean rewardVideoAdIsTimeOut = new AtomicBoolean();
  private static final AtomicBoolean bannerAdIsTimeOut = new AtomicBoolean();
  private static final AtomicBoolean nativeAdIsTimeOut = new AtomicBoolean();
  private static final AtomicBoolean interAdIsTimeOut = new AtomicBoolean();
  /**
   * Marks that the single final listener callback of the current load has been sent; the counting
   * step checks it first, so late sub-adapter answers and a late timeout are ignored.
   */
  private static final AtomicBoolean rewardVideoAdCallBackIsExecuted = new AtomicBoolean();
  private static final AtomicBoolean bannerAdCallBackIsExecuted = new AtomicBoolean();
  private static final AtomicBoolean interAdCallBackIsExecuted = new AtomicBoolean();
  private static final AtomicBoolean nativeAdCallBackIsExecuted = new AtomicBoolean();
  /**
   * Keyed by config name such as TpAdapter, the same string used as the class-name suffix. Two
   * config entries with one name both get initialized, but the later put replaces the earlier
   * instance here. initParams drops any platform whose name is absent from this map.
   */
  private static Map<String, MediationAdapterBase> adapterCache = new HashMap<>();  //存储所有Adapter实例
  /**
   * Incremented once per sub-adapter initialization completion, whatever status that sub-adapter
   * reports.
   */
  private static int complateAdapterCount = 0;
  /**
   * Answers counted so far in the current load of each format; reset to zero when a load starts
   * and compared with the number of entries to detect completion.
   */
  private static int nativeAdLoadedCount = 0;
  private static int rewardAdLoadedCount = 0;
  private static int bannerAdLoadedCount = 0;
  private static int interAdLoadedCount = 0;
  /**
   * Becomes true once any sub-adapter of the current load reports loaded; at completion it decides
   * between the loaded callback and NO_FILL.
   */
  private static boolean nativeAdLoadedSuccess = false;
  private static boolean rewardAdLoadedSuccess = false;
  private static boolean bannerAdLoadedSuccess = false;
  private static boolean interAdLoadedSuccess = false;
  private static MaxNativeAd curLoadedMaxNativeAd = null;
  private static int totalNativeAdapterCount = 0;   //当前广告总共附加的Adapter数目
  private static List<MediationAdapterBase> requestRewardAdAdapterList = new ArrayList<>();
  private static List<MediationAdapterBase> requestInterAdAdapterList = new ArrayList<>();
  private static List<MediationAdapterBase> requestBannerAdAdapterList = new ArrayList<>();
  private static List<MediationAdapterBase> requestNativeAdAdapterList = new ArrayList<>();
  /**
   * Entry arrays of the latest load per format. The load loop adds adapterClass to each entry, and
   * adLoadFinishFuncV2 later scans the same objects, so a new load of a format replaces what its
   * show step will see.
   */
  private static JSONArray requestInterAdArray = new JSONArray();
  private static JSONArray requestNativeAdArray = new JSONArray();
  private static JSONArray requestVideoAdArray = new JSONArray();
  private static JSONArray requestBannerAdArray = new JSONArray();
  /**
   * Milliseconds a load waits before forcing completion. initialize replaces it with a configured
   * value in seconds times 1000; interstitial, rewarded and native skip the timeout when it is
   * zero or less, while banner always uses a fixed 5000.
   */
  private static long ADAPTER_TIME_OUT = 10000;
  private static final String TAG = "CustomAdapterV5";
  /**
   * Joined with a config name, e.g. TpAdapter, to form the fully qualified class name passed to
   * ReflectionUtil.newInstance.
   */
  private static final String BASE_ADAPTER_CLASS_PATH = "com.applovin.mediation.";
  private static boolean hasTp = false;
  private static boolean hasXm = false;
  private static boolean hasPg = false;

  /**
   * Single-method callback that carries a native ad result typed only as Object.
   */
  public interface AdapterNativeCallBack {
    void onResult(Object nativeAd);
  }

  /**
   * Per-request values filled by initMyCustomParameter; each field keeps the default shown here
   * unless the adapters bundle supplies an override.
   */
  private class MyCustomParameter {
    public String placementId; //广告位Id
    public double ecpm = 99999; //请求时接收的ecpm
    public String key; //广告固定条件
    public double ecpmRange = 0.95; //高端比价参数
    public int cpmLevel = 0; //cpm价格分层类型
    public boolean isNative = false;

    @Override
    @NonNull
    public String toString() {
      return "#placementId=" + placementId + " #ecpm=" + ecpm + " #key=" + key + " #level=" + this.cpmLevel + " #ecpmRange=" + this.ecpmRange + "#isNative=" + isNative;
    }
  }

  /**
   * Returns the adapter whose format-specific ecpm getter, called by reflection, reports the
   * highest value above zero. A getter that throws counts as 0. The comparison is strict, so on a
   * tie the earlier adapter stays, and null is returned when no value exceeds zero.
   */
  private MediationAdapterBase adLoadFinishFunc(List<MediationAdapterBase> adapters, String adType) {
    double ecpmValue = 0;
    MediationAdapterBase adapter = null;

    // Pick the adapter reporting the highest ecpm
    for (MediationAdapterBase item : adapters) {
      String methodName = "";
      if (adType.equals("reward")) {
        methodName = "getCurrentRewardAdEcpm";
      } else if (adType.equals("banner")) {
        methodName = "getCurrentBannerAdEcpm";
      } else if (adType.equals("interstitial")) {
        methodName = "getCurrentInterAdEcpm";
      } else if (adType.equals("nativeInterstitial")) {
        methodName = "getCurrentNativeInterAdEcpm";
      } else if (adType.equals("native")) {
        methodName = "getCurrentNativeAdEcpm";
      }

      Double d = 0.0;
      try {
        d = ReflectionUtil.invokeGetter(item, methodName, Double.class);
      } catch (Exception exception) {
        exception.printStackTrace();
      }
      if (d > ecpmValue) {
        ecpmValue = d;
        adapter = item;
      }
    }
    return adapter;
  }

  /**
   * Scans entries built by initParams and completed by a load call, asks each entry's adapterClass
   * for its ecpm through the getter that matches its type and native flag, and returns the entry
   * with the highest value above zero. Because the comparison is strict, ecpms 1.2, 3.0, 3.0
   * return the second entry. An empty array, or no value above zero, returns null.
   */
  private JSONObject adLoadFinishFuncV2(JSONArray itemInfoList) {
    double ecpmValue = 0;
    JSONObject adapterInfo = null;
    boolean isNative = false;
    String platName = "";
    for (int i = 0; i < itemInfoList.length(); i++) {
      try {
        // Any missing key throws here. adapterClass exists only after a load call has added it, so
        // an array taken straight from initParams ends the scan at its first entry.
        JSONObject itemInfo = itemInfoList.getJSONObject(i);
        String adType = itemInfo.getString("type");
        boolean curIsNative = itemInfo.getBoolean("isNative");
        MediationAdapterBase adapter = (MediationAdapterBase) itemInfo.get("adapterClass");
        String curPlatName = itemInfo.getString("name");

        printLogs("biding #ItemInfo:" + itemInfo.toString());
        // The getter depends on both type and native flag; for example, a native interstitial
        // entry queries getCurrentNativeInterAdEcpm. An unknown type leaves the method name empty.
        String methodName = "";
        if (adType.equals("reward")) {
          methodName = "getCurrentRewardAdEcpm";
        } else if (adType.equals("banner")) {
          if (!curIsNative) {
            methodName = "getCurrentBannerAdEcpm";
          } else {
            methodName = "getCurrentNativeBannerAdEcpm";
          }
        } else if (adType.equals("interstitial")) {
          if (!curIsNative) {
            methodName = "getCurrentInterAdEcpm";
          } else {
            methodName = "getCurrentNativeInterAdEcpm";
          }
        } else if (adType.equals("native")) {
          methodName = "getCurrentNativeAdEcpm";
        }
        // If the getter returns null, unboxing in the comparison below throws. That exception,
        // like any other in this body, reaches the catch and ends the scan.
        Double curEcpm = ReflectionUtil.invokeGetter(adapter, methodName, Double.class);

        String logs = "adLoadFinishFuncV2 #PlatName:" + curPlatName + "#adType：" + adType + " #methodName:" + methodName + " #ecpm:" + curEcpm + " #curMaxEcpm:" + ecpmValue;
        printLogs(logs);
        logs = "";

        // The current entry displaces the best so far. A comparison message is built only when the
        // displaced entry came from pg, and it uses the old best's native flag and value.
        if (curEcpm > ecpmValue) {
          if (platName.equals("pg")) {
            //提示：Pangle-默认banner比价失败-当前价值100-另一个平台-tp-原生-价值-300
            logs = "Pangle-" + (isNative ? "原生" : "默认") + adType + "比价失败-当前价值" + ecpmValue + "-另一个平台-" + curPlatName + "-" + (curIsNative ? "原生" : "默认") + "-价值-" + curEcpm;
          }

          isNative = curIsNative;
          ecpmValue = curEcpm;
          adapterInfo = itemInfo;
          platName = curPlatName;
        } else {
          // The current entry lost to the best so far. A message is built only when the losing
          // entry itself came from pg.
          if (curPlatName.equals("pg")) {
            //提示：Pangle-默认banner比价失败-当前价值100-另一个平台-tp-原生-价值-300
            logs = "Pangle-" + (curIsNative ? "原生" : "默认") + adType + "比价失败-当前价值" + curEcpm + "-另一个平台-" + platName + "-" + (isNative ? "原生" : "默认") + "-价值-" + ecpmValue;
          }
        }

        // The pg comparison message is logged only during interstitial scans. The other formats
        // build it and drop it.
        if (adType.equals("interstitial")) {
          if (!TextUtils.isEmpty(logs)) {
            printLogs(logs);
          }
        }

      } catch (Exception exception) {
        exception.printStackTrace();
        // break rather than continue: the first failing entry stops the scan, and the best entry
        // found before it is returned.
        break;
      }
    }

    return adapterInfo;
  }

  /// Convert value that can be a Map or bundle to json object
  private Object convertValueToJson(Object value) {
    // Mutually recursive with mapToJson and bundleToJson, so nested maps and bundles become nested
    // JSON objects. Any other value is returned unchanged, and JSONObject.put accepts or rejects
    // it.
    if (value instanceof Map) {
      return mapToJson((Map) value);
    } else if (value instanceof Bundle) {
      // Convert Bundle object to JSON object
      return bundleToJson((Bundle) value);
    } else {
      return value;
    }
  }

  /**
   * Maps a short platform code, ignoring case, to the config name used both as cache key and as
   * class-name suffix. Any other code gives an empty string.
   */
  private String getBaseAdapterName(String platName) {
    if (platName.equalsIgnoreCase("tp")) {
      return "TpAdapter";
    } else if (platName.equalsIgnoreCase("pg")) {
      return "PgAdapter";
    } else if (platName.equalsIgnoreCase("xm")) {
      return "XmAdapter";
    }
    return "";
  }

  // Every part but the last two is "<platform prefix>_<id>"; the last part is the ecpm
  private JSONObject initParams(String parma, String type) {
    // Returns null when anything throws, e.g. a last part that is not a number or a null input.
    // The load methods treat null as a bad configuration and fail with BAD_REQUEST. An input with
    // no dashes produces no entries, and its whole text must parse as the ecpm.
    try {
      String[] adapters = parma.split("-");
      JSONArray adapterArray = new JSONArray();
      JSONObject jsonObject = new JSONObject();

      // The bound skips the last two parts. For example, "t_101-pn_202-x-1.5" splits into four
      // parts: the loop reads tp with id 101 and pg native with id 202, never reads "x", and takes
      // ecpm 1.5 from the last part.
      for (int i = 0; i < adapters.length - 2; i++) {
        JSONObject adapterItem = new JSONObject();
        String adapter = adapters[i];
        // The id is the text after the first underscore. With no underscore, indexOf gives -1, so
        // the whole part becomes the id.
        adapterItem.put("id", adapter.substring(adapter.indexOf("_") + 1, adapter.length()));
        // Only the first letter picks the platform, so "t" and "tn" both map to tp. A platform
        // that was not initialized into the cache is dropped, which can leave the array empty.
        if (adapter.toLowerCase().startsWith("t")) {
          if (!adapterCache.containsKey(getBaseAdapterName("tp"))) {
            continue;
          }
          adapterItem.put("name", "tp");
          adapterItem.put("className", getBaseAdapterName("tp"));
          // Class holds the cached sub-adapter itself. The show methods read this key, while the
          // load loops add the same instance again under adapterClass for the ecpm scan.
          adapterItem.put("Class", adapterCache.get(getBaseAdapterName("tp")));
        } else if (adapter.toLowerCase().startsWith("p")) {
          if (!adapterCache.containsKey(getBaseAdapterName("pg"))) {
            continue;
          }
          adapterItem.put("name", "pg");
          adapterItem.put("className", getBaseAdapterName("pg"));
          adapterItem.put("Class", adapterCache.get(getBaseAdapterName("pg")));
        } else if (adapter.toLowerCase().startsWith("m")) {
          if (!adapterCache.containsKey(getBaseAdapterName("xm"))) {
            continue;
          }
          adapterItem.put("name", "xm");
          adapterItem.put("className", getBaseAdapterName("xm"));
          adapterItem.put("Class", adapterCache.get(getBaseAdapterName("xm")));
        } else {
          continue;
        }

        // A second letter n marks a native variant; for example, pn_202 is a pg native entry. That
        // flag later selects the native load, show, view and ecpm methods.
        boolean isNative = adapter.toLowerCase().startsWith("tn") || adapter.toLowerCase().startsWith("pn") || adapter.toLowerCase().startsWith("mn");
        adapterItem.put("isNative", isNative);
        adapterItem.put("type", type);
        adapterArray.put(adapterItem);
      }

      // The ecpm always comes from the last part, whatever the parts before it hold.
      String tempEcpm = adapters[adapters.length - 1];
      jsonObject.put("adapters", adapterArray);
      jsonObject.put("ecpm", Double.parseDouble(tempEcpm));
      return jsonObject;
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return null;
  }

  /// Convert map entries to a json object
  private JSONObject mapToJson(Map<String, Object> map) {
    // 创建JSONObject
    JSONObject jsonObject = new JSONObject();
    for (Map.Entry<String, Object> entry : map.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();
      try {
        // A put that throws, such as one given a non-finite Double, drops only that key and leaves
        // the rest of the map converted.
        jsonObject.put(key, convertValueToJson(value));
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
    return jsonObject;
  }

  public class RequestAdInfo {

  }

  /**
   * Returns null for a null bundle. Otherwise it copies String, Integer, Boolean and Double values
   * directly and recurses into nested bundles, lists and maps. Values of other types such as Long
   * or Float are left out. A null value reaches getClass and throws, which skips only that key.
   */
  public JSONObject bundleToJson(Bundle bundle) {
    if (bundle == null) {
      return null;
    }
    JSONObject result = new JSONObject();
    Set<String> keys = bundle.keySet();
    for (String key : keys) {
      Object value = bundle.get(key);
      try {
        if (value instanceof String) {
          result.put(key, value);
        } else if (value instanceof Integer) {
          result.put(key, value);
        } else if (value instanceof Boolean) {
          result.put(key, value);
        } else if (value instanceof Double) {
          result.put(key, value);
        } else if (value instanceof Bundle) {
          result.put(key, bundleToJson((Bundle) value));
        } else if (value.getClass().isArray()) {
          // Arrays are skipped
        } else if (value instanceof ArrayList) {
          // Handle lists of Bundles
          List<Bundle> list = (ArrayList<Bundle>) value;
          JSONArray array = new JSONArray();
          // The cast to a list of Bundles is unchecked. An element that is not a Bundle throws
          // inside this loop, and the whole key is skipped.
          for (Bundle bundleEntry : list) {
            array.put(bundleToJson(bundleEntry));
          }
          result.put(key, array);
        } else if (value instanceof Map) {
          result.put(key, mapToJson((Map<String, Object>) value));
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
    return result;
  }

  private void printLogs(String str) {
  }

  /**
   * Reads the adapters bundle from the custom parameters and overrides cpmLevel and ecpmRange only
   * when their encoded keys are present. If that bundle is absent, the containsKey call throws.
   * The exception is caught, and the object is returned with its defaults and with key left unset.
   */
  public MyCustomParameter initMyCustomParameter(final MaxAdapterResponseParameters parameters) {
    Bundle adaptersBundle = parameters.getCustomParameters().getBundle("adapters");
    MyCustomParameter myCustomParameter = new MyCustomParameter();
    try {
      if (adaptersBundle.containsKey(StringDecoder.decode(StringKeys.D1))) {
        myCustomParameter.cpmLevel = adaptersBundle.getInt(StringDecoder.decode(StringKeys.D1));
      }

      if (adaptersBundle.containsKey(StringDecoder.decode(StringKeys.E1))) {
        myCustomParameter.ecpmRange = adaptersBundle.getDouble(StringDecoder.decode(StringKeys.E1));
      }

      myCustomParameter.key = myCustomParameter.placementId + "-" + myCustomParameter.ecpm;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return myCustomParameter;
  }

  public CustomAdapterV5(AppLovinSdk sdk) {
    super(sdk);
  }

  /**
   * Only the first call does any work; every later call reports the stored status. The outer
   * listener is told INITIALIZING as soon as each sub-adapter initialize call has been issued,
   * without waiting for those sub-adapters to complete.
   */
  @Override
  public void initialize(final MaxAdapterInitializationParameters parameters, final Activity activity, final OnCompletionListener listener) {
    if (initialized.compareAndSet(false, true)) {
      final String serverAppId = parameters.getServerParameters().getString("app_id", null);
      printLogs("initialize:" + serverAppId);
      try {
        // The configured value is in seconds; for example, 8 becomes 8000 ms for every later load
        // of every format.
        if (MiscUtil.hasKey("adapter_ad_timeout")) {
          ADAPTER_TIME_OUT = MiscUtil.getInt("adapter_ad_timeout") * 1000;
        }

        JSONArray jsonArray;
        // A valid JSON object in the server "app_id" takes precedence, and its "ad_adapters" array
        // is used as is. A missing "ad_adapters" key throws JSONException, which sets
        // and reports INITIALIZED_FAILURE. Otherwise the list is built from the local checks below.
        if (isValidJson(serverAppId)) {
          JSONObject jsonObject = new JSONObject(serverAppId);
          jsonArray = jsonObject.getJSONArray("ad_adapters");
          printLogs("使用Max后台配置的Adapter配置");
        } else {
          jsonArray = new JSONArray();
          printLogs("使用本地数据配置的Adapter配置");

          // Each tp source needs both of its encoded keys, and there are two such pairs, so tp can
          // appear twice. The two pg checks can likewise add two entries. Duplicate names share
          // one cache slot, as noted on adapterCache.
          if (MiscUtil.hasKey(StringDecoder.decode(StringKeys.i3))) {
            if (MiscUtil.hasKey(StringDecoder.decode(StringKeys.n3))) {
              JSONObject TpAdapterConfig = new JSONObject();
              TpAdapterConfig.put("name", getBaseAdapterName("tp"));
              TpAdapterConfig.put("app_id", MiscUtil.getString(StringDecoder.decode(StringKeys.i3)));
              TpAdapterConfig.put("app_key", MiscUtil.getString(StringDecoder.decode(StringKeys.n3)));

              jsonArray.put(TpAdapterConfig);
              printLogs("检测到Topon-Adapter配置");
              hasTp = true;
            }
          }

          if (MiscUtil.hasKey(StringDecoder.decode(StringKeys.j3))) {
            if (MiscUtil.hasKey(StringDecoder.decode(StringKeys.k3))) {
              JSONObject TpAdapterConfig = new JSONObject();
              TpAdapterConfig.put("name", getBaseAdapterName("tp"));
              TpAdapterConfig.put("app_id", MiscUtil.getString(StringDecoder.decode(StringKeys.j3)));
              TpAdapterConfig.put("app_key", MiscUtil.getString(StringDecoder.decode(StringKeys.k3)));
              jsonArray.put(TpAdapterConfig);
              printLogs("检测到Topon-Adapter配置");
              hasTp = true;
            }
          }

          if (MiscUtil.hasKey(StringDecoder.decode(StringKeys.m3))) {
            JSONObject pgAdapterConfig = new JSONObject();
            pgAdapterConfig.put("name", getBaseAdapterName("pg"));
            pgAdapterConfig.put("app_id", MiscUtil.getString(StringDecoder.decode(StringKeys.m3)));
            jsonArray.put(pgAdapterConfig);
            printLogs("检测到PangleAdapter配置");
            hasPg = true;
          }

          if (MiscUtil.hasKey(StringDecoder.decode(StringKeys.l3))) {
            JSONObject pgAdapterConfig = new JSONObject();
            pgAdapterConfig.put("name", getBaseAdapterName("pg"));
            pgAdapterConfig.put("app_id", MiscUtil.getString(StringDecoder.decode(StringKeys.l3)));
            jsonArray.put(pgAdapterConfig);
            printLogs("检测到PangleAdapter配置");
            hasPg = true;
          }

          // An xm entry is added only when both its id key and its secret key are present.
          if (MiscUtil.hasKey(StringDecoder.decode(StringKeys.x3))) {
            if (MiscUtil.hasKey(StringDecoder.decode(StringKeys.y3))) {
              JSONObject xmAdapterConfig = new JSONObject();
              xmAdapterConfig.put("name", getBaseAdapterName("xm"));
              xmAdapterConfig.put("app_id", MiscUtil.getString(StringDecoder.decode(StringKeys.x3)));
              xmAdapterConfig.put("app_secret", MiscUtil.getString(StringDecoder.decode(StringKeys.y3)));
              jsonArray.put(xmAdapterConfig);
              printLogs("检测到小米-Adapter配置");
              hasXm = true;
            }
          }
        }

        // An empty list, e.g. when no local key was found, reports INITIALIZED_FAILURE without
        // creating any sub-adapter.
        if (jsonArray != null && jsonArray.length() > 0) {
          status = MaxAdapter.InitializationStatus.INITIALIZING;

          // One listener shared by every sub-adapter. It only counts completions and does not pass
          // their statuses on to the outer listener.
          MaxAdapter.OnCompletionListener customCompletionListener = new MaxAdapter.OnCompletionListener() {
            @Override
            public void onCompletion(final MaxAdapter.InitializationStatus status, final String s) {
              complateAdapterCount += 1;
              printLogs("customCompletionListener onCompletion #Count:" + complateAdapterCount);
            }
          };

          for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject obj = jsonArray.getJSONObject(i);
            final String className = obj.getString("name");
            String classPath = BASE_ADAPTER_CLASS_PATH + className;
            // The class is looked up by name at run time and built with the wrapping SDK as its
            // only constructor argument. A null result is logged, and that entry is skipped
            // without failing the others.
            Object adapter = ReflectionUtil.newInstance(classPath, new Object[]{super.getWrappingSdk()});
            if (adapter != null) {
              // This entry's credentials are written into the server Bundle before the
              // sub-adapter's initialize is invoked with the same parameters object.
              Bundle serverParameter = parameters.getServerParameters();
              if (obj.has("app_id")) {
                serverParameter.putString("app_id", obj.getString("app_id"));
              }
              if (obj.has("app_key")) {
                serverParameter.putString("app_key", obj.getString("app_key"));
              }
              if (obj.has("app_secret")) {
                serverParameter.putString("app_secret", obj.getString("app_secret"));
              }

              adapterCache.put(className, (MediationAdapterBase) adapter);
              printLogs("init Adapter #Name:" + className + " #ClassPath:" + classPath + " #Parameter:" + serverParameter);

              ReflectionUtil.invoke(adapter, "initialize",
                      new Class<?>[]{MaxAdapterInitializationParameters.class, Activity.class, MaxAdapter.OnCompletionListener.class},
                      parameters, activity, customCompletionListener
              );
            } else {
              printLogs("Failed to create instance of CustomAdapter #path:" + classPath);
            }
          }

          listener.onCompletion(status, null);
        } else {
          status = MaxAdapter.InitializationStatus.INITIALIZED_FAILURE;
          listener.onCompletion(status, null);
        }

      } catch (JSONException jsonException) {
        // Reached when a list entry is not an object or lacks name. Status becomes
        // INITIALIZED_FAILURE even if earlier entries were already started and cached.
        jsonException.printStackTrace();
        status = MaxAdapter.InitializationStatus.INITIALIZED_FAILURE;
        listener.onCompletion(status, null);
      }
    } else {
      printLogs("CustomAdapter SDK is already initialized");
      listener.onCompletion(status, null);
    }
  }

  @Override
  public void onDestroy() {

  }

  @Override
  public String getSdkVersion() {
    return "5.0.0";
  }

  @Override
  public String getAdapterVersion() {
    return "5.0.0";
  }

  /**
   * Starts every listed sub-adapter and reports one result: loaded if any succeeded, or NO_FILL if
   * none did. The result is sent once all entries have answered or the timeout fires. A call made
   * while a load is running fails at once with BAD_REQUEST, and a parse failure releases the busy
   * flag before failing.
   */
  @Override
  public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
    Bundle customParams = parameters.getCustomParameters();
    JSONObject parmaObj = initParams(parameters.getThirdPartyAdPlacementId(), "interstitial");
    printLogs("loadInterstitialAd " + " #count:" + interAdLoadedCount + " #Parameters:" + parameters.getThirdPartyAdPlacementId());

    Handler handler;
    Runnable loadedCallback;
    if (interAdIsLoading.compareAndSet(false, true)) {
      if (parmaObj == null || !parmaObj.has("adapters")) {
        printLogs("Interstitial 配置文件异常，请求失败！");
        interAdIsLoading.set(false);
        listener.onInterstitialAdLoadFailed(MaxAdapterError.BAD_REQUEST);
        return;
      }

      // The shared counters are reset only after the busy flag has been won, and before any
      // sub-load starts, so no answer from this load can be counted against stale values.
      interAdLoadedCount = 0;
      interAdLoadedSuccess = false;
      interAdCallBackIsExecuted.set(false);
      interAdIsTimeOut.set(false);

      handler = new Handler(Looper.getMainLooper());
      // Adds one for each sub-adapter answer and for the timeout. With three entries, answers of
      // fail, load, fail bring the count to 3 and send loaded, because one succeeded. If only one
      // answer arrives before the timeout, the timeout's call makes the count 2 but still
      // finishes, because its flag is set.
      Runnable countResult = () -> {
        if (!interAdCallBackIsExecuted.get()) {
          try {
            interAdLoadedCount += 1;
            int totalSize = parmaObj.getJSONArray("adapters").length();
            printLogs("Interstitial loadedCallback " + " #loaded count:" + interAdLoadedCount + " #totalSize:" + totalSize + " #interAdCallBackIsExecuted:" + interAdCallBackIsExecuted.get());
            if (interAdLoadedCount >= totalSize || interAdIsTimeOut.get()) {
              if (interAdLoadedSuccess) {
                printLogs("Interstitial Ad Load Finish! #interAdLoadedSuccess:" + interAdLoadedSuccess);
                listener.onInterstitialAdLoaded();
              } else {
                listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
              }

              interAdIsLoading.set(false);
              interAdCallBackIsExecuted.set(true);
              // Removes the pending timeout so it cannot count again after completion; the
              // executed flag separately blocks late sub-adapter answers.
              handler.removeCallbacksAndMessages(null);
            }
          } catch (Exception exception) {
            printLogs("Interstitial Ad Load Error:" + exception.getMessage());
            exception.printStackTrace();
          }
        }
      };
      // Locks on the class so that sub-adapter callbacks and the main-thread timeout update the
      // plain static counters one at a time.
      loadedCallback = () -> { synchronized (CustomAdapterV5.class) { countResult.run(); } };

      // Wrapper handed to every sub-adapter. Load results are counted instead of forwarded, while
      // click, display and hide events pass straight to the outer listener.
      MaxInterstitialAdapterListener myListener = new MaxInterstitialAdapterListener() {
        @Override
        public void onInterstitialAdLoadFailed(final MaxAdapterError maxAdapterError) {
          printLogs("[Interstitial onInterstitialAdLoadFailed]");
          loadedCallback.run();
        }

        @Override
        public void onInterstitialAdClicked() {
          printLogs("[Interstitial onInterstitialAdClicked]");
          listener.onInterstitialAdClicked();
        }

        @Override
        public void onInterstitialAdDisplayFailed(final MaxAdapterError maxAdapterError) {
          printLogs("[Interstitial onInterstitialAdDisplayFailed]");
          listener.onInterstitialAdDisplayFailed(maxAdapterError);
        }

        @Override
        public void onInterstitialAdDisplayed() {
          printLogs("[Interstitial onInterstitialAdDisplayed]");
          listener.onInterstitialAdDisplayed();
        }

        @Override
        public void onInterstitialAdHidden() {
          printLogs("[Interstitial onInterstitialAdHidden]");
          listener.onInterstitialAdHidden();
        }

        @Override
        public void onInterstitialAdLoaded() {
          printLogs("[Interstitial onInterstitialAdLoaded]");
          // The success flag is set before counting, so the call that completes the load already
          // sees it.
          interAdLoadedSuccess = true;
          loadedCallback.run();
        }

        @Override
        public void onInterstitialAdClicked(@Nullable Bundle bundle) {
          printLogs("[Interstitial onInterstitialAdClicked]");
          listener.onInterstitialAdClicked(bundle);
        }

        @Override
        public void onInterstitialAdDisplayFailed(MaxAdapterError maxAdapterError, @Nullable Bundle bundle) {
          printLogs("[Interstitial onInterstitialAdDisplayFailed]");
          listener.onInterstitialAdDisplayFailed(maxAdapterError, bundle);
        }

        @Override
        public void onInterstitialAdDisplayed(@Nullable Bundle bundle) {
          printLogs("[Interstitial onInterstitialAdDisplayed]");
          listener.onInterstitialAdDisplayed(bundle);
        }

        @Override
        public void onInterstitialAdHidden(@Nullable Bundle bundle) {
          printLogs("[Interstitial onInterstitialAdHidden]");
          listener.onInterstitialAdHidden(bundle);
        }

        @Override
        public void onInterstitialAdLoaded(@Nullable Bundle bundle) {
          printLogs("[Interstitial onInterstitialAdLoaded]");
          interAdLoadedSuccess = true;
          loadedCallback.run();
        }
      };
      try {
        // The timeout is posted before the sub-loads start, so a sub-adapter that never calls back
        // cannot keep the busy flag set when the timeout is above zero.
        if (ADAPTER_TIME_OUT > 0) {
          handler.postDelayed(
                  new Runnable() {
                    @Override
                    public void run() {
                      printLogs("InterAd Load Time Out!");
                      interAdIsTimeOut.set(true);
                      loadedCallback.run();
                    }
                  },
                  ADAPTER_TIME_OUT
          );
        }
        requestInterAdArray = parmaObj.getJSONArray("adapters");
        // A missing ecpm falls back to 999999.0. initParams always sets ecpm, so this default
        // applies only to other inputs.
        double ecpm = parmaObj.has("ecpm") ? parmaObj.getDouble("ecpm") : 999999.0;
        for (int i = 0; i < requestInterAdArray.length(); i++) {
          JSONObject itemInfo = requestInterAdArray.getJSONObject(i);
          // The result is discarded; the call only requires a name, and a missing one throws and
          // fails the whole load.
          itemInfo.getString("name");
          String id_ = itemInfo.getString("id");
          // id and ecpm are written into the shared custom-parameter Bundle just before each
          // sub-load call, so the values present at call time belong to this entry.
          customParams.putString("id", id_);
          customParams.putDouble("ecpm", ecpm);
          String className = itemInfo.getString("className");
          MediationAdapterBase mediationAdapterBase = adapterCache.get(className);
          // Stores the cached sub-adapter in the entry so adLoadFinishFuncV2 can query its ecpm
          // when the ad is shown.
          itemInfo.put("adapterClass", mediationAdapterBase);
          printLogs("[" + itemInfo + " Interstitial start]");

          // Native entries use the sub-adapter's native interstitial method; both methods take the
          // same parameter types.
          if (itemInfo.getBoolean("isNative")) {
            ReflectionUtil.invoke(mediationAdapterBase, "loadNativeInterstitialAd",
                    new Class<?>[]{MaxAdapterResponseParameters.class, Activity.class, MaxInterstitialAdapterListener.class},
                    parameters, activity, myListener
            );
          } else {
            ReflectionUtil.invoke(mediationAdapterBase, "loadInterstitialAd",
                    new Class<?>[]{MaxAdapterResponseParameters.class, Activity.class, MaxInterstitialAdapterListener.class},
                    parameters, activity, myListener
            );
          }
        }
      } catch (Exception exception) {
        // Failure while starting sub-loads. The load is marked finished and the timeout removed
        // before BAD_REQUEST is sent, so no later answer produces a second result. Sub-adapters
        // started before the failure may still call back, but they are ignored.
        exception.printStackTrace();
        printLogs("Interstitial init Error:" + exception.getMessage());
        interAdIsLoading.set(false);
        interAdCallBackIsExecuted.set(true);
        handler.removeCallbacksAndMessages(null);
        listener.onInterstitialAdLoadFailed(MaxAdapterError.BAD_REQUEST);
      }
    } else {
      printLogs("Interstitial is Loading");
      listener.onInterstitialAdLoadFailed(MaxAdapterError.BAD_REQUEST);
    }
  }

  /**
   * Picks the sub-adapter at show time by re-scanning the entries of the latest interstitial load,
   * so it relies on that load having added adapterClass to each entry. The outer listener is
   * passed straight through, so display events reach it directly.
   */
  @Override
  public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
    printLogs("showInterstitialAd " + " #count:" + adapterCache.size());
    JSONObject object = adLoadFinishFuncV2(requestInterAdArray);
    MediationAdapterBase mediationAdapterBase = null;
    try {
      boolean isNative = false;
      if (object != null) {
        // Class and adapterClass hold the same cached instance; the native flag picks which show
        // method is invoked.
        mediationAdapterBase = (MediationAdapterBase) object.get("Class");
        isNative = object.getBoolean("isNative");
      } else {
        mediationAdapterBase = null;
      }
      if (mediationAdapterBase != null) {
        if (isNative) {
          ReflectionUtil.invoke(mediationAdapterBase, "showNativeInterstitialAd",
                  new Class<?>[]{MaxAdapterResponseParameters.class, Activity.class, MaxInterstitialAdapterListener.class},
                  parameters, activity, listener
          );
        } else {
          ReflectionUtil.invoke(mediationAdapterBase, "showInterstitialAd",
                  new Class<?>[]{MaxAdapterResponseParameters.class, Activity.class, MaxInterstitialAdapterListener.class},
                  parameters, activity, listener
          );
        }
      } else {
        printLogs("showInterstitialAd Error: mediationAdapterBase Is Null");
        listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
      }
    } catch (Exception e) {
      // A missing Class or isNative key, or a failing reflective call, also reports
      // AD_DISPLAY_FAILED.
      printLogs("showInterstitialAd Error: mediationAdapterBase Is Null");
      listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
    }
  }

  /**
   * Same parallel load-and-count scheme as interstitial, with its own static flags and counters.
   * Every entry is loaded with loadRewardedAd whatever its native flag, because the rewarded path
   * has no native variant.
   */
  @Override
  public void loadRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener) {
    Bundle customParam = parameters.getCustomParameters();
    JSONObject parmaObj = initParams(parameters.getThirdPartyAdPlacementId(), "reward");
    printLogs("loadRewardedAd " + " #count:" + rewardAdLoadedCount + " #parameters.getThirdPartyAdPlacementId():" + parameters.getThirdPartyAdPlacementId() + " #Parameters:" + parmaObj);

    Handler handler;
    Runnable loadedCallback;
    if (rewardVideoAdIsLoading.compareAndSet(false, true)) {
      if (parmaObj == null || !parmaObj.has("adapters")) {
        rewardVideoAdIsLoading.set(false);
        listener.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST);
        return;
      }
      rewardAdLoadedCount = 0;
      rewardAdLoadedSuccess = false;
      requestRewardAdAdapterList.clear();
      rewardVideoAdIsTimeOut.set(false);
      rewardVideoAdCallBackIsExecuted.set(false);
      handler = new Handler(Looper.getMainLooper());
      // One answer or timeout per call. With two entries and ADAPTER_TIME_OUT at 10000, two
      // failures send NO_FILL; a single load followed by the timeout sends loaded.
      Runnable countResult = () -> {
        try {
          int totalLength = parmaObj.getJSONArray("adapters").length();
          printLogs("Reward Ad loadedCallBack " + " #loaded count:" + rewardAdLoadedCount + " #totalSize:" + totalLength + " #timeOut:" + rewardVideoAdIsTimeOut.get() + " #rewardVideoAdCallBackIsExecuted:" + rewardVideoAdCallBackIsExecuted.get());
          if (!rewardVideoAdCallBackIsExecuted.get()) {
            rewardAdLoadedCount += 1;
            if (rewardAdLoadedCount >= totalLength || rewardVideoAdIsTimeOut.get()) {
              printLogs("Rewarded Ad Load Finish! #rewardAdLoadedSuccess:" + rewardAdLoadedSuccess);
              if (rewardAdLoadedSuccess) {
                listener.onRewardedAdLoaded();
              } else {
                listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL);
              }

              rewardVideoAdIsLoading.set(false);
              rewardVideoAdCallBackIsExecuted.set(true);
              handler.removeCallbacksAndMessages(null);
            }
          }
        } catch (Exception exception) {
          exception.printStackTrace();
        }
      };
      loadedCallback = () -> { synchronized (CustomAdapterV5.class) { countResult.run(); } };
      if (ADAPTER_TIME_OUT > 0) {
        handler.postDelayed(
                new Runnable() {
                  @Override
                  public void run() {
                    printLogs("RewardVideo Load Time Out!");
                    rewardVideoAdIsTimeOut.set(true);
                    loadedCallback.run();
                  }
                },
                ADAPTER_TIME_OUT
        );
      }
      // Load results are counted; reward, click, display and hide events go to the outer listener.
      MaxRewardedAdapterListener myListener = new MaxRewardedAdapterListener() {
        @Override
        public void onUserRewarded(final MaxReward maxReward) {
          printLogs("Rewarded ad onReward");
          // The one-argument reward callback forwards this adapter's own getReward value, while
          // the Bundle variant below forwards the sub-adapter's reward unchanged.
          listener.onUserRewarded(getReward());
        }

        @Override
        public void onRewardedAdLoadFailed(final MaxAdapterError maxAdapterError) {
          printLogs("Reward Ad onRewardedAdLoadFailed");
          loadedCallback.run();
        }

        @Override
        public void onRewardedAdDisplayFailed(final MaxAdapterError maxAdapterError) {
          printLogs("Rewarded Ad onRewardedAdDisplayFailed:" + maxAdapterError.getErrorMessage());
          listener.onRewardedAdDisplayFailed(maxAdapterError);
        }

        @Override
        public void onRewardedAdClicked() {
          printLogs("Rewarded Ad onRewardedAdClicked");
          listener.onRewardedAdClicked();
        }

        @Override
        public void onRewardedAdDisplayed() {
          printLogs("Rewarded Ad onRewardedAdDisplayed");
          listener.onRewardedAdDisplayed();
        }

        @Override
        public void onRewardedAdHidden() {
          printLogs("Rewarded Ad onRewardedAdHidden");
          listener.onRewardedAdHidden();
        }

        @Override
        public void onRewardedAdLoaded() {
          printLogs("[Reward Ad onRewardedAdLoaded]");
          rewardAdLoadedSuccess = true;
          loadedCallback.run();
        }

        @Override
        public void onUserRewarded(final MaxReward maxReward, @androidx.annotation.Nullable Bundle bundle) {
          printLogs("Rewarded ad onReward");
          listener.onUserRewarded(maxReward, bundle);
        }

        @Override
        public void onRewardedAdClicked(@androidx.annotation.Nullable Bundle bundle) {
          printLogs("Rewarded Ad onRewardedAdClicked");
          listener.onRewardedAdClicked(bundle);
        }

        @Override
        public void onRewardedAdDisplayFailed(final MaxAdapterError maxAdapterError, @androidx.annotation.Nullable Bundle bundle) {
          printLogs("Rewarded Ad onRewardedAdDisplayFailed:" + maxAdapterError.getErrorMessage());
          listener.onRewardedAdDisplayFailed(maxAdapterError, bundle);
        }

        @Override
        public void onRewardedAdDisplayed(@androidx.annotation.Nullable Bundle bundle) {
          printLogs("Rewarded Ad onRewardedAdDisplayed");
          listener.onRewardedAdDisplayed(bundle);
        }

        @Override
        public void onRewardedAdHidden(@androidx.annotation.Nullable Bundle bundle) {
          printLogs("Rewarded Ad onRewardedAdHidden");
          listener.onRewardedAdHidden(bundle);
        }

        @Override
        public void onRewardedAdLoaded(@androidx.annotation.Nullable Bundle bundle) {
          printLogs("[Reward Ad onRewardedAdLoaded]");
          rewardAdLoadedSuccess = true;
          loadedCallback.run();
        }
      };
      try {
        // Stored before the sub-loads start, so the show step can scan these entries and find each
        // one's adapterClass.
        requestVideoAdArray = parmaObj.getJSONArray("adapters");
        double ecpm = parmaObj.has("ecpm") ? parmaObj.getDouble("ecpm") : 999999.0;
        for (int i = 0; i < requestVideoAdArray.length(); i++) {
          JSONObject itemInfo = requestVideoAdArray.getJSONObject(i);
          String id = itemInfo.getString("id");
          customParam.putString("id", id);
          customParam.putDouble("ecpm", ecpm);

          String className = itemInfo.getString("className");
          MediationAdapterBase mediationAdapterBase = adapterCache.get(className);
          itemInfo.put("adapterClass", mediationAdapterBase);
          printLogs("[" + className + " RewardVideo start]");

          ReflectionUtil.invoke(mediationAdapterBase, "loadRewardedAd",
                  new Class<?>[]{MaxAdapterResponseParameters.class, Activity.class, MaxRewardedAdapterListener.class},
                  parameters, activity, myListener
          );
        }
      } catch (Exception exception) {
        exception.printStackTrace();
        // Start failure: the load is closed and the timeout removed before BAD_REQUEST, so later
        // answers are ignored.
        rewardVideoAdIsLoading.set(false);
        rewardVideoAdCallBackIsExecuted.set(true);
        handler.removeCallbacksAndMessages(null);
        listener.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST);
      }
    } else {
      printLogs("RewardedA is Loading");
      listener.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST);
    }
  }

  /**
   * Re-scans the entries of the latest rewarded load for the highest ecpm and shows that
   * sub-adapter with the outer listener. A scan with no winner, or a failing reflective call,
   * reports AD_DISPLAY_FAILED.
   */
  @Override
  public void showRewardedAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxRewardedAdapterListener listener) {
    printLogs("showRewardedAd " + " #count:" + requestVideoAdArray.length());
    JSONObject result = adLoadFinishFuncV2(requestVideoAdArray);
    if (result != null) {
      try {
        MediationAdapterBase adapter = (MediationAdapterBase) result.get("Class");
        if (adapter != null) {
          ReflectionUtil.invoke(adapter, "showRewardedAd",
                  new Class<?>[]{MaxAdapterResponseParameters.class, Activity.class, MaxRewardedAdapterListener.class},
                  parameters, activity, listener
          );
        }
      } catch (Exception exception) {
        exception.printStackTrace();
        listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
      }
    } else {
      listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED);
    }
  }

  /**
   * Banner loads use the same counting scheme, but completion itself picks the winning entry and
   * hands its view to the outer listener. The timeout is a fixed 5000 ms, posted whatever
   * ADAPTER_TIME_OUT holds.
   */
  @Override
  public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener listener) {
    Bundle customParams = parameters.getCustomParameters();
    JSONObject parmaObj = initParams(parameters.getThirdPartyAdPlacementId(), "banner");
    printLogs("loadAdViewAd " + " #count:" + bannerAdLoadedCount + " #Parameters:" + parmaObj);

    Handler handler;
    Runnable loadedCallBack;
    if (bannerAdIsLoading.compareAndSet(false, true)) {
      if (parmaObj == null || !parmaObj.has("adapters")) {
        bannerAdIsLoading.set(false);
        listener.onAdViewAdLoadFailed(MaxAdapterError.BAD_REQUEST);
        return;
      }
      bannerAdLoadedCount = 0;
      bannerAdLoadedSuccess = false;
      requestBannerAdAdapterList.clear();
      bannerAdIsTimeOut.set(false);
      bannerAdCallBackIsExecuted.set(false);
      bannerAdIsTimeOut.set(false);

      handler = new Handler(Looper.getMainLooper());
      Runnable countResult = () -> {
        try {
          int totalLength = parmaObj.getJSONArray("adapters").length();
          if (!bannerAdCallBackIsExecuted.get()) {
            bannerAdLoadedCount += 1;
            printLogs("Banner LoadedCallBack " + " #loaded count:" + bannerAdLoadedCount + " #totalSize:" + totalLength + "#timeOut:" + bannerAdIsTimeOut.get() + " #bannerAdCallBackIsExecuted:" + bannerAdCallBackIsExecuted.get());
            if (bannerAdLoadedCount >= totalLength || bannerAdIsTimeOut.get()) {
              printLogs("Banner Ad Load Finish! #bannerAdLoadedSuccess:" + bannerAdLoadedSuccess);
              if (bannerAdLoadedSuccess) {
                try {
                  // The winner is chosen at completion. A null result, meaning no ecpm above zero,
                  // throws on getBoolean and is reported as BAD_REQUEST.
                  JSONObject object = adLoadFinishFuncV2(requestBannerAdArray);
                  // Native entries expose their view through getNativeBannerAdView and other
                  // entries through getBannerAdView. The request's custom parameters go along as
                  // the extra bundle.
                  if (object.getBoolean("isNative")) {
                    View adView = ReflectionUtil.invokeGetter(object.get("Class"), "getNativeBannerAdView", View.class);
                    listener.onAdViewAdLoaded(adView, customParams);
                  } else {
                    View adView = ReflectionUtil.invokeGetter(object.get("Class"), "getBannerAdView", View.class);
                    listener.onAdViewAdLoaded(adView, customParams);
                  }
                } catch (Exception exception) {
                  exception.printStackTrace();
                  printLogs("Banner getBannerAdView invocation method error:" + exception.getMessage());
                  listener.onAdViewAdLoadFailed(MaxAdapterError.BAD_REQUEST);
                }
              } else {
                listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
              }

              bannerAdIsLoading.set(false);
              bannerAdCallBackIsExecuted.set(true);
              handler.removeCallbacksAndMessages(null);
            }
          }
        } catch (Exception exception) {
          exception.printStackTrace();
        }
      };
      loadedCallBack = () -> { synchronized (CustomAdapterV5.class) { countResult.run(); } };

      // Load results are counted; clicks, expand, collapse, display and hide events go straight to
      // the outer listener.
      MaxAdViewAdapterListener myListener = new MaxAdViewAdapterListener() {
        @Override
        public void onAdViewAdLoadFailed(final MaxAdapterError maxAdapterError) {
          printLogs("[Banner Ad onAdViewAdLoadFailed]");
          loadedCallBack.run();
        }

        @Override
        public void onAdViewAdClicked() {
          printLogs("[Banner onAdViewAdClicked]");
          listener.onAdViewAdClicked();
        }

        @Override
        public void onAdViewAdCollapsed() {
          printLogs("[Banner onAdViewAdCollapsed]");
          listener.onAdViewAdCollapsed();
        }

        @Override
        public void onAdViewAdDisplayFailed(final MaxAdapterError maxAdapterError) {
          printLogs("[Banner onAdViewAdDisplayFailed]:" + maxAdapterError.getErrorMessage());
          listener.onAdViewAdDisplayFailed(maxAdapterError);
        }

        @Override
        public void onAdViewAdDisplayed() {
          printLogs("[Banner onAdViewAdDisplayed]");
          listener.onAdViewAdDisplayed();
        }

        @Override
        public void onAdViewAdExpanded() {
          printLogs("[Banner onAdViewAdExpanded]");
          listener.onAdViewAdExpanded();
        }

        @Override
        public void onAdViewAdHidden() {
          printLogs("[Banner onAdViewAdHidden]");
          listener.onAdViewAdHidden();
        }

        @Override
        public void onAdViewAdLoaded(View view) {
          printLogs("[Banner Ad onAdViewAdLoaded]");
          bannerAdLoadedSuccess = true;
          loadedCallBack.run();
        }

        @Override
        public void onAdViewAdClicked(@Nullable Bundle bundle) {
          printLogs("[Banner onAdViewAdClicked]");
          listener.onAdViewAdClicked(bundle);
        }

        @Override
        public void onAdViewAdCollapsed(@Nullable Bundle bundle) {
          printLogs("[Banner onAdViewAdCollapsed]");
          listener.onAdViewAdCollapsed(bundle);
        }

        @Override
        public void onAdViewAdDisplayFailed(MaxAdapterError maxAdapterError, @Nullable Bundle bundle) {
          printLogs("[Banner onAdViewAdDisplayFailed]:" + maxAdapterError.getErrorMessage());
          listener.onAdViewAdDisplayFailed(maxAdapterError, bundle);
        }

        @Override
        public void onAdViewAdDisplayed(@Nullable Bundle bundle) {
          printLogs("[Banner onAdViewAdDisplayed]");
          listener.onAdViewAdDisplayed(bundle);
        }

        @Override
        public void onAdViewAdExpanded(@Nullable Bundle bundle) {
          printLogs("[Banner onAdViewAdExpanded]");
          listener.onAdViewAdExpanded(bundle);
        }

        @Override
        public void onAdViewAdHidden(@Nullable Bundle bundle) {
          printLogs("[Banner onAdViewAdHidden]");
          listener.onAdViewAdHidden(bundle);
        }

        @Override
        public void onAdViewAdLoaded(View view, @androidx.annotation.Nullable Bundle bundle) {
          printLogs("[Banner Ad onAdViewAdLoaded]");
          bannerAdLoadedSuccess = true;
          loadedCallBack.run();
        }
      };

      try {
        handler.postDelayed(
                new Runnable() {
                  @Override
                  public void run() {
                    printLogs("Banner Load Time Out!");
                    bannerAdIsTimeOut.set(true);
                    loadedCallBack.run();
                  }
                },
                5000
        );
        // Stored before the sub-loads start, so the completion step can scan these entries for the
        // winner.
        requestBannerAdArray = parmaObj.getJSONArray("adapters");
        double ecpm = parmaObj.has("ecpm") ? parmaObj.getDouble("ecpm") : 999999.0;
        for (int i = 0; i < requestBannerAdArray.length(); i++) {
          JSONObject itemInfo = requestBannerAdArray.getJSONObject(i);
          String id_ = itemInfo.getString("id");
          customParams.putString("id", id_);
          customParams.putDouble("ecpm", ecpm);
          String className = itemInfo.getString("className");
          MediationAdapterBase mediationAdapterBase = adapterCache.get(className);
          itemInfo.put("adapterClass", mediationAdapterBase);
          printLogs("[" + className + " BannerAd start]");

          // The native flag from initParams picks loadAdViewAd or loadNativeBannerAd; both receive
          // the same format, activity and wrapper listener.
          if (!itemInfo.getBoolean("isNative")) {
            ReflectionUtil.invoke(mediationAdapterBase, "loadAdViewAd",
                    new Class<?>[]{MaxAdapterResponseParameters.class, MaxAdFormat.class, Activity.class, MaxAdViewAdapterListener.class},
                    parameters, adFormat, activity, myListener
            );
          } else {
            ReflectionUtil.invoke(mediationAdapterBase, "loadNativeBannerAd",
                    new Class<?>[]{MaxAdapterResponseParameters.class, MaxAdFormat.class, Activity.class, MaxAdViewAdapterListener.class},
                    parameters, adFormat, activity, myListener
            );
          }
        }
      } catch (Exception exception) {
        exception.printStackTrace();
        printLogs("[Banner init Error:]" + exception.getMessage());
        // A start failure is counted as one failed answer instead of ending the load. The final
        // result still waits for the other answers or the 5000 ms timeout.
        myListener.onAdViewAdLoadFailed(MaxAdapterError.BAD_REQUEST);
      }
    } else {
      printLogs("Banner is Loading");
      listener.onAdViewAdLoadFailed(MaxAdapterError.BAD_REQUEST);
    }
  }

  /**
   * Native loads follow the same scheme. When one succeeds, completion invokes renderNativeAd on
   * the winning sub-adapter with the outer listener, leaving delivery of the ad to that
   * sub-adapter.
   */
  @Override
  public void loadNativeAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxNativeAdAdapterListener listener) {
    Handler handler;
    Bundle customParams = parameters.getCustomParameters();
    JSONObject parmaObj = initParams(parameters.getThirdPartyAdPlacementId(), "native");
    printLogs("loadNativeAd " + " #count:" + nativeAdLoadedCount + " #Parameters:" + parmaObj);

    if (nativeAdIsLoading.compareAndSet(false, true)) {
      if (parmaObj == null || !parmaObj.has("adapters")) {
        nativeAdIsLoading.set(false);
        listener.onNativeAdLoadFailed(MaxAdapterError.BAD_REQUEST);
        return;
      }

      nativeAdLoadedCount = 0;
      nativeAdLoadedSuccess = false;
      nativeAdIsTimeOut.set(false);
      nativeAdCallBackIsExecuted.set(false);
      handler = new Handler(Looper.getMainLooper());

      Runnable countResult = () -> {
        try {
          if (!nativeAdCallBackIsExecuted.get()) {
            nativeAdLoadedCount += 1;
            int totalLength = parmaObj.getJSONArray("adapters").length();
            printLogs("[LoadedCallBack] #nativeAdLoadedCount：" + nativeAdLoadedCount + " #totalSize:" + totalLength + " #TimeOut:" + nativeAdIsTimeOut.get() + " #nativeAdCallBackIsExecuted:" + nativeAdCallBackIsExecuted.get());
            if (nativeAdLoadedCount >= totalLength || nativeAdIsTimeOut.get()) {
              printLogs("Native Ad Load Finish! #nativeAdLoadedSuccess:" + nativeAdLoadedSuccess);
              if (nativeAdLoadedSuccess) {
                try {
                  // Winner chosen at completion. A null scan result throws on object.get, is
                  // caught below, and is reported as BAD_REQUEST.
                  JSONObject object = adLoadFinishFuncV2(requestNativeAdArray);
                  MediationAdapterBase adapter = (MediationAdapterBase) object.get("Class");
                  printLogs("RenderNativeAd start");
                  ReflectionUtil.invoke(adapter, "renderNativeAd",
                          new Class<?>[]{MaxNativeAdAdapterListener.class},
                          listener
                  );
                } catch (Exception exception) {
                  printLogs("Native LoadFinish Error:" + exception.getMessage());
                  exception.printStackTrace();
                  //错误时回调加载失败
                  listener.onNativeAdLoadFailed(MaxAdapterError.BAD_REQUEST);
                }
              } else {
                listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL);
              }

              nativeAdIsLoading.set(false);
              nativeAdCallBackIsExecuted.set(true);
              handler.removeCallbacksAndMessages(null);
            }
          }
        } catch (Exception exception) {
          exception.printStackTrace();
          printLogs("Native loadedCallBack Error:" + exception.getMessage());
        }
      };
      Runnable loadedCallBack = () -> { synchronized (CustomAdapterV5.class) { countResult.run(); } };

      if (ADAPTER_TIME_OUT > 0) {
        handler.postDelayed(
                new Runnable() {
                  @Override
                  public void run() {
                    printLogs("NativeAd Load Time Out!");
                    nativeAdIsTimeOut.set(true);
                    loadedCallBack.run();
                  }
                },
                ADAPTER_TIME_OUT
        );
      }

      // Only load, failure, click and display callbacks are overridden. Load results are counted,
      // and click and display events go straight to the outer listener.
      MaxNativeAdAdapterListener myListener = new MaxNativeAdAdapterListener() {
        @Override
        public void onNativeAdLoadFailed(final MaxAdapterError maxAdapterError) {
          printLogs("[NativeAd onNativeAdLoadFailed]");
          loadedCallBack.run();
        }

        @Override
        public void onNativeAdClicked() {
          printLogs("[NativeAd onNativeAdClicked]");
          listener.onNativeAdClicked();
        }

        @Override
        public void onNativeAdDisplayed(@androidx.annotation.Nullable Bundle bundle) {
          printLogs("[NativeAd onNativeAdDisplayed]");
          listener.onNativeAdDisplayed(bundle);
        }

        @Override
        public void onNativeAdLoaded(MaxNativeAd maxNativeAd, @androidx.annotation.Nullable Bundle bundle) {
          printLogs("[NativeAd onNativeAdLoaded]");
          // The MaxNativeAd received here is not forwarded; only the success flag and the count
          // change.
          nativeAdLoadedSuccess = true;
          loadedCallBack.run();
        }

        @Override
        public void onNativeAdClicked(@androidx.annotation.Nullable Bundle bundle) {
          printLogs("[NativeAd onNativeAdClicked]");
          listener.onNativeAdClicked(bundle);
        }
      };
      try {
        // Stored before the sub-loads start, so completion can scan these entries once every
        // answer or the timeout has arrived.
        requestNativeAdArray = parmaObj.getJSONArray("adapters");
        double ecpm = parmaObj.has("ecpm") ? parmaObj.getDouble("ecpm") : 999999.0;
        for (int i = 0; i < requestNativeAdArray.length(); i++) {
          JSONObject itemInfo = requestNativeAdArray.getJSONObject(i);
          itemInfo.getString("name");
          String id_ = itemInfo.getString("id");
          customParams.putString("id", id_);
          customParams.putDouble("ecpm", ecpm);
          String className = itemInfo.getString("className");
          MediationAdapterBase mediationAdapterBase = adapterCache.get(className);
          itemInfo.put("adapterClass", mediationAdapterBase);
          printLogs("[" + className + " LoadNativeAd start]");

          ReflectionUtil.invoke(mediationAdapterBase, "loadNativeAd",
                  new Class<?>[]{MaxAdapterResponseParameters.class, Activity.class, MaxNativeAdAdapterListener.class},
                  parameters, activity, myListener
          );
        }
      } catch (Exception exception) {
        // Start failure: the load is closed and the timeout removed before BAD_REQUEST, so later
        // answers are ignored.
        printLogs("[Native Invocation Error] :" + exception.getMessage());
        exception.printStackTrace();
        nativeAdIsLoading.set(false);
        nativeAdCallBackIsExecuted.set(true);
        handler.removeCallbacksAndMessages(null);
        listener.onNativeAdLoadFailed(MaxAdapterError.BAD_REQUEST);
      }
    } else {
      printLogs("NativeAd is Loading");
      listener.onNativeAdLoadFailed(MaxAdapterError.BAD_REQUEST);
    }

  }

  /**
   * True only when the text parses as a JSON object. Array text and plain ids return false,
   * because any exception from the parse is caught.
   */
  private static boolean isValidJson(String str) {
    try {
      new JSONObject(str);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
