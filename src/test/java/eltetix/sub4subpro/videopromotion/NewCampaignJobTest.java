/*
 * Drives the two-step campaign creation: a first activity takes a URL, checks it and asks the
 * server for a title and picture, and on confirm it starts a detail activity that prices the count
 * and saves the campaign. lookUp and create wrap these steps, and create relies on the intent the
 * first activity started, so it must follow a successful lookUp. After saving, the tests check the
 * balance that is shown and stored. They also list the user's campaigns from the server, using the
 * auth and id the app saved in its preferences.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import eltetix.sub4subpro.videopromotion.activity.GetSubscriberDetailActivity;
import eltetix.sub4subpro.videopromotion.activity.GetSubscriberFirstActivity;
import eltetix.sub4subpro.videopromotion.activity.GetViewDetailActivity;
import eltetix.sub4subpro.videopromotion.activity.GetViewsFirstActivity;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A subscriber or view campaign, from the URL to the created campaign. */
@RunWith(RobolectricTestRunner.class)
public class NewCampaignJobTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Submits the URL and waits for the server's lookup to show the title and picture. */
    private static void lookUp(Activity first, String url, String title) {
        ((TextView) first.findViewById(R.id.edGetViewURL)).setText(url);
        first.findViewById(R.id.btnSubmitData).performClick();
        // The second layout turns visible only once the lookup answer has arrived, so waiting on
        // it is what makes the title and image checks meaningful.
        Host.await(() -> first.findViewById(R.id.linearGetViewSecondLayour).getVisibility() == View.VISIBLE);
        assertEquals(title, text(first, R.id.tvGetViewTitle));
        assertNotNull(((ImageView) first.findViewById(R.id.imageGetViewDP)).getDrawable());
    }

    /** Confirms, types the count on the detail screen and saves; returns the detail screen. */
    private static Activity create(Activity first, Class<? extends Activity> detailClass, String count) {
        first.findViewById(R.id.btnConfirm).performClick();
        // The detail activity is built from the very intent the first one started, so whatever
        // extras the first screen put there reach it as they would in the app.
        Intent intent = shadowOf(first).getNextStartedActivity();
        assertEquals(detailClass.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(detailClass, intent).setup().get();
        ((TextView) detail.findViewById(R.id.ed_input_view)).setText(count);
        detail.findViewById(R.id.btn_save).performClick();
        // A saved campaign ends in an AlertDialog, so waiting for one tells the test the server
        // has answered.
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return detail;
    }

    private static JSONArray myCampaigns(Activity activity) throws Exception {
        SharedPreferencesApp pref = new SharedPreferencesApp(activity);
        // Uses the UserAuth and UserId the app stored at sign-in, so the list is the signed-in
        // user's own.
        return Host.post("campaign_list", pref.getPreferences("UserAuth", ""), "user_id", pref.getPreferences("UserId", ""), "start", "0")
                .getJSONArray("ResultData");
    }

    @Test
    public void subscriberCampaignFromChannelUrl() throws Exception {
        Host.signIn("g-subs", "Sven");
        Activity first = Robolectric.buildActivity(GetSubscriberFirstActivity.class).setup().get();
        first.findViewById(R.id.btnSubmitData).performClick();
        // An empty field is refused with a toast before any URL check or server call.
        assertEquals("Please enter a URL", ShadowToast.getTextOfLatestToast());
        ((TextView) first.findViewById(R.id.edGetViewURL)).setText("not a url");
        first.findViewById(R.id.btnSubmitData).performClick();
        assertEquals("Please enter a valid URL", ShadowToast.getTextOfLatestToast());
        lookUp(first, "https://www.youtube.com/channel/UCq7Lm2Xc9RtVb4NpZk1Ws8A", "Tiny Garden Builds");

        first.findViewById(R.id.btnConfirm).performClick();
        Activity detail = Robolectric.buildActivity(GetSubscriberDetailActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        TextView count = detail.findViewById(R.id.ed_input_view);
        count.setText("1001");
        // 1001 is refused as Invalid Number, so the count has an upper limit below 1001.
        assertEquals("Invalid Number", text(detail, R.id.tv_view_totalcoin));
        count.setText("4");
        // Price is 10 coins per subscriber: 4 gives 40 Coins.
        assertEquals("40 Coins", text(detail, R.id.tv_view_totalcoin));
        detail.findViewById(R.id.btn_save).performClick();
        // Saving below the minimum of 5 only shows a toast; no dialog appears and nothing is
        // created.
        assertEquals("A campaign needs at least 5 subscribers (50 coins)", ShadowToast.getTextOfLatestToast());
        count.setText("6");
        assertEquals("60 Coins", text(detail, R.id.tv_view_totalcoin));
        // 6 subscribers cost 60, so the starting 100 coins drop to 40, both in the header and in
        // UserCoin.
        detail.findViewById(R.id.btn_save).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertEquals("40", text(detail, R.id.tv_total_coin));
        assertEquals("40", new SharedPreferencesApp(detail).getPreferences("UserCoin", ""));
        JSONArray campaigns = myCampaigns(detail);
        assertEquals(1, campaigns.length());
        // Only the channel id from the URL is stored as campaign_url, and campaign_type 1 marks a
        // subscriber campaign (a view campaign gives 2, below).
        assertEquals("UCq7Lm2Xc9RtVb4NpZk1Ws8A", campaigns.getJSONObject(0).getString("campaign_url"));
        assertEquals("6", campaigns.getJSONObject(0).getString("campaign_count"));
        assertEquals("1", campaigns.getJSONObject(0).getString("campaign_type"));
        // done dialog, then the rate dialog
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the done dialog also finishes the first activity; after that, the latest
        // dialog is the rate dialog with its rating bar.
        Host.await(first::isFinishing);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.mRatingBar));
    }

    @Test
    public void viewCampaignFromWatchOrShortUrl() throws Exception {
        Host.signIn("g-views", "Vera");
        Activity first = Robolectric.buildActivity(GetViewsFirstActivity.class).setup().get();
        lookUp(first, "https://www.youtube.com/watch?v=Rk7vNb3Yc9e", "Finding Saturn With Binoculars");
        // Cancel after the first lookup lets the same screen take a second URL; both the watch?v=
        // form and the youtu.be form yield a video id.
        first.findViewById(R.id.btnCancel).performClick();
        lookUp(first, "https://youtu.be/Hs2pJd6Gf1u", "Five Minute Flatbread");

        Activity detail = create(first, GetViewDetailActivity.class, "5");
        // 5 views at 10 coins each cost 50, leaving 50 of the starting 100.
        assertEquals("50", text(detail, R.id.tv_total_coin));
        // The id taken from the short URL is what gets stored, with campaign_type 2 for views.
        assertEquals("Hs2pJd6Gf1u", myCampaigns(detail).getJSONObject(0).getString("campaign_url"));
        assertEquals("2", myCampaigns(detail).getJSONObject(0).getString("campaign_type"));
    }
}
