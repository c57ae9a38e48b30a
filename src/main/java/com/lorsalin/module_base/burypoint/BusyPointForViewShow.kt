package com.lorsalin.module_base.burypoint

import org.json.JSONObject

/**
 * Parameters of a view-show event.
 */
class BusyPointForViewShow {
    val params = JSONObject()

    fun setItemId(itemId: String?) {
        params.put("item_id", itemId)
    }

    fun setItemName(itemName: String?) {
        params.put("item_name", itemName)
    }

    companion object {
        /**
         * view is {name, display name} as in BusyPointButtonViewQuery; the display name may be
         * missing.
         */
        fun createBusyPointForViewShow(view: Array<String>, clazz: Class<*>?): BusyPointForViewShow {
            val vo = BusyPointForViewShow()
            vo.params.put("event_page", BusyPageQuery.queryPage(clazz))
            vo.params.put("view_name", view.getOrNull(0))
            vo.params.put("view_display_name", view.getOrNull(1))
            return vo
        }
    }
}
