/*
 * Stores arbitrary objects in a SharedPreferences file as Gson JSON strings and reads them back
 * into a given class. getInstance creates a single instance lazily and reuses it afterwards.
 * putObject stages a write in the shared editor, and nothing is saved until commit applies it.
 * getObject returns null when the key is missing or the text does not parse.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Type;

public class ComplexPreferences {
    private static Gson gson = new Gson();
    public Type objectType = new ObjectTypeToken().getType();
    private Context context = null;
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;
    private static ComplexPreferences instance = null;

    private ComplexPreferences(Context context, String namePreferences, int mode) {
        this.context = context;
        // A null or empty name falls back to the file "complex_preferences".
        if (namePreferences == null || namePreferences.equals("")) {
            namePreferences = "complex_preferences";
        }
        preferences = context.getSharedPreferences(namePreferences, mode);
        editor = preferences.edit();
    }
    /**
     * Only the first call's context, name and mode take effect; later calls return that same
     * instance whatever they pass.
     */
    public static ComplexPreferences getInstance(Context context, String namePreferences, int mode){
        if(instance == null){
            instance = new ComplexPreferences(context,namePreferences,mode);
        }
        return instance;
    }
    public void putObject(String key, Object object) {
        if (object == null) {
            throw new IllegalArgumentException("object is null");
        }

        if (key == null || key.equals("")) {
            throw new IllegalArgumentException("key is empty or null");
        }

        editor.putString(key, gson.toJson(object));
    }
    public void commit() {
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    public <T> T getObject(String key, Class<T> clazz) {
        // A missing key yields the text "null", which Gson parses to null, so the result is null.
        String gsonString = preferences.getString(key, String.valueOf((Object)null));
        if (gsonString != null) {
            try {
                return gson.fromJson(gsonString,clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    class ObjectTypeToken extends TypeToken<Object>{

    }
}
