/*
 * Inherits the user id, name, task count and picture, and keeps the coin total as text with its
 * own getter and setter.
 */
package eltetix.sub4subpro.videopromotion.Bean;

/**
 * One user's row of the coins leaderboard: the user, name and picture of a BlockListDataBean row,
 * with the user's total coins.
 */
public class LBCoinListBean extends BlockListDataBean {

    private String totalCoins;

    public void setTotalCoins(String totalCoins) {
        this.totalCoins = totalCoins;
    }

    public String getTotalCoins() {
        return totalCoins;
    }
}
