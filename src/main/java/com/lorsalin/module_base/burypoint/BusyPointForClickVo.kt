/*
 * Builds the parameters of one button-click tracking event in a JSONObject, one key per setter.
 * The companion factories fill event_page from BusyPageQuery.queryPage and take button and view as
 * {id or name, display name} arrays. The three-argument factory calls the two-argument one and
 * then adds the view keys, so all three groups end in the same object. Callers then read params.
 */
package com.lorsalin.module_base.burypoint

import org.json.JSONObject

/**
 * Parameters of a button-click event. The setters are plain functions because Kotlin callers call
 * them by name.
 */
class BusyPointForClickVo {
    /**
     * Every setter writes here. On Android's JSONObject, putting a null value removes that key
     * rather than storing null, and setting a key twice keeps the last value.
     */
    val params = JSONObject()

    fun setEventPage(eventPage: String?) {
        params.put("event_page", eventPage)
    }

    fun setViewName(viewName: String?) {
        params.put("view_name", viewName)
    }

    fun setViewDisplayName(viewDisplayName: String?) {
        params.put("view_display_name", viewDisplayName)
    }

    fun setButtonId(buttonId: String?) {
        params.put("button_id", buttonId)
    }

    fun setButtonDisplayName(buttonDisplayName: String?) {
        params.put("button_display_name", buttonDisplayName)
    }

    fun setItemId(itemId: String?) {
        params.put("item_id", itemId)
    }

    fun setItemName(itemName: String?) {
        params.put("item_name", itemName)
    }

    fun setExtraInfo(extraInfo: String?) {
        params.put("extra_info", extraInfo)
    }

    fun setUserLevel(userLevel: String?) {
        params.put("user_level", userLevel)
    }

    fun setUserGold(userGold: String?) {
        params.put("user_gold", userGold)
    }

    fun setUserVit(userVit: String?) {
        params.put("user_vit", userVit)
    }

    fun setUserMoney(userMoney: String?) {
        params.put("user_money", userMoney)
    }

    fun setAwardTypeId(awardTypeId: String?) {
        params.put("award_type_id", awardTypeId)
    }

    fun setAwardTypeName(awardTypeName: String?) {
        params.put("award_type_name", awardTypeName)
    }

    fun setAwardTypeNumber(awardTypeNumber: String?) {
        params.put("award_type_number", awardTypeNumber)
    }

    companion object {
        fun createBusyPointForClickVo(): BusyPointForClickVo {
            return BusyPointForClickVo()
        }

        /**
         * event_page is the class's simple name, or "" for a null class. For example, button =
         * arrayOf("btn_ok") gives button_id "btn_ok" and no button_display_name key. An empty
         * array sets neither key.
         */
        fun createBusyPointForClickVo(button: Array<String>, clazz: Class<*>?): BusyPointForClickVo {
            val vo = BusyPointForClickVo()
            vo.setEventPage(BusyPageQuery.queryPage(clazz))
            // Some buttons have no display name.
            vo.setButtonId(button.getOrNull(0))
            vo.setButtonDisplayName(button.getOrNull(1))
            return vo
        }

        /**
         * view is the dialog or view that holds the button.
         */
        fun createBusyPointForClickVo(button: Array<String>, view: Array<String>, clazz: Class<*>?): BusyPointForClickVo {
            // The event page and button keys are set first. The view keys follow the same rule: a
            // missing element leaves its key out.
            val vo = createBusyPointForClickVo(button, clazz)
            vo.setViewName(view.getOrNull(0))
            vo.setViewDisplayName(view.getOrNull(1))
            return vo
        }
    }
}
