/*
 * Lists ticker positions, each pairing a numeric value with a label.
 */
package com.lorsalin.module_base.burypoint

enum class TickerPosition(val value:Int,val nameValue:String) {
    SPLASH(1, "开屏位置"),
    FIRST_PLANT(2, "首次种植"),
    NEW_USER_PACKET(3, "新人红包")
}
