/*
 * Retrofit call that streams a GET response body from the given URL without buffering all of it.
 */
package com.lorsalin.module_base.retrofit.download

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
    @Streaming
    @GET
    fun download(@Url url:String): Call<ResponseBody>
}
