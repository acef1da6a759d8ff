/*
 * Static readers of device facts. Each returns an empty string instead of null or an exception
 * when the fact is unavailable, so callers can put the result straight into a request.
 */
package support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/** Facts about the device and its apps, as a bid request reports them. */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    /** The version name of the given installed package, or "" when it isn't installed. */
    public static String getAppVersion(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details. versionName may be null, and the next
            // line maps that to an empty string.
            String version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The MIUI version name from the system properties, or "" off MIUI. */
    public static String getMiuiVersionName() {
        try {
            // SystemProperties is reached by reflection because it isn't public API. Any failure,
            // such as a missing class or method, gives an empty string, and so does an unset
            // property through the "" default passed to get.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class)
                    .invoke(null, "ro.miui.ui.version.name", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The active network's type name in lower case ("wifi", "mobile"), or "" when offline. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the service and the active network may be missing, and each is checked before use.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        String type = info == null ? null : info.getTypeName();
        // Lower-cased under Locale.US: "WIFI" gives "wifi".
        return type == null ? "" : type.toLowerCase(Locale.US);
    }

    public static String getLocale() {
        // Locale.toString form, such as "en_US"; getLanguage below gives only "en".
        return Locale.getDefault().toString();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getUserAgent() {
        // Read from the http.agent system property; an unset property gives an empty string.
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }
}
