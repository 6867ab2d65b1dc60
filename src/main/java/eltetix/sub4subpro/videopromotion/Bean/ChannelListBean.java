package eltetix.sub4subpro.videopromotion.Bean;

import java.io.Serializable;

/**
 * One subscriber campaign of another user, as ChannelListFragment lists it and
 * ListChannelDetailWebView shows it.
 */
public class ChannelListBean implements Serializable {

    private String campaignId;
    private String campaignTitle;
    private String campaignUrl;
    private String campaignImageUrl;
    private String campaignType;
    private String campaignCreated;
    private String isSubscribe;

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public void setCampaignUrl(String campaignUrl) {
        this.campaignUrl = campaignUrl;
    }

    public String getCampaignUrl() {
        return campaignUrl;
    }

    public void setCampaignImageUrl(String campaignImageUrl) {
        this.campaignImageUrl = campaignImageUrl;
    }

    public String getCampaignImageUrl() {
        return campaignImageUrl;
    }

    public void setCampaignType(String campaignType) {
        this.campaignType = campaignType;
    }

    public void setCampaignCreated(String campaignCreated) {
        this.campaignCreated = campaignCreated;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
