/*
 * getDefault ignores its key, salt and iv and returns a new instance, and decryptOrNull returns
 * null for any input, so every caller must handle null.
 */
package eltetix.sub4subpro.videopromotion.utils;

/**
 * Decoder of the app's hidden values (Constants.getRealPalm). The key is not part of this project,
 * so it decodes nothing: every value comes back null, and App supplies the server settings
 * instead.
 */
public class Encryption {

    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return new Encryption();
    }

    public String decryptOrNull(String data) {
        return null;
    }
}
