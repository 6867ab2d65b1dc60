/*
 * Holds one user's row as four Strings filled through setters, and is the base that the three
 * leaderboard row types extend. The task count is text too, so it is displayed as stored, e.g. "0"
 * or "1", with no parsing.
 */
package eltetix.sub4subpro.videopromotion.Bean;

/**
 * One blocked user in BlacklistActivity's list.
 */
public class BlockListDataBean {

    private String userId;
    private String userName;
    private String totalTask;
    private String userImage;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setTotalTask(String totalTask) {
        this.totalTask = totalTask;
    }

    public String getTotalTask() {
        return totalTask;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserImage() {
        return userImage;
    }
}
