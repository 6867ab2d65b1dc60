/*
 * Declares the Retrofit endpoints the app posts to, each as a multipart form whose address comes
 * from the @Url argument at call time; an absolute value replaces the Retrofit base URL and a
 * relative one is resolved against it. Each method returns a Call that sends nothing until execute
 * or enqueue runs it. Login yields a typed ResponseBase of SocialLoginResponse, while the others
 * use raw ResponseBase, so their body data comes back untyped. Every method but login sends an
 * Authorization header and a user id part, whose key names come from Constants.Params.
 */
package eltetix.sub4subpro.videopromotion.network.service;

import eltetix.sub4subpro.videopromotion.network.ResponseBase;
import eltetix.sub4subpro.videopromotion.network.model.SocialLoginResponse;
import eltetix.sub4subpro.videopromotion.utils.Constants;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface APIInterface {

    /**
     * Sends eight text parts with literal names and no Authorization header. Each RequestBody
     * becomes one form field, and Retrofit leaves out a part whose argument is null.
     */
    @Multipart
    @POST
    Call<ResponseBase<SocialLoginResponse>> postSocialLogin(@Url String url,
                                                            @Part("user_name") RequestBody user_name,
                                                            @Part("user_email") RequestBody user_email,
                                                            @Part("social_id") RequestBody social_id,
                                                            @Part("user_profile") RequestBody user_profile,
                                                            @Part("user_device_token") RequestBody user_device_token,
                                                            @Part("user_imei") RequestBody user_imei,
                                                            @Part("user_device_type") RequestBody user_device_type,
                                                            @Part("user_refresh_token") RequestBody user_refresh_token
    );

    /**
     * Sends total and bonus coin as separate parts with the transaction id and price; the Java
     * parameter names differ from the part keys, which come from Constants.
     */
    @Multipart
    @POST
    Call<ResponseBase> KharidoSIKKA(@Url String url,
                                    @Header(Constants.Params.AUTHORIZATION) String authHeader,
                                    @Part(Constants.Params.USER_ID) RequestBody user_id,
                                    @Part(Constants.Params.TXN_ID) RequestBody txn_id, @Part(Constants.Params.COIN) RequestBody total_coin, @Part(Constants.Params.BONUSCOIN) RequestBody bonus_coin,

                                    @Part(Constants.Params.PRICE) RequestBody price
    );

    /**
     * Same shape as the method above, but a purchase type part takes the place of the two coin
     * parts.
     */
    @Multipart
    @POST
    Call<ResponseBase> Kharido(@Url String url,
                               @Header(Constants.Params.AUTHORIZATION) String authHeader,
                               @Part(Constants.Params.USER_ID) RequestBody user_id,
                               @Part(Constants.Params.TXN_ID) RequestBody txn_id, @Part(Constants.Params.PURCHASE_TYPE) RequestBody purchase_type,
                               @Part(Constants.Params.PRICE) RequestBody price
    );

    /**
     * The header value is sent as given, so any scheme prefix it needs must already be in
     * authHeader.
     */
    @Multipart
    @POST
    Call<ResponseBase> TaskCompleted(@Url String url,
                                     @Header(Constants.Params.AUTHORIZATION) String authHeader,
                                     @Part(Constants.Params.USER_ID) RequestBody user_id,
                                     @Part(Constants.Params.CAMPAIGN_ID) RequestBody campaign_id, @Part(Constants.Params.CAMPAIGN_TYPE) RequestBody campaign_type, @Part(Constants.Params.CAMPAIGN_URL) RequestBody campaign_url);

    /**
     * Sends only the user and campaign ids, and the reply arrives in an untyped ResponseBase like
     * the others here.
     */
    @Multipart
    @POST
    Call<ResponseBase> CheckCampaignComplete(@Url String url,
                                             @Header(Constants.Params.AUTHORIZATION) String authHeader,
                                             @Part(Constants.Params.USER_ID) RequestBody user_id,
                                             @Part(Constants.Params.CAMPAIGN_ID) RequestBody campaign_id);

    /**
     * Mixes literal part names with Constants keys. The image, price and count are all RequestBody
     * values, so the caller must build each body with its own bytes and media type, turning
     * numbers into text first.
     */
    @Multipart
    @POST
    Call<ResponseBase> postCreateCampaign(
            @Url String url,
            @Header(Constants.Params.AUTHORIZATION) String authHeader,
            @Part(Constants.Params.USER_ID) RequestBody user_id,
            @Part("campaign_title") RequestBody campaignTitle,
            @Part(Constants.Params.CAMPAIGN_URL) RequestBody campaignUrl,
            @Part("campaign_image") RequestBody campaignImages,
            @Part("campaign_price") RequestBody campaignPrice,
            @Part("campaign_count") RequestBody campaignCount,
            @Part(Constants.Params.CAMPAIGN_TYPE) RequestBody campaignType


    );
}
