/*
 * Item declares no fields or methods, so an instance carries no data.
 */
package eltetix.sub4subpro.videopromotion.network.model;

/**
 * One channel found by a search. GetSubscriberFirstActivity keeps an Item reference but reads no
 * member of it.
 */
public class SearchListChannelFirstResponse {
    public static class Item {
    }
}
