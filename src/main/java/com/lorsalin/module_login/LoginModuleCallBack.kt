/*
 * Callbacks bound through UserManager.bind that supply agreement and privacy strings and handle a
 * scheme jump.
 */
package com.lorsalin.module_login

interface LoginModuleCallBack {
    fun userAgreement():String
    fun userPrivacy():String
    fun loginJump(scheme: String)
}
