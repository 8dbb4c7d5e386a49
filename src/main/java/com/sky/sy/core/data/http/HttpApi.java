/*
 * Retrofit description of the server's endpoints, each returning an RxJava Observable of the
 * shared Response envelope. POST methods send form-encoded fields; GET methods take only query
 * parameters. Paths start with a slash, so Retrofit resolves them from the host root of the base
 * URL and drops any path the base URL has. Common headers and the device_id parameter are not
 * declared here.
 */
package com.sky.sy.core.data.http;

import com.sky.sy.core.data.http.response.Response;
import com.sky.sy.core.data.model.PayChannel;
import com.sky.sy.core.data.model.ReSftPayInfo;
import com.sky.sy.core.data.model.User;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface HttpApi {

    /**
     * Sends device details and the game id to register the device; the payload type is String.
     */
    @FormUrlEncoded
    @POST("/auth/reg_active.api")
    Observable<Response<String>> syRegActive(@Field("phone_vercode") String phone_vercode,
                                              @Field("phone_version") String phone_version,
                                              @Field("phone_brand") String phone_brand,
                                              @Field("phone_device") String phone_device,
                                              @Field("game_id") String game_id,
                                              @Field("phone_os") int phone_os,
                                              @Field("phone_osver") String phone_osver,
                                              @Field("phone_serial") String phone_serial);

    /**
     * Same device fields as registration plus an existing id; the raw Response type leaves the
     * payload untyped.
     */
    @FormUrlEncoded
    @POST("/auth/ref_active.api")
    Observable<Response> syRefActive(@Field("id") String id,
                                              @Field("phone_vercode") String phone_vercode,
                                              @Field("phone_version") String phone_version,
                                              @Field("phone_brand") String phone_brand,
                                              @Field("phone_device") String phone_device,
                                              @Field("game_id") String game_id,
                                              @Field("phone_os") int phone_os,
                                              @Field("phone_osver") String phone_osver,
                                              @Field("phone_serial") String phone_serial);

    /**
     * Void payload: callers only learn whether the call succeeded.
     */
    @GET("/user/online.api")
    Observable<Response<Void>> syUserOnline();

    /**
     * Called by UserManager.doNotify with the order id.
     */
    @FormUrlEncoded
    @POST("/pay/notify.api")
    Observable<Response<Void>>  syPayNotify(@Field("order_id") String orderId);


    /**
     * Here money is an int, while syPayWxWeb and syPayAliWeb send it as a String.
     */
    @FormUrlEncoded
    @POST("/pay/sdk.api")
    Observable<Response<ReSftPayInfo>> syPrePay(@Field("target_server") String target_server,
                                                          @Field("target_order") String target_order,
                                                          @Field("money") int money,
                                                          @Field("target_ext") String target_ext,
                                                          @Field("remark") String remark);


    @FormUrlEncoded
    @POST("/pay/wx_h5.api")
    Observable<Response<ReSftPayInfo>> syPayWxWeb(@Field("target_server") String target_server,
                                                          @Field("target_order") String target_order,
                                                          @Field("money") String money,
                                                          @Field("target_ext") String target_ext,
                                                          @Field("remark") String remark);


    /**
     * Same form fields as syPayWxWeb, posted to a different path.
     */
    @FormUrlEncoded
    @POST("/pay/ali_qrcode.api")
    Observable<Response<ReSftPayInfo>> syPayAliWeb(@Field("target_server") String target_server,
                                                           @Field("target_order") String target_order,
                                                           @Field("money") String money,
                                                           @Field("target_ext") String target_ext,
                                                           @Field("remark") String remark);


    @GET("/pay/list.api")
    Observable<Response<PayChannel>> syPayChannel();


    /**
     * The order id goes in the query string under the name order, not order_id as in syPayNotify.
     */
    @GET("/pay/order_status.api")
    Observable<Response<Void>> syPayOrderStatus(@Query("order") String orderId);

    /**
     * UserManager.authToken sends the user JSON as extension and a signature over game id, active
     * id and that JSON as sign.
     */
    @FormUrlEncoded
    @POST("/user/token.api")
    Observable<Response<User>> syAuthToken(@Field("extension") String extension,
                                                    @Field("sign") String sign);



    /**
     * Posts free-form error text as info; Void payload.
     */
    @FormUrlEncoded
    @POST("/log/app_exception.api")
    Observable<Response<Void>> syReport(@Field("info") String info);

}
