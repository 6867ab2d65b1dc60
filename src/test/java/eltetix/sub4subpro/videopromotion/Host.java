/*
 * Helpers shared by every job test. start() runs one BackendServer per JVM from
 * stubs/server/data.json, points WebClient.SERVER_URL at it, and registers the Firebase and
 * Picasso content providers. await() pumps the main looper until a condition holds, because the
 * app's HTTP answers come back on other threads. The other helpers act either as other users'
 * apps, posting forms straight to the server with OkHttp, or as the platform, building the sign-in
 * and PayPal result intents and the touch events the app would receive.
 */
package eltetix.sub4subpro.videopromotion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import com.google.firebase.provider.FirebaseInitProvider;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.squareup.picasso.PicassoProvider;

import eltetix.sub4subpro.videopromotion.Bean.ViewListBean;
import eltetix.sub4subpro.videopromotion.activity.ListViewDetail;
import eltetix.sub4subpro.videopromotion.activity.SplashActivity;
import eltetix.sub4subpro.videopromotion.fragment.ViewFragment;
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
    /**
     * Held statically, so all tests in the JVM share one server along with the users and campaigns
     * it accumulates.
     */
    private static BackendServer server;
    private static final OkHttpClient HTTP = new OkHttpClient();

    public static BackendServer start() throws IOException {
        // The server is created and started only on the first call; later calls reuse it.
        if (server == null) {
            server = new BackendServer(Paths.get("stubs/server/data.json"));
            server.start();
        }
        // Assigned on every call, since scrollWhileServerFails swaps this field to make the app's
        // requests fail and later restores it.
        WebClient.SERVER_URL = server.baseUrl();
        // Registered on each call because Robolectric gives each test a fresh application, with no
        // manifest providers started for it.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "eltetix.sub4subpro.videopromotion.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, "eltetix.sub4subpro.videopromotion.com.squareup.picasso");
        return server;
    }

    /** Runs the main looper until done holds (network answers arrive on other threads). */
    public static void await(BooleanSupplier done) {
        // A 10-second wall-clock deadline; idle() only runs tasks already due and does not advance
        // time by itself.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs every task posted so far, including callbacks that network threads posted since
            // the last pass, before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Gives background threads time to deliver before the next pass; when done is
                // always true, as many callers pass it, exactly one pass runs and no sleep
                // happens.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Google's sign-in answer for an account, as Play services hands it back to the app. */
    public static Intent signInResult(String id, String name, String email) throws Exception {
        // Builds the account from email, name and the fields shown; a null id leaves the account
        // without an id key.
        JSONObject account = new JSONObject().put("email", email).put("displayName", name)
                .put("expirationTime", "4102444800").put("obfuscatedIdentifier", "x").put("grantedScopes", new JSONArray());
        if (id != null) {
            account.put("id", id);
        }
        // The result carries the parsed account and a success status as the extras the app reads
        // back.
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(account.toString()))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** Signs in through the app's own sign-in screen; returns the screen it leaves for. */
    public static Intent signIn(String id, String name) throws Exception {
        ShadowToast.reset(); // an earlier sign-in's toast must not end the wait below
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.image_Splash_SignIn).performClick();
        // The sign-in request is taken from the for-result queue and then also dropped from the
        // plain started queue, so the peek below sees only what the splash starts after the
        // result.
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash).getNextStartedActivity();
        shadowOf(splash).receiveResult(request.intent, Activity.RESULT_OK, signInResult(id, name, name + "@example.com"));
        // Ends on either the next screen being started or a toast; in the toast-only case the
        // return value is null.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Posts a form to the stand-in as another user's app would (key, value pairs). */
    public static JSONObject post(String route, String auth, String... keyValues) throws Exception {
        // keyValues alternate key and value; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server.baseUrl() + route).post(form.build());
        // A null auth sends no Authorization header, as user() does for social_login.
        if (auth != null) {
            request.header("Authorization", auth);
        }
        // Blocks until the server answers; a body that is not a JSON object throws JSONException.
        return new JSONObject(HTTP.newCall(request.build()).execute().body().string());
    }

    /** Another user, signed in by their own app: the stand-in's user record (user_id, user_auth, ...). */
    public static JSONObject user(String googleId, String name) throws Exception {
        // Calling it again with the same googleId returns that user's existing record, so tests
        // also use it to reread a user's current state.
        return post("social_login", null, "social_id", googleId, "user_name", name).getJSONObject("ResultData");
    }

    /** A campaign of that user (type "1" subscribers, "2" views) with the given count; returns its id. */
    public static String campaign(JSONObject owner, String type, String title, String url, int count) throws Exception {
        // The price sent is ten coins per requested user, so count 2 gives campaign_price 20; the
        // image URL is built from the campaign URL.
        return post("create_campaign", owner.getString("user_auth"), "user_id", owner.getString("user_id"),
                "campaign_title", title, "campaign_url", url, "campaign_image", "http://127.0.0.1/" + url + ".jpg",
                "campaign_price", String.valueOf(count * 10), "campaign_count", String.valueOf(count), "campaign_type", type)
                .getJSONObject("ResultData").getString("campaign_id");
    }

    /** n campaigns of that user (type "1" or "2") titled "title i", each for one user at one coin; returns their ids. */
    public static String[] campaigns(JSONObject owner, String type, String title, int n) throws Exception {
        String[] ids = new String[n];
        for (int i = 0; i < n; i++) {
            // Each URL is the lower-cased title plus its index, so title Page with n 21 gives
            // page0 to page20, one distinct URL per campaign.
            ids[i] = post("create_campaign", owner.getString("user_auth"), "user_id", owner.getString("user_id"), "campaign_title", title + " " + i,
                    "campaign_url", title.toLowerCase() + i, "campaign_image", "http://127.0.0.1/c.png", "campaign_price", "1", "campaign_count", "1", "campaign_type", type)
                    .getJSONObject("ResultData").getString("campaign_id");
        }
        return ids;
    }

    /** Deletes those campaigns of that user, leaving them open to no test after. */
    public static void delete(JSONObject owner, String... campaignIds) throws Exception {
        for (String id : campaignIds) {
            // Responses are ignored, so a delete the server refuses goes unnoticed.
            post("delete_campaign", owner.getString("user_auth"), "user_id", owner.getString("user_id"), "campaign_id", id);
        }
    }

    /** That user's app reports the campaign's task done. */
    public static JSONObject complete(JSONObject user, String campaignId) throws Exception {
        return post("task_completed", user.getString("user_auth"), "user_id", user.getString("user_id"), "campaign_id", campaignId);
    }

    /** Taps a list row as a finger would: down and up at the row's centre, dispatched to the list. */
    public static void tapRow(RecyclerView list, int position) {
        // The row must be bound; for an unbound position findViewHolderForAdapterPosition returns
        // null and this line throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getLeft and getTop are in the list's own coordinates, so this centre is where the list
        // receives the touch.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, then up 50 ms later at the same point, so the list and its item handlers see a tap
        // rather than a drag or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Scrolls the list to that row while the server can't be reached, then back to its top. */
    public static void scrollWhileServerFails(RecyclerView list, int row) {
        String url = WebClient.SERVER_URL;
        WebClient.SERVER_URL = "http://127.0.0.1:1/"; // no server listens there
        list.scrollToPosition(row);
        long end = System.currentTimeMillis() + 1000;
        // Waits one wall-clock second of looper passes, so the page request fired by the scroll
        // fails before the URL is restored.
        await(() -> System.currentTimeMillis() > end);
        WebClient.SERVER_URL = url;
        // Scrolls back to the top with the working URL in place, and one idle pass lets the list
        // settle there.
        list.scrollToPosition(0);
        await(() -> true);
    }

    /** PayPal's answer for an approved payment, as its PaymentActivity hands it back. */
    public static Intent payPalApproved(String id) {
        // The confirmation is read from a parcel whose values are written in the order
        // PaymentConfirmation.CREATOR reads them: environment, a null parcelable, then the proof's
        // class name and its strings. The id written there is the payment id the app receives.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("live");
        parcel.writeParcelable(null, 0);
        parcel.writeString(ProofOfPayment.class.getName());
        for (String value : new String[] {"approved", id, "2024-01-01T00:00:00Z", "sale", null}) {
            parcel.writeString(value);
        }
        // Rewinds the parcel so createFromParcel starts at the first value written.
        parcel.setDataPosition(0);
        PaymentConfirmation confirmation = (PaymentConfirmation) PaymentConfirmation.CREATOR.createFromParcel(parcel);
        return new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION, confirmation);
    }

    /** Taps the video list's row of the campaign with that title; returns the video screen it opens. */
    public static ListViewDetail openVideo(Activity from, RecyclerView list, String title) {
        int row = 0;
        // Linear search of the static list by title; a missing title runs past the end and throws
        // IndexOutOfBoundsException.
        while (!((ViewListBean) ViewFragment.mListView.get(row)).getCampaignTitle().equals(title)) {
            row++;
        }
        list.scrollToPosition(row);
        // One looper pass lays out the row just scrolled to, so tapRow can find its holder.
        await(() -> true);
        tapRow(list, row);
        return Robolectric.buildActivity(ListViewDetail.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
