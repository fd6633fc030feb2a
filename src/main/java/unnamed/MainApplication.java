/*
 * Application subclass that only holds static values shared across the app: an ad unit id, two
 * font file names, two store link prefixes that end in an id parameter, a session counter and
 * package info.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageInfo;

public class MainApplication extends Application {

    public static String adUnitId="YOUR_AD_UNIT_ID";
    public static String mediumFontFile="ROBOTO-MEDIUM.TTF";
    public static String developerStoreUrl="https://play.google.com/store/apps/developer?id=";
    public static String appStoreUrl="https://play.google.com/store/apps/details?id=";
    public static String regularFontFile="Roboto-Regular.ttf";
    public static int sessionCount;
    public static PackageInfo packageInfo;
}
