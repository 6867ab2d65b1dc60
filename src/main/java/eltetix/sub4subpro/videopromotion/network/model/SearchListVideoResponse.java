/*
 * The nested Item is empty; a reference to one holds no values.
 */
package eltetix.sub4subpro.videopromotion.network.model;

/**
 * One video found by a search. GetViewsFirstActivity keeps an Item reference but reads no
 * member of it.
 */
public class SearchListVideoResponse {
    public static class Item {
    }
}
