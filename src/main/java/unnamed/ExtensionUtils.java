/*
 * Shows a short snackbar and pulls a lowercase extension out of a path or URL.
 */
package unnamed;

import android.support.design.widget.Snackbar;
import android.view.View;

public class ExtensionUtils {

    public static void showSnackbar(String s, View v){
        Snackbar.make(v, s, Snackbar.LENGTH_SHORT)
                .show();
    }

    /**
     * Example: "dir/Song.MP3%20x?v=2" loses the query, takes "MP3%20x" after the last dot, cuts at
     * "%" and returns "mp3". A name with no dot returns null, and "a.b/c" returns "b".
     */
    public static String getExtension(String data){
        if(data.indexOf("?")>-1)
            data = data.substring(0,data.indexOf("?"));
        if(data.lastIndexOf(".")==-1)
            return null;
        String ext = data.substring(data.lastIndexOf(".")+1);
        if(ext.indexOf("%")>-1)
            ext = ext.substring(0,ext.indexOf("%"));
        if(ext.indexOf("/")>-1)
            ext = ext.substring(0,ext.indexOf("/"));
        return ext.toLowerCase();
    }
}
