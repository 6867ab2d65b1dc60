package eltetix.sub4subpro.videopromotion.Bean;

/**
 * One user's row of the coins leaderboard.
 */
public class LBCoinListBean {

    private String userId;
    private String userName;
    private String totalCoins;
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

    public void setTotalCoins(String totalCoins) {
        this.totalCoins = totalCoins;
    }

    public String getTotalCoins() {
        return totalCoins;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
