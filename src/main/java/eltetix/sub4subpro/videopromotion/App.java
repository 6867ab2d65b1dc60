/*
 * Runs when the process starts, before any activity, and copies server settings from string
 * resources into static fields that network code reads later, so those fields must be filled here
 * before the first request.
 */
package eltetix.sub4subpro.videopromotion;

import android.app.Application;
import android.text.TextUtils;

import eltetix.sub4subpro.videopromotion.utils.Constants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        applySettings();
    }

    /**
     * Fills the server address and each Constants.Url route from res/values/settings.xml (string
     * url_FIELD for field FIELD), before any call. Values already set are kept, as
     * Constants.checkAndAddValue does.
     */
    private void applySettings() {
        if (TextUtils.isEmpty(WebClient.SERVER_URL)) {
            WebClient.SERVER_URL = getString(R.string.server_url);
        }
        for (Field field : Constants.Url.class.getFields()) {
            // getIdentifier returns 0 when no string url_FIELD exists, so a field without a
            // resource keeps its value.
            int id = getResources().getIdentifier("url_" + field.getName(), "string", getPackageName());
            try {
                // Static final fields are passed over because Field.set on them throws
                // IllegalAccessException.
                if (id != 0 && !Modifier.isFinal(field.getModifiers()) && TextUtils.isEmpty((String) field.get(null))) {
                    field.set(null, getString(id));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
