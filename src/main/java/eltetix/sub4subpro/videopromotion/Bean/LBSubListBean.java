package eltetix.sub4subpro.videopromotion.Bean;

/**
 * One user's row of the subscribers leaderboard: the same user, name, task count and picture as a
 * BlockListDataBean row.
 */
public class LBSubListBean extends BlockListDataBean {
}
