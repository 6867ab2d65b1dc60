/*
 * Robolectric drives one signed-in viewer through buying autoplay on a ListViewDetail opened from
 * WatchViewActivity's list, clicking views, feeding activity results and moving the main looper's
 * clock; Host prepares the server side with five campaigns of one owner whose videos are auto0 to
 * auto4. Each step leaves the switch and the AutoPlay preference as the next step expects, so the
 * order can't change.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.paypal.android.sdk.payments.PaymentActivity;

import eltetix.sub4subpro.videopromotion.activity.ListViewDetail;
import eltetix.sub4subpro.videopromotion.activity.WatchViewActivity;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Switching autoplay on while it is not bought offers Google Play (billing answers unpaid:
 * nothing changes) or PayPal (a cancelled result switches it off; an approved one makes the
 * purchase call); bought and on, the next video follows by itself, also after a player error.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoplayJobTest {

    /** Switches autoplay on and picks a payment in the dialog that opens. */
    private static void switchOnAndPay(ListViewDetail detail, int option) {
        ((Switch) detail.findViewById(R.id.switch_autoplay)).performClick();
        // The latest dialog is the one the switch click just opened; checking its title makes sure
        // it is the payment choice.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Payment Option:", ((TextView) dialog.findViewById(R.id.customdialoguetitle)).getText().toString());
        dialog.findViewById(option).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void payPalApprovedBuysAutoplayAndNextVideoFollows() throws Exception {
        Host.start();
        JSONObject owner = Host.user("g-auto-owner", "Otto");
        String[] campaigns = new String[5];
        for (int i = 0; i < 5; i++) {
            // Five videos let autoplay advance past the first, through the error in the third, up
            // to the fifth.
            campaigns[i] = Host.campaign(owner, "2", "Auto " + i, "auto" + i, 1);
        }
        Host.signIn("g-auto", "Ada");
        SharedPreferencesApp pref = new SharedPreferencesApp(RuntimeEnvironment.getApplication());
        WatchViewActivity watch = Robolectric.buildActivity(WatchViewActivity.class).setup().get();
        RecyclerView list = watch.findViewById(R.id.view_list_recycle);
        Host.await(() -> list.getAdapter() != null);
        ListViewDetail detail = Host.openVideo(watch, list, "Auto 0");
        Switch autoplay = detail.findViewById(R.id.switch_autoplay);

        // Google Play: the billing library answers unpaid here, nothing changes
        switchOnAndPay(detail, R.id.radio_subscriber);
        Host.await(() -> true);
        assertEquals(true, autoplay.isChecked());
        assertEquals(null, shadowOf(detail).peekNextStartedActivity());
        // "0" shows the unpaid answer left autoplay unbought even though the switch stays checked.
        assertEquals("0", pref.getPreferences("AutoPlay", ""));

        autoplay.performClick();
        switchOnAndPay(detail, R.id.radio_view);
        ShadowActivity.IntentForResult payment = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        // 1001 is PaypalManager.REQUEST_CODE, so the result fed back reaches PaypalManager.
        assertEquals(1001, payment.requestCode);
        shadowOf(detail).receiveResult(payment.intent, Activity.RESULT_CANCELED, null);
        // The cancelled result reaches PaypalManager's listener as null, which turns the switch
        // off.
        assertEquals(false, autoplay.isChecked());

        switchOnAndPay(detail, R.id.radio_view);
        payment = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).receiveResult(payment.intent, Activity.RESULT_OK, Host.payPalApproved("PAY-AUTO-1"));
        // The wait covers the purchase call made for the approved payment.
        Host.await(() -> pref.getPreferences("AutoPlay", "").equals("1"));
        assertEquals(true, autoplay.isChecked());

        // bought and on: after the first video's 61 s the next one plays by itself
        YouTubePlayerView player = detail.findViewById(R.id.youtube_view);
        TextView coins = detail.findViewById(R.id.tv_total_coin);
        player.performClick();
        // 62 s passes the first video's 61 s countdown; each watched video adds 10 coins, as 110,
        // 120 and 130 show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        Host.await(() -> coins.getText().toString().equals("110"));
        assertEquals("auto1", player.getVideoId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        Host.await(() -> coins.getText().toString().equals("120"));

        // a player error 10 s into the third video: its countdown ends with it, the fourth's runs alone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The player's stateListener field is read by reflection so the test can raise an error as
        // the player would.
        Field state = YouTubePlayerView.class.getDeclaredField("stateListener");
        state.setAccessible(true);
        ((YouTubePlayer.PlayerStateChangeListener) state.get(player)).onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
        // 55 s after the error: the third video's countdown would have ended at 61 s, 51 s after
        // the error, had it survived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55));
        Host.await(() -> true);
        assertEquals("auto3", player.getVideoId());
        // Still 120: the third was not credited and the fourth, begun at the error, is at 55 of
        // its 61 s.
        assertEquals("120", coins.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // 55 + 7 = 62 s after the error the fourth's countdown ends alone, crediting 130 and
        // loading auto4.
        Host.await(() -> coins.getText().toString().equals("130"));
        assertEquals("auto4", player.getVideoId());
        Host.delete(owner, campaigns);
    }
}
