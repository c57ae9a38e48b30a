/*
 * Holds constant keys and ids for third-party SDKs; BaseManager passes the UMeng values and
 * TEA_KEY into their setup.
 */
package com.lorsalin.module_base

object SdkAccount {

    //穿山甲
    val MSSP_KEY: String = "YOUR_MSSP_KEY"
    //穿山甲
    val MSSP_APP_ID: String = "YOUR_MSSP_APP_ID"
    //穿山甲提现审核
    val MSSP_TT_APP_ID: String = "YOUR_MSSP_TT_APP_ID"

    //友盟
    val UM_APP_KEY = "YOUR_UM_APP_KEY"
    val UM_MSG_SECRET = "YOUR_UM_MSG_SECRET"

    //融云
    val SMNUMBER = "YOUR_SMNUMBER"

    //抖音数据
    val TEA_KEY = "YOUR_TEA_KEY"
}
