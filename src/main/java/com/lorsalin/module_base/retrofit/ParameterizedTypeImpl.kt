package com.lorsalin.module_base.retrofit

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * A generic type built at run time, e.g. HttpResult<List<String>> from HttpResult and List<String>.
 */
class ParameterizedTypeImpl(private val raw: Class<*>, private val args: Array<Type>) : ParameterizedType {
    override fun getRawType(): Type = raw

    override fun getActualTypeArguments(): Array<Type> = args

    override fun getOwnerType(): Type? = null
}
