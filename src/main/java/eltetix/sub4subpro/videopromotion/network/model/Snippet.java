/*
 * Holds the descriptive text of one item as Gson reads it, one field per JSON key named in the
 * annotations. The getters and setters only read and write those fields, so a value set after
 * parsing replaces what Gson stored. Nothing here validates or links the fields to one another.
 */
package eltetix.sub4subpro.videopromotion.network.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * Every field but thumbnails is a plain String, so Gson passes values through unparsed, and
 * publishedAt and liveBroadcastContent must be converted by whoever reads them.
 */
public class Snippet {

    @SerializedName("channelId")
    private String mChannelId;
    @SerializedName("channelTitle")
    private String mChannelTitle;
    @SerializedName("description")
    private String mDescription;
    /**
     * Stored exactly as received, with no set of allowed values enforced, so callers must handle
     * unexpected text and null.
     */
    @SerializedName("liveBroadcastContent")
    private String mLiveBroadcastContent;
    @SerializedName("publishedAt")
    private String mPublishedAt;
    /**
     * The "thumbnails" object as it comes, one entry per image size.
     */
    @SerializedName("thumbnails")
    private JsonObject mThumbnails;
    @SerializedName("title")
    private String mTitle;

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public String getChannelTitle() {
        return mChannelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        mChannelTitle = channelTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getLiveBroadcastContent() {
        return mLiveBroadcastContent;
    }

    public void setLiveBroadcastContent(String liveBroadcastContent) {
        mLiveBroadcastContent = liveBroadcastContent;
    }

    public String getPublishedAt() {
        return mPublishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        mPublishedAt = publishedAt;
    }

    /**
     * Returns the held JsonObject itself, not a copy, so a caller that edits it changes this
     * Snippet's thumbnails too.
     */
    public JsonObject getThumbnails() {
        return mThumbnails;
    }

    /**
     * Stores the given object by reference; passing null leaves the snippet with no thumbnails.
     */
    public void setThumbnails(JsonObject thumbnails) {
        mThumbnails = thumbnails;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
