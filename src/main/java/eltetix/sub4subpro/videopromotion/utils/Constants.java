/*
 * Central holder of string constants used as key and parameter names, plus mutable static endpoint
 * fields that are filled at runtime. getAll walks the Url fields and WebClient.SERVER_URL, passing
 * each through checkAndAddValue. That method keeps a value that is already set, and otherwise asks
 * getRealPalm to decrypt a fallback with the shared key, salt and iv through Encryption. Code that
 * reads the Url fields depends on getAll having run first. Repeated calls only re-decrypt fields
 * that are still null or empty.
 */
package eltetix.sub4subpro.videopromotion.utils;

import android.content.Context;
import android.provider.Settings;

import eltetix.sub4subpro.videopromotion.WebClient;

public class Constants {

    public static class FCMToken{
        public static final String TOKEN = "FCMToken";
    }
    /**
     * Only the names are defined here; nothing in this class reads or writes values under these
     * keys.
     */
    public static class prefKey{
        public static final String subscriber_init_key = "subscriber_init_key";
        public static final String fifteenCoinsKey = "fifteenCoinsKey";
        public static final String twelveCoinsKey = "twelveCoinsKey";
        public static final String thirtyConinsKey = "thirtyConinsKey";
        public static final String sixtyCoinsKey = "sixtyCoinsKey";
        public static final String autoplayKey = "autoplayKey";
        public static final String rateus_key = "rateus_key";
    }
    public static class UserInfo {
        public static final String ID = "UserId";
        public static final String EMAIL = "UserEmail";
        public static final String NAME = "UserName";
        public static final String PROFILE = "UserProfile";
        public static final String AUTH = "UserAuth";
        public static final String USER_ID_TOKEN = "UserIdToken";
        public static final String COIN = "UserCoin";
        public static final String AUTOPLAY = "AutoPlay";
        public static final String AUTOCHANNEL = "AutoChannel";
        public static final String LANGUAGE = "Language";
        public static final String GOOGLE_TOKEN = "Token";
        public static final String USER_NEW_TOKEN = "UserNewToken";
        public static final String USER_REFRESH_TOKEN = "UserRefreshToken";
        public static final String USER_TOKEN_TYPE = "UserTokenType";
    }

    /**
     * Several members are short numeric codes rather than names, and the codes overlap: SUBSCRIBER
     * and AUTOPLAY are both "1", and VIEWS and REMOVEAD are both "2". The value alone therefore
     * doesn't identify which constant produced it.
     */
    public static class Params {
        public static final String USER_ID = "user_id";
        public static final String DEVICE_ID = "device_id";
        public static final String CAMPAIGN_URL = "campaign_url";
        public static final String CAMPAIGN_TYPE = "campaign_type";
        public static final String CAMPAIGN_ID = "campaign_id";
        public static final String TXN_ID = "txn_id";
        public static final String COIN = "coin";
        public static final String TYPE = "type";
        public static final String VIEWS = "2";
        public static final String SUBSCRIBER = "1";
        public static final String AUTOPLAY = "1";
        public static final String REMOVEAD = "2";
        public static final String AUTOCHANNEL = "3";
        public static final String COINS = "3";
        public static final String PURCHASE_TYPE = "purchase_type";
        public static final String PRICE = "price";
        public static final String OPP_USER_ID = "opp_user_id";
        public static final String AUTHORIZATION = "Authorization";
        public static final String BONUSCOIN = "bonus_coin";
        public static final String START = "start";
    }

    /**
     * The non-final fields are reassigned by getAll at runtime. The final _DES and _DESC
     * companions are never rewritten; in getAll only newkuy_DES and Check_Campaign_Complete_DES
     * are passed as decryption fallbacks.
     */
    public static class Url {
        public static String newkuy = "";
        public static String newkuy_DES = "";
        public static String VIEW_LIST = "";
        public static final String VIEW_LIST_DES = "";
        public static String CHANNEL_LIST = "";
        public static final String CHANNEL_LIST_DES = "";
        public static String GET_CAMPAIGN_LIST = "";
        public static final String GET_CAMPAIGN_LIST_DES = "";
        public static String TASK_COMPLETED = "";
        public static final String TASK_COMPLETED_DES = "";
        public static String CAMPAIGN_COMPLETED_USER = "";
        public static final String CAMPAIGN_COMPLETED_USER_DES = "";
        public static String GET_LEADERBOARD = "";
        public static final String GET_LEADERBOARD_DES = "";
        public static String DELETE_CAMPAIGN = "";
        public static final String DELETE_CAMPAIGN_DES = "";
        public static String CREATE_CAMPAIGN = "";
        public static final String CREATE_CAMPAIGN_DES = "";
        public static String SOCIAL_LOGIN = "";
        public static final String SOCIAL_LOGIN_DES = "";
        public static String GET_USER_BLOCKLIST = "";
        public static final String GET_USER_BLOCKLIST_DES = "";
        public static String KHARIDO = "";
        public static final String KHARIDO_DES = "";
        public static String KHARIDO_SIKKA = "";
        public static final String KHARIDO_SIKKA_DES = "";
        public static String REFER_ENTRY = "";
        public static final String REFER_ENTRY_DES = "";
        public static String GET_USER_COIN = "";
        public static final String GET_USER_COIN_DES = "";
        public static String REPORT_USER = "";
        public static final String REPORT_USER_DES = "";
        public static String GET_APP_VERSION = "";
        public static final String GET_APP_VERSION_DES = "";
        public static String GET_LIMIT_QUOTA = "";
        public static final String GET_LIMIT_QUOTA_DES = "";
        public static String Check_Campaign_Complete = "";
        public static String Check_Campaign_Complete_DES = "";

