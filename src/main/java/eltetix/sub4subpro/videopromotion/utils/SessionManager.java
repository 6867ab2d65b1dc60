/*
 * Uses its own preference file, separate from SharedPreferencesApp's, and writes with apply, so
 * setters return before the disk write while reads see the new value at once.
 */
package eltetix.sub4subpro.videopromotion.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import eltetix.sub4subpro.videopromotion.network.model.UserInfo;

/**
 * Keeps the login flag and the signed-in user's UserInfo (as JSON) across starts.
 */
public class SessionManager {
    private static final String PREF_NAME = "session";
    private static final String KEY_LOGGED_IN = "isLoggedIn";
    private static final String KEY_USER_INFO = "userInfo";
    private final SharedPreferences mPref;

    public SessionManager(Context context) {
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        mPref.edit().putBoolean(KEY_LOGGED_IN, isLoggedIn).apply();
    }

    public boolean isLoggedIn() {
        return mPref.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setUserInfo(UserInfo userInfo) {
        // A null userInfo is stored as the text "null", which getUserInfo reads back as null.
        mPref.edit().putString(KEY_USER_INFO, new Gson().toJson(userInfo)).apply();
    }

    public UserInfo getUserInfo() {
        // Before any setUserInfo the stored value is null and fromJson returns null, so callers
        // must check.
        return new Gson().fromJson(mPref.getString(KEY_USER_INFO, null), UserInfo.class);
    }
}
