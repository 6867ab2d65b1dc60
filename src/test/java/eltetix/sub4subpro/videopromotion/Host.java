package eltetix.sub4subpro.videopromotion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import eltetix.sub4subpro.videopromotion.activity.SplashActivity;
import eltetix.sub4subpro.videopromotion.server.BackendServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part in tests and the start example: the content providers a device starts from the
 * manifest, the stand-in backend on a free localhost port, and a main looper driven until the
 * app's network answers have arrived.
 */
public final class Host {
    private static BackendServer server;
    private static final OkHttpClient HTTP = new OkHttpClient();

    public static BackendServer start() throws IOException {
        if (server == null) {
            server = new BackendServer(Paths.get("stubs/server/data.json"));
            server.start();
        }
        WebClient.SERVER_URL = server.baseUrl();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "eltetix.sub4subpro.videopromotion.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, "eltetix.sub4subpro.videopromotion.com.squareup.picasso");
        return server;
    }

    /** Runs the main looper until done holds (network answers arrive on other threads). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Google's sign-in answer for an account, as Play services hands it back to the app. */
    public static Intent signInResult(String id, String name, String email) throws Exception {
        JSONObject account = new JSONObject().put("email", email).put("displayName", name)
                .put("expirationTime", "4102444800").put("obfuscatedIdentifier", "x").put("grantedScopes", new JSONArray());
        if (id != null) {
            account.put("id", id);
        }
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(account.toString()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** Signs in through the app's own sign-in screen; returns the screen it leaves for. */
    public static Intent signIn(String id, String name) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.image_Splash_SignIn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash).getNextStartedActivity();
        ShadowToast.reset(); // an earlier sign-in's toast must not end the wait below
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, signInResult(id, name, name + "@example.com"));
        await(() -> shadowOf(splash).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Posts a form to the stand-in as another user's app would (key, value pairs). */
    public static JSONObject post(String route, String auth, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server.baseUrl() + route).post(form.build());
        if (auth != null) {
            request.header("Authorization", auth);
        }
        return new JSONObject(HTTP.newCall(request.build()).execute().body().string());
    }
}