        public static String FromLocal ="";
        public static final String FromLocal_DES ="";
        public static String FromLocalOne ="";
        public static final String FromLocalOne_DES ="";
        public static String goodList ="";
        public static final String goodList_DESC ="";
    }

    public static class ListView {
    }

    /**
     * Field names matching the standard OAuth 2.0 token request parameters.
     */
    public static class OauthToken {

        public static final String GRANT_TYPE = "grant_type";
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String CODE = "code";
        public static final String CLIENT_ID = "client_id";
        public static final String CLIENT_SECRET = "client_secret";
        public static final String REDIRECT_URI = "redirect_uri";
    }
    /**
     * Sixteen-byte array handed to Encryption.getDefault with key and salt on every decryption. It
     * is public and mutable, so a write elsewhere changes every later result of getRealPalm.
     */
    public static byte[] iv = new byte[16];

    /**
     * getRealPalm reassigns key just before building its Encryption, so a value stored here by
     * other code does not reach the decryption.
     */
    public static String key = "";
    public static String salt = "";

    /**
     * Reads Settings.Secure.ANDROID_ID through the context's content resolver. On Android 8 and
     * later this value is scoped to the app signing key and user, so other apps see a different
     * id.
     */
    public static String getDeviceId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }

    /**
     * Renders bytes as uppercase hex pairs joined by colons, with no trailing separator. For
     * example, {0x0A, (byte)0xFF} becomes "0A:FF". An empty array yields an empty string, and a
     * null array throws at arr.length.
     */
    public static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            // toHexString drops leading zeros, so 10 gives "a", which is padded to "0a" here.
            if (l == 1) h = "0" + h;
            // negative bytes expand to eight hex digits; keep only the last two
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    /**
     * Builds an Encryption from the shared key, salt and iv, then returns whatever decryptOrNull
     * gives for matchData.
     */
    public static String getRealPalm(Context context, String matchData) {
        // Reset before getDefault reads key, so each call decrypts with the same key regardless of
        // prior assignments.
        key = "";
        String newChunkData = null;
        try {
            Encryption encryptor = Encryption.getDefault(key, salt, iv);
            newChunkData = encryptor.decryptOrNull(matchData);
        } catch (Exception e) {
            e.printStackTrace();
            newChunkData = "";
        }
        return newChunkData;
    }

    /**
     * Safe to call repeatedly: fields that already hold a non-empty value are returned unchanged
     * and are not decrypted again.
     */
    public static void getAll(Context context){
        WebClient.SERVER_URL =checkAndAddValue(context,WebClient.SERVER_URL,"");
        // Assigned directly rather than through checkAndAddValue, so any value set earlier is
        // replaced on every call.
        WebClient.MERCHANT_ID ="";
        // newkuy and Check_Campaign_Complete fall back to their own _DES companions; the other
        // fields pass a literal fallback.
        Url.newkuy =checkAndAddValue(context,Url.newkuy,Url.newkuy_DES);
        Url.VIEW_LIST =checkAndAddValue(context,Url.VIEW_LIST,"");
        Url.CHANNEL_LIST =checkAndAddValue(context,Url.CHANNEL_LIST,"");
        Url.GET_CAMPAIGN_LIST =checkAndAddValue(context,Url.GET_CAMPAIGN_LIST,"");
        Url.TASK_COMPLETED =checkAndAddValue(context,Url.TASK_COMPLETED,"");
        Url.CAMPAIGN_COMPLETED_USER =checkAndAddValue(context,Url.CAMPAIGN_COMPLETED_USER,"");
        Url.DELETE_CAMPAIGN =checkAndAddValue(context,Url.DELETE_CAMPAIGN,"");
        Url.CREATE_CAMPAIGN =checkAndAddValue(context,Url.CREATE_CAMPAIGN,"");
        Url.SOCIAL_LOGIN =checkAndAddValue(context,Url.SOCIAL_LOGIN,"");
        Url.GET_LEADERBOARD =checkAndAddValue(context,Url.GET_LEADERBOARD,"");
        Url.GET_USER_BLOCKLIST =checkAndAddValue(context,Url.GET_USER_BLOCKLIST,"");
        Url.KHARIDO =checkAndAddValue(context,Url.KHARIDO,"");
        Url.KHARIDO_SIKKA =checkAndAddValue(context,Url.KHARIDO_SIKKA,"");
        Url.REFER_ENTRY =checkAndAddValue(context,Url.REFER_ENTRY,"");
        Url.GET_USER_COIN =checkAndAddValue(context,Url.GET_USER_COIN,"");
        Url.REPORT_USER =checkAndAddValue(context,Url.REPORT_USER,"");
        Url.GET_APP_VERSION =checkAndAddValue(context,Url.GET_APP_VERSION,"");
        Url.GET_LIMIT_QUOTA =checkAndAddValue(context,Url.GET_LIMIT_QUOTA,"");
        Url.Check_Campaign_Complete =checkAndAddValue(context,Url.Check_Campaign_Complete,Url.Check_Campaign_Complete_DES);

        Url.FromLocal =checkAndAddValue(context,Url.FromLocal,"");
        Url.FromLocalOne =checkAndAddValue(context,Url.FromLocalOne,"");
        Url.goodList =checkAndAddValue(context,Url.goodList,"");

    }
    // Keeps a non-empty value; otherwise decrypts the given fallback.
    public static String checkAndAddValue(Context context,String keyname,String defaultVal){
        // The null test comes first so equalsIgnoreCase is never called on null. A whitespace-only
        // value counts as set and is kept.
        if (keyname==null|| keyname.equalsIgnoreCase("")){
            keyname =getRealPalm(context,defaultVal);
        }
        // A null or empty decryption result is returned as is, which leaves the caller's field
        // unset until a later call succeeds.
        return keyname;
    }
}
