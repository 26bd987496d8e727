/*
 * Retrofit service declaration whose endpoint paths resolve against the base URL of the Retrofit
 * instance that creates it. GET calls return JSON lists or a single message, and POST calls send
 * form fields.
 */
package com.app.storyfont.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {


    @GET("get_all_font.php")
    Call<List<ServerData.Date>> get_all_font();

    @GET("get_back_font.php")
    Call<List<ServerData.Date>> get_back_font();

    @GET("get_fonts.php")
    Call<List<ServerData.Date>> get_font();


    /**
     * Unlike the other GET endpoints, this one returns a single ServerData.Message instead of a
     * list.
     */
    @GET("get_ip.php")
    Call<ServerData.Message> get_ip();

    @GET("get_background.php")
    Call<List<ServerData.Date>> get_background();

    @GET("get_sticker.php")
    Call<List<ServerData.Date>> get_sticker();

    @FormUrlEncoded
    @POST("set_items.php")
    Call<ServerData.Message> set_items(
            @Field("title") String title,
            @Field("font") String font,
            @Field("look") Integer look,
            @Field("newFont") Integer newFont,
            @Field("font_main") Integer font_main,
            @Field("type_name") String type_name,
            @Field("image") String image
    );

    /**
     * The purchaseToken parameter goes out under the form key "token".
     */
    @FormUrlEncoded
    @POST("set_subscription.php")
    Call<ServerData.Message> set_subscription(
            @Field("product_id") String product_id,
            @Field("token") String purchaseToken
    );

    @FormUrlEncoded
    @POST("get_subscription.php")
    Call<ServerData.Message> get_subscription(
            @Field("token") String token,
            @Field("lang") String lang
    );


}
