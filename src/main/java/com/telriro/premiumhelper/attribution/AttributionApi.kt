/*
 * Declares the Retrofit endpoint for the attribution call. It is a POST with an empty body: all
 * data travels as query parameters, plus the User-Agent and X-Forwarded-For headers. It returns
 * the Retrofit Response so the caller can check the status, body and error body itself.
 */
package com.telriro.premiumhelper.attribution

import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AttributionApi {

    /**
     * Parameters with defaults are left out by the named-argument caller in AttributionManager,
     * which supplies only the device-, app- and consent-specific values.
     */
    @POST("/pagead/conversion/app/1.0")
    @Headers("Content-Type: application/json", "Content-Length: 0")
    suspend fun attribute(
        @Header("User-Agent") userAgent: String,
        @Header("X-Forwarded-For") forwardedFor: String,
        @Query("dev_token") devToken: String = "YOUR_DEV_TOKEN",
        @Query("link_id") linkId: String,
        @Query("app_event_type") appEventType: String = "custom",
        @Query("app_event_name") appEventName: String = "ph_open",
        @Query("rdid") rdid: String,
        @Query("id_type") idType: String = "advertisingid",
        @Query("lat") lat: String = "0",
        @Query("eea") eea: Int,
        @Query("app_version") appVersion: String,
        @Query("os_version") osVersion: String,
        @Query("sdk_version") sdkVersion: String,
        @Query("timestamp") timestamp: String
    ): Response<AttributionResponse>
}
