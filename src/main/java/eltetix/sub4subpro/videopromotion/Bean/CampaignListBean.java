/*
 * Holds one campaign record as plain String fields, with one setter and one getter for each.
 * Nothing is parsed, checked or converted, so the price, the counts, the flags and the timestamps
 * all stay as text, and each field stays null until its setter runs. Implementing Serializable
 * lets instances go through Java serialization, which works here because every field is a String.
 */
package eltetix.sub4subpro.videopromotion.Bean;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, so callers create an empty instance and fill
 * it field by field through the setters.
 */
public class CampaignListBean implements Serializable {

    private String campaignId;
    private String userId;
    private String campaignTitle;
    private String campaignUrl;
    private String campaignImageUrl;
    private String campaignPrice;
    /**
     * The total count and the completed count are both text. Any comparison or progress figure
     * needs them parsed first, and Integer.parseInt throws NumberFormatException on a null or
     * non-numeric value.
     */
    private String campaignCount;
    private String campaignCompletedCount;
    private String campaignType;
    /**
     * The two flags are kept as raw strings, not booleans, so callers must compare the text
     * themselves.
     */
    private String campaignIsTop;
    private String campaignIsActive;
    /**
     * The update and creation times are stored exactly as received; no date parsing happens here.
     */
    private String campaignUpdated;
    private String campaignCreated;


    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignId() {
        return campaignId;
    }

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

    public void setCampaignPrice(String campaignPrice) {
        this.campaignPrice = campaignPrice;
    }

    public String getCampaignPrice() {
        return campaignPrice;
    }

    public void setCampaignCount(String campaignCount) {
        this.campaignCount = campaignCount;
    }

    public String getCampaignCount() {
        return campaignCount;
    }

    public void setCampaignCompletedCount(String campaignCompletedCount) {
        this.campaignCompletedCount = campaignCompletedCount;
    }

    public String getCampaignCompletedCount() {
        return campaignCompletedCount;
    }

    public void setCampaignType(String campaignType) {
        this.campaignType = campaignType;
    }

    public String getCampaignType() {
        return campaignType;
    }

    public void setCampaignIsTop(String campaignIsTop) {
        this.campaignIsTop = campaignIsTop;
    }

    public String getCampaignIsTop() {
        return campaignIsTop;
    }

    public void setCampaignIsActive(String campaignIsActive) {
        this.campaignIsActive = campaignIsActive;
    }

    public String getCampaignIsActive() {
        return campaignIsActive;
    }

    public void setCampaignUpdated(String campaignUpdated) {
        this.campaignUpdated = campaignUpdated;
    }

    public String getCampaignUpdated() {
        return campaignUpdated;
    }

    public void setCampaignCreated(String campaignCreated) {
        this.campaignCreated = campaignCreated;
    }

    public String getCampaignCreated() {
        return campaignCreated;
    }


}
