/*
 * Models the payload of a social login reply, filled by Gson from the keys named in the
 * annotations. APIInterface.postSocialLogin returns it wrapped in ResponseBase. Every field is a
 * String, including the coin balance, the flags and the timestamps, so a reader must parse each
 * value and handle null when a key is absent. Its keys overlap those of UserInfo, yet the two
 * types share no code, so values move between them only field by field.
 */
package eltetix.sub4subpro.videopromotion.network.model;

import com.google.gson.annotations.SerializedName;

public class SocialLoginResponse {

    /**
     * Declared apart from the other fields, but Gson binds by the annotated name and not by
     * position, so field order has no effect on parsing.
     */
    @SerializedName("user_refresh_token")
    private String mUserRefreshToken;


    public String getUserRefreshToken() {
        return mUserRefreshToken;
    }

    public void setUserRefreshToken(String userRefreshToken) {
        mUserRefreshToken = userRefreshToken;
    }

    /**
     * These three settings arrive as raw strings, with no allowed values enforced here, so any
     * check of their meaning is left to the reader.
     */
    @SerializedName("autoplay")
    private String mAutoplay;
    @SerializedName("auto_channel")
    private String mAutoChannel;
    @SerializedName("remove_ad")
    private String mRemoveAd;
    @SerializedName("social_id")
    private String mSocialId;
    @SerializedName("user_auth")
    private String mUserAuth;
    /**
     * The balance is a string, so arithmetic on it needs a parse that fails on a null or
     * non-numeric value.
     */
    @SerializedName("user_coin")
    private String mUserCoin;
    @SerializedName("user_created")
    private String mUserCreated;
    @SerializedName("user_email")
    private String mUserEmail;
    @SerializedName("user_id")
    private String mUserId;
    /**
     * Kept under the user_isactive spelling and as text, not converted to a boolean.
     */
    @SerializedName("user_isactive")
    private String mUserIsactive;
    @SerializedName("user_name")
    private String mUserName;
    @SerializedName("user_profile")
    private String mUserProfile;
    @SerializedName("user_updated")
    private String mUserUpdated;

    public String getAutoplay() {
        return mAutoplay;
    }

    public void setAutoplay(String autoplay) {
        mAutoplay = autoplay;
    }

    public String getAutoChannel() {
        return mAutoChannel;
    }

    public void setAutoChannel(String autoChannel) {
        mAutoChannel = autoChannel;
    }

    public String getRemoveAd() {
        return mRemoveAd;
    }

    public void setRemoveAd(String removeAd) {
        mRemoveAd = removeAd;
    }

    public String getSocialId() {
        return mSocialId;
    }

    public void setSocialId(String socialId) {
        mSocialId = socialId;
    }

    public String getUserAuth() {
        return mUserAuth;
    }

    public void setUserAuth(String userAuth) {
        mUserAuth = userAuth;
    }

    public String getUserCoin() {
        return mUserCoin;
    }

    public void setUserCoin(String userCoin) {
        mUserCoin = userCoin;
    }

    public String getUserCreated() {
        return mUserCreated;
    }

    public void setUserCreated(String userCreated) {
        mUserCreated = userCreated;
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserEmail(String userEmail) {
        mUserEmail = userEmail;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserIsactive() {
        return mUserIsactive;
    }

    public void setUserIsactive(String userIsactive) {
        mUserIsactive = userIsactive;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getUserProfile() {
        return mUserProfile;
    }

    public void setUserProfile(String userProfile) {
        mUserProfile = userProfile;
    }

    public String getUserUpdated() {
        return mUserUpdated;
    }

    public void setUserUpdated(String userUpdated) {
        mUserUpdated = userUpdated;
    }
}
