/*
 * Gson maps the JSON keys channelId, kind and videoId onto these three strings by annotation; a
 * key missing from the input leaves its field null, and no field is checked or parsed.
 */
package eltetix.sub4subpro.videopromotion.network.model;

import com.google.gson.annotations.SerializedName;

public class Id {

    @SerializedName("channelId")
    private String mChannelId;
    @SerializedName("kind")
    private String mKind;
    @SerializedName("videoId")
    private String mVideoId;

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public String getKind() {
        return mKind;
    }

    public void setKind(String kind) {
        mKind = kind;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }
}
