/*
 * Shows three cards that start an action each: sharing an invite link that carries the user's
 * stored ID, opening the video-watching screen, or opening the coin purchase screen. onCreateView
 * inflates the layout, looks the cards up through setUpView and then registers the fragment as
 * their shared click handler, so setUpView must run before the listeners are set. The invite path
 * builds a long dynamic link, asks Firebase to shorten it, and when that task succeeds shares the
 * short link, or the long one if no short link came back, through a plain-text share chooser.
 */
package eltetix.sub4subpro.videopromotion.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.activity.BuyCoinActivity;
import eltetix.sub4subpro.videopromotion.activity.WatchViewActivity;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

public class CoinFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private SharedPreferencesApp mPref;
    private CardView cv_inviteFriend,cv_watchVideo,cv_buyCoin;
    /**
     * Holds the short link from the latest successful shortening; it is only written and read
     * inside the completion callback.
     */
    private Uri mShortLink;
    private static final String TAG = "CoinFragment";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coin, container, false);

        // Bound to the host activity and read only on an invite click, to get the user's ID.
        mPref = new SharedPreferencesApp(getActivity());

        setUpView();

        cv_inviteFriend.setOnClickListener(this);
        cv_watchVideo.setOnClickListener(this);
        cv_buyCoin.setOnClickListener(this);

        return rootView;
    }

    private void setUpView() {
        cv_inviteFriend = rootView.findViewById(R.id.cv_inviteFriend);
        cv_watchVideo = rootView.findViewById(R.id.cv_watchVideo);
        cv_buyCoin = rootView.findViewById(R.id.cv_buyCoin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.cv_inviteFriend:
                // The stored user ID, or "0" when none is stored, becomes the User_id query value,
                // so the shared link identifies who sent the invite.
                String UserId = mPref.getPreferences(Constants.UserInfo.ID, "0");

                // The Android parameters name this app's own package with minimum version 1, so
                // the link opens this app.
                DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance()
                        .createDynamicLink()
                        .setLink(Uri.parse("https://www.share-link.example/?User_id="+UserId))
                        .setDomainUriPrefix("https://share-link.example")
                        .setAndroidParameters(
                                new DynamicLink.AndroidParameters.Builder(getContext().getPackageName())
                                        .setMinimumVersion(1)
                                        .build())
                        .buildDynamicLink();


                Uri dynamicLinkUri = dynamicLink.getUri();
                // Asks Firebase to shorten the long link. The result arrives asynchronously, and
                // because the listener is scoped to the activity it is dropped if that activity
                // stops first. The share chooser starts from that activity, which may outlive
                // this fragment.
                final Activity activity = getActivity();
                FirebaseDynamicLinks.getInstance()
                        .createDynamicLink()
                        .setLongLink(dynamicLinkUri)
                        .buildShortDynamicLink()
                        .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                            @Override
                            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                // A failed shortening ends here silently: no chooser is shown and
                                // the long link is not shared, so the user has to tap again.
                                if (task.isSuccessful()) {
                                    // Short link created
                                    mShortLink = task.getResult().getShortLink();
                                    // A successful task can still carry no short link; the else
                                    // branch then shares the long link instead, so the user always
                                    // gets a chooser after success.
                                    if(mShortLink!=null) {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("text/plain");
                                        // Asks the system to open the chooser as a separate
                                        // document task instead of stacking it on this activity's
                                        // task.
                                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "SubforSub App Link");
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(mShortLink));
                                        activity.startActivity(Intent.createChooser(shareIntent, "Share link!"));
                                    }else {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("text/plain");
                                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "SubforSub App Link");
                                        // Uses the long link built before shortening, captured
                                        // from the enclosing click handler.
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, "" + dynamicLink.getUri());
                                        activity.startActivity(Intent.createChooser(shareIntent, "Share link!"));
                                    }
                                }
                            }
                        });
                break;
            case R.id.cv_watchVideo:
                // Both remaining cards just open their screen from the fragment; no coin or user
                // data is passed along.
                startActivity(new Intent(getActivity(), WatchViewActivity.class));
                break;
            case R.id.cv_buyCoin:
                startActivity(new Intent(getActivity(), BuyCoinActivity.class));
                break;
        }
    }
}
