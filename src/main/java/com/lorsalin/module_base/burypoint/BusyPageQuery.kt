package com.lorsalin.module_base.burypoint

/**
 * Page names for events and the session of the page shown now.
 */
object BusyPageQuery {
    /**
     * A field, so that setSessionId below does not clash with a generated setter.
     */
    @JvmField
    var sessionId: String? = null

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    /**
     * A page is named by its class, as the screens name themselves.
     */
    fun queryPage(clazz: Class<*>?): String {
        return clazz?.simpleName ?: ""
    }
}
