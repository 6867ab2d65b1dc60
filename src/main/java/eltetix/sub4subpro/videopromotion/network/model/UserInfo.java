/*
 * Holds one user's profile in a form that Gson can fill from the annotated keys and that Java
 * serialization can write, so the object can be passed or stored whole. The annotated fields use
 * the same keys as the user part of SocialLoginResponse. Each accessor only reads or writes its
 * own field, with no checks or conversions.
 */
package eltetix.sub4subpro.videopromotion.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and makes forms saved with the old shape fail to read. Every
 * field is a String, so the whole object can be serialized.
 */
public class UserInfo implements Serializable {


    @SerializedName("social_id")
    private String mSocialId;
    @SerializedName("user_auth")
    private String mUserAuth;
    /**
     * The coin count is text, so any comparison or sum needs a parse that can fail on null or
     * non-numeric input.
     */
    @SerializedName("user_coin")
    private String mUserCoin;
    @SerializedName("user_created")
    private String mUserCreated;
    @SerializedName("user_email")
    private String mUserEmail;
    @SerializedName("user_id")
    private String mUserId;
    @SerializedName("user_isactive")
    private String mUserIsactive;
    @SerializedName("user_name")
    private String mUserName;
    @SerializedName("user_profile")
    private String mUserProfile;
    /**
     * The refresh token is stored beside the profile fields, so serializing this object writes the
     * token out with them.
     */
    @SerializedName("user_refresh_token")
    private String mUserRefreshToken;
    @SerializedName("user_updated")
    private String mUserUpdated;

    /**
     * Unlike the rest, these three carry no SerializedName, so the autoplay, auto_channel and
     * remove_ad keys that SocialLoginResponse reads are not declared for them here. Their values
     * come through the setters below.
     */
    private String userAutoPlay, userAutoChannel, userRemoveAd;


    public String getUserRefreshToken() {
        return mUserRefreshToken;
    }

    public void setUserRefreshToken(String userRefreshToken) {
        mUserRefreshToken = userRefreshToken;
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

    public void setUserAutoPlay(String userAutoPlay) {
        this.userAutoPlay = userAutoPlay;
    }

    public String getUserAutoPlay() {
        return userAutoPlay;
    }

    public void setUserAutoChannel(String userAutoChannel) {
        this.userAutoChannel = userAutoChannel;
    }

    public String getUserAutoChannel() {
        return userAutoChannel;
    }

    public void setUserRemoveAd(String userRemoveAd) {
        this.userRemoveAd = userRemoveAd;
    }

    public String getUserRemoveAd() {
        return userRemoveAd;
    }
}
