package eltetix.sub4subpro.videopromotion.Bean;

import java.io.Serializable;

/**
 * Serializable record pairing a user id with one campaign's title, URL and image URL. Every field
 * is a String and stays null until its setter runs.
 */
public class ViewerDetailsBean implements Serializable {

    private String userId;
    private String campaignTitle;
    private String campaignUrl;
    private String campaignImageUrl;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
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
}
