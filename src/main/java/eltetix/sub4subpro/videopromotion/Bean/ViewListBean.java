/*
 * A reduced campaign record with six String fields, each with a setter and a getter. Every one of
 * these fields also exists in CampaignListBean, without the owner, price, counts, flags and update
 * time. Fields stay null until set, and Serializable lets instances go through Java serialization.
 */
package eltetix.sub4subpro.videopromotion.Bean;

import java.io.Serializable;

public class ViewListBean implements Serializable {

    /**
     * The id is kept as text, so comparing it with another record's id needs equals, not ==.
     */
    private String campaignId;
    private String campaignTitle;
    private String campaignUrl;
    private String campaignImageUrl;
    private String campaignType;
    private String campaignCreated;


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

    public String getCampaignType() {
        return campaignType;
    }

    public void setCampaignCreated(String campaignCreated) {
        this.campaignCreated = campaignCreated;
    }

    public String getCampaignCreated() {
        return campaignCreated;
    }
}
