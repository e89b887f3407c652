/*
 * Wraps a private SharedPreferences file named "PlayPay" behind a lazily created singleton. Reads
 * go through the static prefs; writes go through one shared static editor and are committed
 * synchronously.
 */
package os.sdk.playpay.billingmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayPayPreferences {

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private static PlayPayPreferences instance = null;

    /**
     * prefs and editor are static, so constructing another instance directly reassigns them for
     * the singleton as well.
     */
    public PlayPayPreferences(Context context) {
        prefs = context.getSharedPreferences("PlayPay", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The context passed on the first call is the one kept; later contexts are ignored.
     */
    public static PlayPayPreferences getInstance(Context mContext) {
        if (instance == null) {
            instance = new PlayPayPreferences(mContext);
        }
        return instance;
    }

    public String getString(String key) {
        // Missing keys return the default given here instead of null.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit() writes to storage synchronously on the calling thread, and its boolean result
        // is dropped.
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
