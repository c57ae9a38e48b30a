package com.lorsalin.module_base.retrofit

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lorsalin.module_base.BusManager
import com.lorsalin.module_base.retrofit.result.HttpResult
import com.lorsalin.module_base.utils.ToastUtils
import okhttp3.ResponseBody
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object NetworkDataDeal {

    /**
     * Returns obj only for a ParameterizedType or a class and resultCode 0; anything else gives null.
     * Another code is reported as the catch below reports it.
     */
    fun <T> rawNetDataToBean(body: ResponseBody, type: Type): T? {
        var dataString: String? = null
            try {
                // The body can be read only once.
                dataString = body.string()
                if (type is ParameterizedType || type is Class<*>) {
                    // Wraps the type, e.g. List<String> becomes HttpResult<List<String>>.
                    val paramsType = ParameterizedTypeImpl(HttpResult::class.java, arrayOf(type))
                    val netResult: HttpResult<T> = Gson().fromJson(dataString, paramsType)
                    if (netResult.resultCode == 0) {
                        return netResult.obj
                    } else if (netResult.resultCode == RetrofitRequest.CODE_TOKEN_PAST) {
                        BusManager.tokenPast()
                    } else {
                        ToastUtils.show(netResult.msg)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                // Reparses without the data type to read the code: 10086 calls tokenPast, other
                // codes show msg. A body that is no JSON at all gives null.
                val netResult: HttpResult<out Any>? = try {
                    Gson().fromJson(dataString, HttpResult::class.java)
                } catch (ex: JsonSyntaxException) {
                    null
                }
                if (netResult != null) {
                    if (netResult.resultCode == RetrofitRequest.CODE_TOKEN_PAST) {
                        BusManager.tokenPast()
                    } else {
                        ToastUtils.show(netResult.msg)
                    }
                }
            }
            return null
    }

}
