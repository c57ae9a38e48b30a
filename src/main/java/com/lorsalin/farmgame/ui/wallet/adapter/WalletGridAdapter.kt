/*
 * Binds a list of withdrawal-amount items to grid cells, and reuses each cell's views through a
 * holder kept in the view's tag. getView sets the amount text. It shows the extra label only when
 * the item's title is non-empty, and sets the check box and background from the item's selected
 * flag. When the first item's is_withdraw is "0", that cell is greyed out. Selection is read from
 * the items on every getView call, so a change to an item shows on the next redraw.
 */
package com.lorsalin.farmgame.ui.wallet.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import com.lorsalin.farmgame.R
import com.lorsalin.farmgame.ui.wallet.vo.WalletForwardMoneyVo

class WalletGridAdapter(context: Context, data: List<WalletForwardMoneyVo>?) : BaseAdapter() {
    private var context: Context? = null
    private var list: List<WalletForwardMoneyVo>? = null
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView = convertView
        val holder: WalletGridHolder
        if (convertView != null) {
            // A recycled cell already carries its holder, so the findViewById lookups run only
            // once per inflated view.
            holder = convertView.tag as WalletGridHolder
        } else {
            holder = WalletGridHolder()
            // 根据自定义的Item布局加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_forward_grid, null)
            holder.forward_grid_item_tv =
                convertView.findViewById(R.id.forward_grid_item_tv)
            holder.forward_grid_item_btn =
                convertView.findViewById(R.id.forward_grid_item_btn)
            holder.forward_grid_item_fl =
                convertView.findViewById(R.id.forward_grid_item_fl)
            holder.forward_extra = convertView.findViewById(R.id.forward_extra)
            // The layout's own text colours are captured before any change, so each bind can
            // restore them.
            holder.defaultTextColors = holder.forward_grid_item_tv!!.textColors
            convertView.tag = holder
        }
        val vo = list?.get(position)
        if (!TextUtils.isEmpty(vo?.title)) {
            holder.forward_extra!!.text = vo?.title
            holder.forward_extra!!.visibility = View.VISIBLE
        } else {
            holder.forward_extra!!.visibility = View.GONE
        }
        // The amount is printed followed by the yuan sign, so an rmb of 10 shows as "10元".
        holder.forward_grid_item_tv!!.text = vo?.rmb.toString() + "元"
        // Selected items show a checked box on one background; unselected items hide the box and
        // use another background.
        if (list!![position].isSelected()) {
            holder.forward_grid_item_btn!!.isChecked = true
            holder.forward_grid_item_btn!!.visibility = View.VISIBLE
            holder.forward_grid_item_fl!!.setBackgroundResource(R.drawable.shap_round_corner_e6)
        } else {
            holder.forward_grid_item_btn!!.isChecked = false
            holder.forward_grid_item_btn!!.visibility = View.GONE
            holder.forward_grid_item_fl!!.setBackgroundResource(R.drawable.shap_round_corner_f2)
        }
        // The text colour is reset on every bind, because a recycled view may still carry the grey
        // set for the first cell.
        holder.forward_grid_item_tv!!.setTextColor(holder.defaultTextColors!!)
        // Only position 0 checks is_withdraw. When it equals "0", the box is hidden and the
        // background and text go grey, overriding the selection styling above.
        if (position == 0) {
            if (vo?.is_withdraw == "0") {
                holder.forward_grid_item_btn!!.visibility = View.GONE
                holder.forward_grid_item_fl!!.background =
                    context!!.resources.getDrawable(R.drawable.shap_round_corner_e9)
                holder.forward_grid_item_tv!!.setTextColor(context!!.resources.getColor(R.color.c_9))
            }
        }
        return convertView!!
    }

    override fun getItem(position: Int): Any? {
        // With no list, getItem yields null and getCount yields 0, so the grid shows no cells.
        return if (list != null) list!![position] else null
    }

    override fun getItemId(position: Int): Long {
        // Positions serve as ids, so ids are not stable across list changes.
        return position.toLong()
    }

    override fun getCount(): Int {
        return if (list != null) list!!.size else 0
    }

    /**
     * Returns the list the adapter draws from, so callers can read or flip the items' selection.
     */
    fun getList(): List<WalletForwardMoneyVo>? {
        return list
    }

    //存放item的各个控件
    inner class WalletGridHolder {
        var forward_grid_item_tv: TextView? = null
        var forward_grid_item_btn: CheckBox? = null
        var forward_grid_item_fl: FrameLayout? = null
        var forward_extra: TextView? = null
        var defaultTextColors: ColorStateList? = null
    }

    /**
     * The list is stored as given, not copied.
     */
    init {
        this.context = context
        list = data
    }
}
