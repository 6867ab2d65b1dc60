package eltetix.sub4subpro.videopromotion.Bean;

/**
 * One user's row of the views leaderboard: the same user, name, task count and picture as a
 * BlockListDataBean row.
 */
public class LBViewListBean extends BlockListDataBean {
}
