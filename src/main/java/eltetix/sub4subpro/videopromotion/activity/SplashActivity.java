/*
 * Runs Google sign-in and exchanges the resulting account for an app session on the backend.
 * onCreate stores the Firebase messaging token, prepares the Google API client and the sign-in
 * button, and sets up an image pager. A tap launches the Google sign-in intent. Its result is
 * unpacked in handleSignInResult and passed to postSocialLogin, which posts text parts through
 * Retrofit. On a success code the returned profile is saved to SessionManager and copied into
 * SharedPreferencesApp keys that other screens read, such as coin, user id and auth, and
 * LanguageActivity is started.
 */
package eltetix.sub4subpro.videopromotion.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.helper.AppGlobal;
import eltetix.sub4subpro.videopromotion.network.ResponseBase;
import eltetix.sub4subpro.videopromotion.network.model.SocialLoginResponse;
import eltetix.sub4subpro.videopromotion.network.model.UserInfo;
import eltetix.sub4subpro.videopromotion.network.remote.APIClient;
import eltetix.sub4subpro.videopromotion.network.service.APIInterface;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.SessionManager;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on RC_GET_TOKEN.
     */
    private static final int RC_SIGN_IN = 9001,
            RC_GET_TOKEN =9002,
            RC_GET_AUTH_CODE = 9003;
    private ImageView signInButton;
    private GoogleSignInClient mGoogleSignInClient;
    private SessionManager sessionManager;
    private String TAG = SplashActivity.class.getSimpleName();
    private SharedPreferencesApp mPref;
    private FirebaseAuth mAuth;
    /**
     * Sent as the device token at login; onCreate keeps it non-null so RequestBody.create always
     * gets a string.
     */
    private String mToken = "" ;
    private String socialId, email, name, mAccess,idToken,mTokenServer, profilePic;
    /**
     * Kept across calls: it is replaced only when postSocialLogin gets a non-null sendId,
     * otherwise the previous value, null on first use, is sent.
     */
    private RequestBody user_refresh_Token;


    /**
     * Drawable ids shown by the pager, one page per entry; declared empty, so as written the pager
     * has no pages.
     */
    int[] mResources =  {};
    ViewPager viewPager;
    CircleIndicator indicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sessionManager = new SessionManager(getApplicationContext());
        mPref = new SharedPreferencesApp(this);

        //Firebase
        mAuth = FirebaseAuth.getInstance();
        // A null token is stored and sent as an empty string, so later reads and the login body
        // always get a value.
        mToken = FirebaseInstanceId.getInstance().getToken();
        if(mToken == null){
            mToken = "";
        }
        mPref.setPreferences(Constants.FCMToken.TOKEN, mToken);

        // Must run after setContentView because it looks up the sign-in button.
        initSignIn();

        sessionManager = new SessionManager(this);

        initViewPager();

    }

    private void initViewPager() {
        viewPager = findViewById(R.id.pager_images);
        indicator = findViewById(R.id.indicator);

        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(this);
        viewPager.setAdapter(mCustomPagerAdapter);
        indicator.setViewPager(viewPager);
    }

    /**
     * Saves the language code, then rewrites this activity's Resources configuration so strings
     * looked up afterwards use it; views that already show text keep it.
     */
    public void setLocale(String lang) {

        mPref.setPreferences(Constants.UserInfo.LANGUAGE, lang);
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    private void initSignIn() {
        // Only email is requested on top of the default profile and id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle and routes failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        signInButton = findViewById(R.id.image_Splash_SignIn);
        signInButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the sign-in image is registered with this listener, so any other id falls
            // through doing nothing.
            case (R.id.image_Splash_SignIn):
                    signIn();
        }

    }

    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // Launched with RC_GET_TOKEN, the one code onActivityResult handles.
        startActivityForResult(signInIntent, RC_GET_TOKEN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_GET_TOKEN) {
            // Also runs when the user cancels; the task then fails and handleSignInResult catches
            // the ApiException.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException for a failed or cancelled sign-in; the catch only
            // prints it, so no login request is made and the user stays on this screen.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            socialId = account.getId();
            name = account.getDisplayName();
            email = account.getEmail();
            mAccess = account.getGrantedScopes().toString();
            mTokenServer = account.getServerAuthCode();
            idToken = account.getIdToken();
            mPref.setPreferences(Constants.UserInfo.GOOGLE_TOKEN, account.getServerAuthCode());

            // Accounts without a photo send an empty profile URL rather than the text "null" that
            // String.valueOf would give.
            if(account.getPhotoUrl() != null){
                profilePic = String.valueOf(account.getPhotoUrl());
            }else {
                profilePic = "";
            }



            // The last argument is always empty here, so the refresh-token part goes out as an
            // empty text body.
            postSocialLogin(socialId, name, email, profilePic, "");

        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    private void postSocialLogin(String socialId, String name, String email, String profilePicUrl,  String sendId) {

        // Every field goes out as a text/plain part. A null name, email, id or picture is replaced
        // before building, the name by a fixed default and the rest by empty strings, so no part
        // is built from null. The dialog shown here is hidden on every response and failure path.
        AppGlobal.showProgressDialog(this);

        RequestBody rName = RequestBody.create(MediaType.parse("text/plain"), (name != null ? name : "RealSUB user"));
        RequestBody rEmail = RequestBody.create(MediaType.parse("text/plain"), (email != null ? email : ""));
        RequestBody rSocialId = RequestBody.create(MediaType.parse("text/plain"), (socialId != null ? socialId : ""));
        RequestBody rUserProfile = RequestBody.create(MediaType.parse("text/plain"), (profilePicUrl != null ? profilePicUrl : ""));
        RequestBody rDeviceToken =  RequestBody.create(MediaType.parse("text/plain"), mToken);
        // Concatenating with "" turns any returned value, null included, into text.
        RequestBody rDeviceId =  RequestBody.create(MediaType.parse("text/plain"), ""+Constants.getDeviceId(this));
        RequestBody rDeviceType =  RequestBody.create(MediaType.parse("text/plain"), "1");

                if(sendId != null){
                    user_refresh_Token = RequestBody.create(MediaType.parse("text/plain"), sendId);
                }


           Call<ResponseBase<SocialLoginResponse>> call = APIClient.getClient().
                   create(APIInterface.class).postSocialLogin(Constants.Url.SOCIAL_LOGIN, rName, rEmail, rSocialId,
                           rUserProfile, rDeviceToken, rDeviceId, rDeviceType, user_refresh_Token);
            call.enqueue(new Callback<ResponseBase<SocialLoginResponse>>() {
            @Override
            public void onResponse(Call<ResponseBase<SocialLoginResponse>> call, Response<ResponseBase<SocialLoginResponse>> response) {
                // A non-2xx response only hides the dialog; the user gets no message.
                if(response.isSuccessful()){
                    AppGlobal.hideProgressDialog(SplashActivity.this);
                    ResponseBase<SocialLoginResponse> base = response.body();
                    // Only response code 1 signs the user in; any other code shows the server's
                    // message and leaves the user on this screen.
                    if(base.getResponseCode() == 1){
                        // Copies each returned field into UserInfo, which SessionManager keeps as
                        // the signed-in user.
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(base.getResultData().getUserId());
                        userInfo.setUserName(base.getResultData().getUserName());
                        userInfo.setUserProfile(base.getResultData().getUserProfile());
                        userInfo.setUserEmail(base.getResultData().getUserEmail());
                        userInfo.setSocialId(base.getResultData().getSocialId());
                        userInfo.setUserCoin(base.getResultData().getUserCoin());
                        userInfo.setUserAuth(base.getResultData().getUserAuth());
                        userInfo.setUserIsactive(base.getResultData().getUserIsactive());
                        userInfo.setUserUpdated(base.getResultData().getUserUpdated());
                        userInfo.setUserCreated(base.getResultData().getUserCreated());

                        userInfo.setUserAutoPlay(base.getResultData().getAutoplay());
                        userInfo.setUserAutoChannel(base.getResultData().getAutoChannel());
                        userInfo.setUserRemoveAd(base.getResultData().getRemoveAd());

                        userInfo.setUserRefreshToken(base.getResultData().getUserRefreshToken());

                        sessionManager.setIsLoggedIn(true);
                        sessionManager.isLoggedIn();
                        sessionManager.setUserInfo(userInfo);
                        // Other screens read these keys directly; ListHomeDetail sends AUTH as its
                        // authorization header and ID as the user id, and shows COIN.
                        mPref.setPreferences(Constants.UserInfo.COIN, userInfo.getUserCoin());
                        mPref.setPreferences(Constants.UserInfo.ID, userInfo.getUserId());
                        mPref.setPreferences(Constants.UserInfo.NAME, userInfo.getUserName());
                        mPref.setPreferences(Constants.UserInfo.PROFILE, userInfo.getUserProfile());
                        mPref.setPreferences(Constants.UserInfo.AUTH, userInfo.getUserAuth());
                        mPref.setPreferences(Constants.UserInfo.EMAIL, userInfo.getUserEmail());
                        mPref.setPreferences(Constants.UserInfo.AUTOPLAY, userInfo.getUserAutoPlay());
                        mPref.setPreferences(Constants.UserInfo.AUTOCHANNEL, userInfo.getUserAutoChannel());
                        mPref.setPreferences(Constants.UserInfo.USER_REFRESH_TOKEN, userInfo.getUserRefreshToken());

                        Toast.makeText(SplashActivity.this, base.getResponseMsg(), Toast.LENGTH_SHORT).show();

                        // Moves on to language selection; this activity is not finished, so back
                        // returns here.
                        Intent intent = new Intent(SplashActivity.this, LanguageActivity.class);
                        startActivity(intent);

                    }else{
                        Toast.makeText(SplashActivity.this, base.getResponseMsg(), Toast.LENGTH_SHORT).show();
                    }

                }else{
                    AppGlobal.hideProgressDialog(SplashActivity.this);

                }
            }

            @Override
            public void onFailure(Call<ResponseBase<SocialLoginResponse>> call, Throwable t) {
                AppGlobal.hideProgressDialog(SplashActivity.this);
            }
        });

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The page count follows mResources, so every position passed to instantiateItem is a
            // valid index into it.
            return mResources.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            ImageView imageView = itemView.findViewById(R.id.image_PagerItem);
            imageView.setImageResource(mResources[position]);

            container.addView(itemView);

            return  itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires pager_item's root view to be a LinearLayout; any other root throws
            // ClassCastException here.
            container.removeView((LinearLayout)object);
        }
    }


}
