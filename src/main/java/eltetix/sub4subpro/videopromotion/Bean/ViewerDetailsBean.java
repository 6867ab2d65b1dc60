package eltetix.sub4subpro.videopromotion.Bean;

import java.io.Serializable;

/**
 * Serializable record of one user who did a campaign: id, name, email and picture URL. Every field
 * is a String and stays null until its setter runs.
 */
public class ViewerDetailsBean implements Serializable {

    private String userId;
    private String userName;
    private String userEmail;
    private String userProfile;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
    }

    public String getUserProfile() {
        return userProfile;
    }
}
