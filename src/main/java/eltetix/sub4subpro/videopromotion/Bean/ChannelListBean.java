/*
 * Adds one String field to the inherited row fields; the flag is kept as text, with only a setter
 * here.
 */
package eltetix.sub4subpro.videopromotion.Bean;

/**
 * One subscriber campaign of another user, as ChannelListFragment lists it and
 * ListChannelDetailWebView shows it: a ViewListBean row plus the server's issubscribe flag.
 */
public class ChannelListBean extends ViewListBean {

    private String isSubscribe;

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
