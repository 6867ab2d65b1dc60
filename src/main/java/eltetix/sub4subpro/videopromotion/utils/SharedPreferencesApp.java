/*
 * Wraps one private preference file, separate from SessionManager's, where every value is a
 * String, so numbers such as the coin count are written and read as text.
 */
package eltetix.sub4subpro.videopromotion.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string preferences (user id, auth, coins, language, prices, flags).
 */
public class SharedPreferencesApp {
    private static final String PREF_NAME = "videopromotion";
    private final SharedPreferences mPref;

    public SharedPreferencesApp(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getPreferences(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public void setPreferences(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }
}
