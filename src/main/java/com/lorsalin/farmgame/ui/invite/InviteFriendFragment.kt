/*
 * Shows the invite summary and a paged list of invited friends. The summary comes from an
 * activity-scoped InviteFriendModel. This fragment only observes that model's LiveData and caches
 * each value in inviteInfoVo, so refreshUi can reapply it on resume. The list loads lazily: on
 * first visibility the load-more listener is wired and page 1 is requested. Each later pull
 * requests pageNum until pageNum becomes -1 or the server reports no next page. The first
 * non-empty result creates the adapter, and later results are appended to it.
 */
package com.lorsalin.farmgame.ui.invite

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorsalin.farmgame.R
import com.lorsalin.farmgame.ui.invite.adpter.InviteFriendAdapter
import com.lorsalin.farmgame.ui.invite.vo.InviteFriendInfoVo
import com.lorsalin.farmgame.ui.invite.vo.InviteInfoVo
import com.lorsalin.module_base.base.LazyLoadBaseFragment
import com.lorsalin.module_base.retrofit.Subscriber
import com.lorsalin.module_base.vo.PagerVo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class InviteFriendFragment : LazyLoadBaseFragment() {
    private var inviteInfoVo: InviteInfoVo? = null
    /**
     * Scoped to the hosting activity, so this instance and its LiveData are shared with that
     * activity and its other fragments. If first read while detached it is null, and the lazy
     * value then stays null.
     */
    private val inviteFriendModel: InviteFriendModel? by lazy {
        activity?.let { ViewModelProvider(it).get(InviteFriendModel::class.java) }
    }
    // Next page to request; -1 once there is nothing more to load
    private var pageNum = 1
    /**
     * Null until the first non-empty page arrives; loadFriendList checks it to tell the first page
     * from later ones.
     */
    private var friendAdapter: InviteFriendAdapter? = null

    override fun getLayoutRes(): Int = R.layout.fragment_invite_friend

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_frag_inviteFriend_list).layoutManager =
            LinearLayoutManager(context)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to the fragment's lifecycle rather than its view's, so it is registered once per
        // fragment instance. A null value clears the cache, and refreshUi then leaves the old
        // texts in place.
        inviteFriendModel?.inviteInfoData?.observe(this, object : Observer<InviteInfoVo> {
            override fun onChanged(vo: InviteInfoVo?) {
                inviteInfoVo = vo
                refreshUi()
            }
        })

    }

    private fun refreshUi() {
        // The total shown is invalid plus valid friends; for example 3 invalid and 5 valid gives
        // 8. Each TextView is null-checked, so a missing one is skipped.
        inviteInfoVo?.let { vo ->
            requireView().findViewById<TextView>(R.id.tv_frag_inviteFriend_allFriend)
                ?.let {tv->
                    tv.text = (vo.invalidFriends+vo.validFriends).toString()
                }
            requireView().findViewById<TextView>(R.id.tv_frag_inviteFriend_okFriend)
                ?.let {tv->
                    tv.text = vo.validFriends.toString()
                }
            requireView().findViewById<TextView>(R.id.tv_frag_inviteFriend_allReward)
                ?.let {tv->
                    tv.text = vo.award.toString()
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the cached summary to the current views each time the fragment resumes.
        refreshUi()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        initListener()
        loadFriendList()
    }

    private fun initListener() {
        // Pull-to-refresh is off, so the list only grows through load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_frag_inviteFriend_list)
            .setEnableRefresh(false)
        // A pull loads pageNum while it is positive. Once pageNum is -1, the pull only marks the
        // footer as having no more data.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_frag_inviteFriend_list)
            .setOnLoadMoreListener { refreshLayout ->
                if (pageNum > 0) {
                    loadFriendList()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
    }

    private fun loadFriendList() {
        InviteFriendModel.loadInviteFriendList(pageNum,
            subscriber = object : Subscriber<PagerVo<InviteFriendInfoVo>>() {
                override fun onResult(t: PagerVo<InviteFriendInfoVo>?) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_frag_inviteFriend_list)
                        .finishLoadMore()
                    // First page: a null or empty list shows the no-data card, hides the list and
                    // stops paging with -1.
                    if (friendAdapter == null) {
                        if (t?.list == null || t.list.isEmpty()) {
                            requireView().findViewById<CardView>(R.id.cv_frag_inviteFriend_noData).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rv_frag_inviteFriend_list).visibility = View.GONE
                            pageNum = -1
                        } else {
                            requireView().findViewById<CardView>(R.id.cv_frag_inviteFriend_noData).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rv_frag_inviteFriend_list).visibility = View.VISIBLE
                            // The adapter is built on this page's list, which later pages extend.
                            friendAdapter = InviteFriendAdapter(context!!, t.list as MutableList<InviteFriendInfoVo>)
                            requireView().findViewById<RecyclerView>(R.id.rv_frag_inviteFriend_list).adapter = friendAdapter
                            // For example, page 1 with a next page moves pageNum to 2 for the next
                            // pull. Without a next page, pageNum stays and the footer is set to no
                            // more data.
                            if (t.isHasNextPage) {
                                pageNum++
                            } else {
                                requireView().findViewById<SmartRefreshLayout>(R.id.srl_frag_inviteFriend_list)
                                    .finishLoadMoreWithNoMoreData()
                            }
                        }
                    } else {
                        // Later page: an empty result only sets -1 without closing the footer. The
                        // next pull then reaches the listener's else branch, which closes it.
                        if (t?.list == null || t.list.isEmpty()) {
                            pageNum = -1
                        } else {
                            // Appends this page's items after the rows already shown.
                            friendAdapter?.addAdminTail(t.list)
                            if (t.isHasNextPage) {
                                pageNum++
                            } else {
                                requireView().findViewById<SmartRefreshLayout>(R.id.srl_frag_inviteFriend_list)
                                    .finishLoadMoreWithNoMoreData()
                            }
                        }
                    }

                }

                override fun onAfterFailure(resultCode: Int, msg: String?) {
                    super.onAfterFailure(resultCode, msg)
                    // The same page is asked again on the next pull
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_frag_inviteFriend_list)
                        .finishLoadMore()
                }
            })

    }
}
