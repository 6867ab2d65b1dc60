/*
 * First step of a subscriber campaign: the user pastes a channel URL, its last path segment is
 * posted to the server, and the returned channel ID, title and thumbnail are shown for
 * confirmation. The layout switches between an input panel (lvFirst) and a preview panel
 * (lvSecond). loadChannelDetails fills cid, ctitle and cthumnbnail_url, and setData switches to
 * the preview once all three are set. Confirm passes them to GetSubscriberDetailActivity as
 * extras, and Cancel clears the input and shows the input panel again. The static mActivity lets
 * the detail screen finish this one and is cleared here on destroy.
 */
package eltetix.sub4subpro.videopromotion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.WebClient;
import eltetix.sub4subpro.videopromotion.helper.AppGlobal;
import eltetix.sub4subpro.videopromotion.network.model.SearchListChannelFirstResponse;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSubscriberFirstActivity extends BaseActivity {

    private String TAG = GetSubscriberFirstActivity.class.getSimpleName();
    private Toolbar toolbar;

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rec_channel;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = 1;
    private int TOTAL_PAGES = 0;
    private static final int PAGE_START = 1;
    private String searchQuery;

    private Button btnConfirn, btnCancel, btnSubmit;
    LinearLayout lvCoins;
    private LinearLayout lvFirst, lvSecond;
    /**
     * cid, ctitle and cthumnbnail_url are only set from a success response; both setData and the
     * Confirm button require all three to be non-null.
     */
    String myId, cid, ctitle, cthumnbnail_url;
    private SharedPreferencesApp mPref;
    final String youTubeUrlRegEx = "^(https?)?(://)?(www.)?(m.)?((youtube.com)|(youtu.be))/";
    final String[] channelIdRegex = {"channel/([a-zA-Z0-9_]{3,})$/"};
    private AppCompatEditText edURL;
    private TextView mUserCoin, tvTitle;
    SearchListChannelFirstResponse.Item responseModel;
    private String mNextPageToken = "";

    CircleImageView imageDP;
    /**
     * This is held statically so GetSubscriberDetailActivity can finish this screen after a
     * campaign is created. It is cleared when this screen is destroyed.
     */
    public static Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_subscriber_first);

        // Assigned before initView, since the submit handler reads string resources through
        // mActivity.
        mActivity = this;

        initView();
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared only if it still points to this instance, so a newer instance
        // of this screen keeps its own reference.
        if (mActivity == this) {
            mActivity = null;
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        rec_channel = findViewById(R.id.rec_channel);
        btnConfirn = findViewById(R.id.btnConfirm);
        btnCancel = findViewById(R.id.btnCancel);
        btnSubmit = findViewById(R.id.btnSubmitData);
        edURL = findViewById(R.id.edGetViewURL);
        lvFirst = findViewById(R.id.linearGetViewFirstLayour);
        lvSecond = findViewById(R.id.linearGetViewSecondLayour);
        mUserCoin = findViewById(R.id.tv_total_coin);
        tvTitle = findViewById(R.id.tvGetViewTitle);
        imageDP = findViewById(R.id.imageGetViewDP);

        mPref = new SharedPreferencesApp(this);
        String Coin = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(Coin);

        lvCoins = findViewById(R.id.linearMainCoins);

        // Tapping the coin area opens the coin purchase screen.
        lvCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GetSubscriberFirstActivity.this, BuyCoinActivity.class));
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check uses the untrimmed text, while the validity check and extraction
                // both use the trimmed text.
                if (edURL.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(GetSubscriberFirstActivity.this, mActivity.getResources().getString(R.string.plz_enter_url), Toast.LENGTH_SHORT).show();
                } else if (!AppGlobal.isValidUrl(edURL.getText().toString().trim())) {
                    Toast.makeText(GetSubscriberFirstActivity.this, mActivity.getResources().getString(R.string.enter_valid_url), Toast.LENGTH_SHORT).show();
                } else {
                    // For example, ".../channel/abc123" yields "abc123"; a URL ending in "/"
                    // yields an empty string, so no request is sent.
                    myId = extractChannelIdFromUrl(edURL.getText().toString().trim());
                    if (myId != null && !myId.isEmpty()) {
                        loadChannelDetails(myId);
                    }
                }
            }
        });

        btnConfirn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does nothing until a lookup has succeeded and filled all three fields.
                if (cid != null && ctitle != null && cthumnbnail_url != null) {
                    Intent intent = new Intent(GetSubscriberFirstActivity.this, GetSubscriberDetailActivity.class);

                    intent.putExtra("ChannelId", cid);
                    intent.putExtra("Title", ctitle);
                    intent.putExtra("Thumbnails", cthumnbnail_url);
                    // The VideoUrl extra carries the channel ID, which the detail screen sends as
                    // the campaign url.
                    intent.putExtra("VideoUrl", "" + cid);
                    startActivity(intent);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel empties the URL field and returns to the input panel.
                responseModel = null;
                edURL.setText("");
                lvFirst.setVisibility(View.VISIBLE);
                lvSecond.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
    }

    private void setData() {
        if (cid != null && ctitle != null && cthumnbnail_url != null) {
            lvFirst.setVisibility(View.GONE);
            lvSecond.setVisibility(View.VISIBLE);
            // mActivity is this instance while the screen is alive, so Glide is bound to this
            // screen's lifecycle.
            Glide
                    .with(mActivity)
                    .load(cthumnbnail_url)
                    .apply(new RequestOptions()
                            .placeholder(mActivity.getResources().getDrawable(R.drawable.image_placeholder))
                            .dontAnimate()
                            .dontTransform()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(imageDP);

            tvTitle.setText(ctitle);
        }
    }

    // Returns the last path segment of the URL
    public String extractChannelIdFromUrl(String url) {
        youTubeLinkWithoutProtocolAndDomain(url);
        // Takes the text after the last '/'. If there is no slash, lastIndexOf gives -1 and the
        // whole string is returned, so "abc" stays "abc".
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }

    private String youTubeLinkWithoutProtocolAndDomain(String url) {
        Pattern compiledPattern = Pattern.compile(youTubeUrlRegEx);
        Matcher matcher = compiledPattern.matcher(url);
        if (matcher.find()) {
            return url.replace(matcher.group(), "");
        }
        return url;
    }

    boolean isOdd(int val) {
        // Tests the lowest bit, which also works for negative numbers: -3 & 1 is 1, so -3 counts
        // as odd.
        return (val & 0x01) != 0;
    }

    private void loadChannelDetails(String channelId) {
        // The server base URL and endpoint path are reloaded through Constants.getAll whenever
        // either is null or empty.
        if (WebClient.SERVER_URL == null || Constants.Url.FromLocal == null || WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.FromLocal.equalsIgnoreCase("")) {
            Constants.getAll(GetSubscriberFirstActivity.this);
        }
        AppGlobal.showProgressDialog(GetSubscriberFirstActivity.this);

        // Posts a form with the auth header, the stored user ID and the extracted segment sent as
        // the "url" parameter.
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.FromLocal)
                .addHeaders(Constants.Params.AUTHORIZATION, "" + mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                .addBodyParameter(Constants.Params.USER_ID, "" + mPref.getPreferences(Constants.UserInfo.ID, ""))
                .addBodyParameter("url", "" + channelId)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(GetSubscriberFirstActivity.this);
                        try {
                            // ResponseCode is compared as the string "1"; any other code leaves
                            // the input panel showing with no message, and missing keys throw
                            // JSONException, which is only logged.
                            if (response.getString("ResponseCode").equalsIgnoreCase("1")) {
                                JSONObject obj = response.getJSONObject("ResultData");
                                cid = obj.getString("id");
                                ctitle = obj.getString("title");
                                cthumnbnail_url = obj.getString("thumnbnail_url");
                                setData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // Network or parse errors only dismiss the progress dialog; the user stays
                        // on the input panel.
                        AppGlobal.hideProgressDialog(GetSubscriberFirstActivity.this);
                    }
                });
    }
}
