/*
 * Process-wide static settings and state for the app: identity and version fields, ad unit ids, a
 * site URL, two AppItem lists and an ad counter, all readable and writable from anywhere. Two
 * helpers save an AppItem list as Gson JSON text in the default shared preferences under a key the
 * caller chooses, and read it back. A third helper reports whether an active network connection
 * exists.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class AppConfig {

    public static boolean appsRemaining;
    public static String appVersionName;
    public static String appName;
    public static String siteUrl = "https://developer-site.example/";
    public static String bannerAdUnitId = "YOUR_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_AD_UNIT_ID";
    public static String nativeAdUnitId = "YOUR_AD_UNIT_ID";
    public static int appVersionCode;
    public static String valuesKey = "VALUESSAVES";
    public static String appSize;
    public static String appPackageName;
    public static ArrayList<AppItem> gridApps = new ArrayList<AppItem>();
    public static ArrayList<AppItem> listApps = new ArrayList<AppItem>();
    public static int adCount;
    public static String appInstallDate;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when no network is active, and also when one exists but is not yet connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void saveAppList(Context context, ArrayList<AppItem> appItems, String listName) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        String jsonText = new Gson().toJson(appItems);
        editor.putString(listName, jsonText);
        // commit writes to disk synchronously on the calling thread, and its boolean result is
        // ignored.
        editor.commit();
    }

    public static ArrayList<AppItem> loadAppList(Context context, String listName) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // A key that was never saved gives null text, Gson returns null for null input, and so
        // callers receive null rather than an empty list.
        String jsonText = sharedPref.getString(listName, null);
        ArrayList<AppItem> appItems = new Gson().fromJson(jsonText, new TypeToken<ArrayList<AppItem>>() {
        }.getType());
        return appItems;
    }

}
