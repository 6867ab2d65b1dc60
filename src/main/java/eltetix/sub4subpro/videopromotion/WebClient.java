/*
 * Both fields are plain mutable statics: APIClient checks SERVER_URL on every call, while
 * PaypalManager reads MERCHANT_ID once per instance.
 */
package eltetix.sub4subpro.videopromotion;

/**
 * Server base URL and the billing merchant id. App fills SERVER_URL from the settings resource at
 * start; Constants.getAll keeps it and clears MERCHANT_ID.
 */
public class WebClient {
    public static String SERVER_URL = "";
    public static String MERCHANT_ID = "";
}
