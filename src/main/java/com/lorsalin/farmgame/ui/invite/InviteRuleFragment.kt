/*
 * Shows the rule tab: fixed rule text, plus the user's reward count read from the activity's
 * shared InviteFriendModel. Each value the observer gets is stored and redrawn, and onResume draws
 * the stored value again.
 */
package com.lorsalin.farmgame.ui.invite

import android.os.Bundle
import android.text.Html
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.lorsalin.farmgame.R
import com.lorsalin.farmgame.ui.invite.vo.InviteInfoVo
import com.lorsalin.module_base.base.LazyLoadBaseFragment

class InviteRuleFragment : LazyLoadBaseFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_invite_rule
    }

    /**
     * Null when the fragment has no activity at that moment, and then no observer is attached at
     * all.
     */
    private val inviteFriendModel: InviteFriendModel? by lazy {
        activity?.let { ViewModelProvider(it).get(InviteFriendModel::class.java) }
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_frag_inviteRule_des).apply {
            // The font tag colours only the first rule orange, and each br ends a rule line.
            setText(Html.fromHtml(
                "<font color='#FF7B04'>1、有效徒弟定义：徒弟成功提现；</font><br/>" +
                "2、疯狂偷偷乐的邀请收益均直接到账，提现后秒到账；<br/>" +
                "3、疯狂偷偷乐保留本活动的最终解释权，并将严查虚假邀请等恶意作弊行为，一经发现一律封号且扣除账户所有余额。"
            ))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bound to the fragment's lifecycle, so LiveData hands over values only while the fragment
        // is started. By then its view exists for requireView in refreshUi.
        inviteFriendModel?.inviteInfoData?.observe(this@InviteRuleFragment,object: Observer<InviteInfoVo> {
            override fun onChanged(t: InviteInfoVo?) {
                inviteInfoVo = t
                refreshUi()
            }

        })
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
    }

    private fun refreshUi() {
        inviteInfoVo?.let {
            // Example: redPackage 150 gives "您获得" followed by "150红包券" on a second line. This runs
            // even for zero, unlike the reward line in the activity.
            requireView().findViewById<TextView>(R.id.tv_frag_inviteRule_gold)?.setText("您获得\n"+it.redPackage+"红包券")
        }
    }

    private var inviteInfoVo: InviteInfoVo? = null

    override fun onResume() {
        super.onResume()
        refreshUi()
    }
}
