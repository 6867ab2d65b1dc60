/*
 * Generic response envelope: a numeric code, a success flag and a message, several server settings
 * held as strings, and a ResultData payload whose type the caller picks through T. The field names
 * match keys such as ResultData, which LBViewFragment reads directly from JSON.
 */
package eltetix.sub4subpro.videopromotion.network;

public class ResponseBase<T> {
    private int ResponseCode;
    private boolean Result;
    private String ResponseMsg;
    /**
     * These settings are kept as raw strings, and any conversion to flags or numbers is left to
     * the code that reads them.
     */
    private String autoplay;
    private String auto_channel;
    private String remove_ad;
    private String total_coin;
    /**
     * The payload type is set per use, for example a list of entries for a leaderboard call or a
     * single object for other calls.
     */
    private T ResultData;

    public int getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(int responseCode) {
        ResponseCode = responseCode;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public String getResponseMsg() {
        return ResponseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        ResponseMsg = responseMsg;
    }
    public String getAutoPlay() {
        return autoplay;
    }

    public void setAutoplay(String autoPlay) {
        autoplay = autoPlay;
    }

    public String getAutoChannel() {
        return auto_channel;
    }

    public void setAuto_channel(String Auto_Channel) {
        auto_channel = Auto_Channel;
    }


    public String getRemove_ad() { return remove_ad; }

    public void setRemove_ad(String Remove_ad) { this.remove_ad = Remove_ad; }

    public T getResultData() {
        return ResultData;
    }

    public void setResultData(T resultData) {
        ResultData = resultData;
    }
    public String getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(String total_coin) {
        this.total_coin = total_coin;
    }
}
