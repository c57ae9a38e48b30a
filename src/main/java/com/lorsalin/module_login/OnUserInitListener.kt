package com.lorsalin.module_login

/**
 * Told by UserManager.init how the user was obtained: the stored one first, then the server's.
 */
abstract class OnUserInitListener {
    open fun onInitLocalSuccess() {}

    open fun onInitRemoteSuccess() {}

    abstract fun onInitFailed()
}
