/*
 * Sends GET and form-encoded POST requests through one lazily built Retrofit Api and turns each
 * raw answer into subscriber callbacks or a parsed value. The two send methods resolve the path
 * with url and merge the common parameters with params. send then enqueues the call, and deliver
 * reads the envelope. Code 0 passes the whole text to NetworkDataDeal with the subscriber's type;
 * any other code goes to onAfterFailure. synSendPostRequest follows the same path for coroutines
 * and returns null instead of calling back.
 */
package com.lorsalin.module_base.retrofit

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.lorsalin.module_base.BaseManager
import com.lorsalin.module_base.BusManager
import com.lorsalin.module_base.retrofit.result.HttpResult
import com.lorsalin.module_base.utils.AppUtils
import com.lorsalin.module_base.utils.DeviceUtils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.lang.reflect.Type

/**
 * Requests to the game's server at BaseManager.getBaseUrl(). Every request carries the token and
 * the device parameters besides its own. Answers are {resultCode, msg, obj} envelopes; 10086 means
 * the token has expired.
 */
object RetrofitRequest {
    /**
     * Subscriber also reads this code and shows no toast for it.
     */
    const val CODE_TOKEN_PAST = 10086

    private interface Api {
        @GET
        fun get(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): Call<ResponseBody>

        @FormUrlEncoded
        @POST
        fun post(@Url url: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ResponseBody>

        @FormUrlEncoded
        @POST
        suspend fun synPost(@Url url: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): ResponseBody
    }

    private val api: Api by lazy {
        val mainHandler = Handler(Looper.getMainLooper())
        // Paths are given whole to each call; callbacks run on the main thread.
        Retrofit.Builder()
            .baseUrl(url(""))
            .callbackExecutor { mainHandler.post(it) }
            .build()
            .create(Api::class.java)
    }

    fun <T> sendGetRequest(url: String, params: Map<String, Any?>?, subscriber: Subscriber<T>) {
        send(api.get(url(url), params(params)), subscriber)
    }

    fun <T> sendPostRequest(url: String, params: Map<String, Any?>?, subscriber: Subscriber<T>) {
        send(api.post(url(url), params(params)), subscriber)
    }

    /**
     * POST that returns obj as T, or null for any other resultCode.
     */
    suspend inline fun <reified T> synSendPostRequest(url: String, params: Map<String, Any?>?): T? {
        return synSendPostRequest(url, params, object : TypeToken<T>() {}.type)
    }

    suspend fun <T> synSendPostRequest(url: String, params: Map<String, Any?>?, type: Type): T? {
        // A malformed answer makes envelope throw, and the exception propagates out to the calling
        // coroutine.
        val text = api.synPost(url(url), params(params)).string()
        val code = envelope(text).resultCode
        if (code == 0) {
            // The body is rebuilt from the saved text because string() has already consumed the
            // original stream.
            return NetworkDataDeal.rawNetDataToBean(ResponseBody.create(null, text), type)
        }
        if (code == CODE_TOKEN_PAST) {
            BusManager.tokenPast()
        }
        return null
    }

    private fun <T> send(call: Call<ResponseBody>, subscriber: Subscriber<T>) {
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val body = response.body()
                // Retrofit leaves body() null for non-2xx statuses, so those become an
                // HttpException.
                if (body == null) {
                    subscriber.onFailure(HttpException(response))
                } else {
                    deliver(body.string(), subscriber)
                }
                // onComplete follows every outcome, including when deliver stops early on
                // malformed JSON.
                subscriber.onComplete()
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                subscriber.onFailure(t)
                subscriber.onComplete()
            }
        })
    }

    private fun <T> deliver(text: String, subscriber: Subscriber<T>) {
        // On malformed JSON only onFailure runs; neither onResult nor onAfterFailure is called.
        val result = try {
            envelope(text)
        } catch (e: JsonParseException) {
            subscriber.onFailure(e)
            return
        }
        if (result.resultCode == 0) {
            // The type is the one MySuperClass captured from the subscriber's anonymous subclass.
            subscriber.onResult(NetworkDataDeal.rawNetDataToBean(ResponseBody.create(null, text), subscriber.type))
            return
        }
        // tokenPast runs in addition to, not instead of, the failure report, so the subscriber
        // still sees code 10086.
        if (result.resultCode == CODE_TOKEN_PAST) {
            BusManager.tokenPast()
        }
        // Kotlin callers take msg as non-null.
        subscriber.onAfterFailure(result.resultCode, result.msg ?: "")
    }

    /**
     * Reads the envelope without its obj; an empty answer counts as malformed.
     */
    private fun envelope(text: String): HttpResult<*> {
        // Gson returns null for empty input, and the throw turns that null into a parse failure.
        return Gson().fromJson(text, HttpResult::class.java) ?: throw JsonParseException("empty answer")
    }

    private fun url(path: String): String {
        // A base ending in "/api/" and the path "/game/task/getTaskReward" join as
        // ".../api/game/task/getTaskReward", with exactly one slash between them.
        return BaseManager.getBaseUrl().trimEnd('/') + "/" + path.trimStart('/')
    }

    /**
     * The caller's parameters win over the common ones; null values are left out.
     */
    private fun params(params: Map<String, Any?>?): Map<String, Any> {
        val context = BaseManager.getApplicationContext()
        val map = HashMap<String, Any>()
        map["appPlatform"] = 1
        map["appVersion"] = DeviceUtils.getCurrentVersionCode(context)
        // A null channel or token leaves its key out.
        AppUtils.getAppChannel()?.let { map["channel"] = it }
        BaseManager.getToken()?.let { map["token"] = it }
        // A null value is skipped rather than removing a key. For example, {token=null} keeps the
        // stored token, while {taskId="7"} just adds taskId.
        params?.forEach { (key, value) ->
            if (value != null) {
                map[key] = value
            }
        }
        return map
    }
}
