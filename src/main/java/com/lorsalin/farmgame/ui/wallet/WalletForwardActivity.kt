/*
 * Wallet screen: loadData fetches the account from postCanWithDraw, fills the gold and money views
 * and builds a WalletGridAdapter from its list. initListener wires the grid and the three buttons
 * beforehand. A grid tap writes isSelected on every item so that exactly one is marked, and submit
 * posts the id of the first marked item to postWithDraw. gridAdapter stays null until the first
 * answer arrives, so until then grid taps do nothing and submit shows the choose-an-amount toast.
 * Each tap also sends a button_click event through clickEvent.
 */
package com.lorsalin.farmgame.ui.wallet

import android.content.Intent
import android.os.Bundle
import com.lorsalin.farmgame.R
import com.lorsalin.farmgame.api.ApiService
import com.lorsalin.farmgame.ui.task.TaskListActivity
import com.lorsalin.farmgame.ui.wallet.adapter.WalletGridAdapter
import com.lorsalin.farmgame.ui.wallet.vo.WalletAccountVo
import com.lorsalin.module_base.base.BaseActivity
import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils
import com.lorsalin.module_base.burypoint.BusyPointButtonViewQuery
import com.lorsalin.module_base.burypoint.BusyPointForClickVo
import com.lorsalin.module_base.retrofit.RetrofitRequest
import com.lorsalin.module_base.retrofit.Subscriber
import com.lorsalin.module_base.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_wallet_forward.*
import java.util.HashMap

/**
 * Wallet: the account's gold and money, the amounts to withdraw (one selected at a time) and the
 * withdrawal of the selected one.
 */
class WalletForwardActivity : BaseActivity() {

    private var gridAdapter: WalletGridAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_forward)
        // Listeners are set before the data arrives; they read gridAdapter when tapped, so they
        // work once loadData has filled it.
        initListener()
        loadData()
    }

    override fun loadData() {
        RetrofitRequest.sendPostRequest(ApiService.postCanWithDraw, null, object : Subscriber<WalletAccountVo>() {
            override fun onResult(t: WalletAccountVo?) {
                // A null answer leaves the views empty and gridAdapter null.
                t?.let {
                    tv_wallet_gold.text = it.gold
                    // rmb is shown with the yuan suffix, so "12.5" becomes "12.5元".
                    tv_wallet_money.text = it.rmb + "元"
                    // Each load makes a new adapter for the grid; the selection lives in
                    // isSelected on the list items, not in the adapter.
                    gridAdapter = WalletGridAdapter(this@WalletForwardActivity, it.list)
                    gv_wallet_money.adapter = gridAdapter
                }
            }
        })
    }

    override fun initListener() {
        gv_wallet_money.setOnItemClickListener { _, _, position, _ ->
            gridAdapter?.getList()?.let { list ->
                list.forEachIndexed { index, vo -> vo.isSelected = index == position }
                gridAdapter?.notifyDataSetChanged()
                clickEvent(BusyPointButtonViewQuery.Tixian.BTN_WALLET_SELECTED_MONEY)
            }
        }
        tv_wallet_submit.setOnClickListener {
            clickEvent(BusyPointButtonViewQuery.Tixian.BTN_WALLET_MONEY_SUBMIT)
            // firstOrNull is null when nothing is selected or the adapter or list is missing; the
            // tap handler keeps at most one item selected.
            val selected = gridAdapter?.getList()?.firstOrNull { it.isSelected }
            if (selected == null) {
                ToastUtils.show("请选择提现金额")
                return@setOnClickListener
            }
            val map = HashMap<String, Any>()
            map["id"] = selected.id
            // The answer's obj is the text shown; failures are shown by the network layer.
            RetrofitRequest.sendPostRequest(ApiService.postWithDraw, map, object : Subscriber<String>() {
                override fun onResult(t: String?) {
                    t?.let { ToastUtils.show(it) }
                }
            })
        }
        tv_wallet_go_task.setOnClickListener {
            clickEvent(BusyPointButtonViewQuery.Tixian.BTN_WALLET_GO_TASK)
            startActivity(Intent(this, TaskListActivity::class.java))
        }
    }

    /**
     * The event names this activity's class as its page; button is one of the
     * BusyPointButtonViewQuery.Tixian arrays.
     */
    private fun clickEvent(button: Array<String>) {
        val vo = BusyPointForClickVo.createBusyPointForClickVo(button, WalletForwardActivity::class.java)
        BuryingPointConstantUtils.buttonClick(this, vo)
    }
}
