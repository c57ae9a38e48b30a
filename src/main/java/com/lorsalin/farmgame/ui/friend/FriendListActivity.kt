/*
 * Shows a paged friend ranking for the farm game, where the user picks a friend or a random target
 * to steal crops from, plus a bottom row of recommended friends. onCreate sets up the bars, list
 * and listeners, then fetches page 1. The bottom row's "more" button advances pageNum and calls
 * getFriendsList, which replaces the list on page 1 and appends to it on later pages. Tapping a
 * friend posts a bus event with that user id and opens GameActivity. When a new intent carries
 * "userId", the remaining-chance count is re-read and that friend is marked as stolen from through
 * unpdateHand.
 */
package com.lorsalin.farmgame.ui.friend

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.gyf.immersionbar.ImmersionBar
import com.lorsalin.farmgame.R
import com.lorsalin.farmgame.ui.splash.GameActivity
import com.lorsalin.module_base.BusEvent
import com.lorsalin.module_base.BusManager
import com.lorsalin.module_base.base.BaseActivity
import com.lorsalin.module_base.retrofit.RetrofitRequest
import com.lorsalin.module_base.retrofit.Subscriber
import com.lorsalin.module_base.ui.CommonWebViewActivity
import com.lorsalin.module_base.utils.ToastUtils
import com.lorsalin.module_base.utils.glide.GlideRoundTransform
import kotlinx.android.synthetic.main.activity_friend_list.*

class FriendListActivity : BaseActivity() {

    // Assigned in initListener. onNewIntent and the request callbacks use it, so initListener must
    // run before any of them.
    lateinit var friendAdapter: FriendAdapter

    // initListener comes before loadData because the friend-list callback writes into
    // friendAdapter.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_list)
        initTitleBar()
        initListener()
        loadData()
    }

    // A "userId" extra takes the light path: it re-reads the chance count and redraws the hand
    // markers. Any other new intent reloads the list from page 1.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        if (intent.hasExtra("userId")) {
            getTimes()
            // getIntExtra returns the -1 default when the extra is not an Int, so no row is
            // updated in that case.
            val userId = intent.getIntExtra("userId", -1)
            if (userId == -1) {
                return
            }
            friendAdapter.unpdateHand(userId)
            return
        }
        // Resetting to 1 makes getFriendsList take its refresh branch, so the list is replaced
        // instead of appended to.
        pageNum = 1
        loadData()
    }

    override fun loadData() {
        getFriendsList()
    }

    // The adapter starts with a null list, so it shows the empty row and the bottom row until the
    // first page arrives.
    override fun initListener() {
        rv_friend.layoutManager = LinearLayoutManager(this)
        friendAdapter = FriendAdapter(this, null)
        rv_friend.adapter = friendAdapter
        tv_random.setOnClickListener {
            // The random button passes -1 as the user id.
            startSteal(-1)
        }
        iv_back.setOnClickListener { finish() }
        iv_rule.setOnClickListener {
            CommonWebViewActivity.open(
                this,
                "file:///android_asset/game/steal_rule.html",
                "偷菜规则"
            )
        }

        // Any Int CODE_FINISH_FRIENDS posted on the bus closes this screen. registerInBus ties the
        // subscription to this activity, and onDestroy releases it.
        Bus.observe<Int>().subscribe {
            if (it != null && it == BusManager.CODE_FINISH_FRIENDS) {
                ToastUtils.show("销毁")
                finish()
            }
        }.registerInBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    // The event carrying the user id is posted before GameActivity is started, through the base
    // class helper.
    fun startSteal(userId: Int) {
        Bus.send(BusEvent(BusManager.CODE_RANDOM_STEAL, userId))
        startActivityNoAnimo(Intent(this, GameActivity::class.java))
    }

    // A 1-based page index shared by loadMoreFriendList, getFriendsList and onNewIntent. After
    // each response it points at the last page that returned data.
    var pageNum = 1

    fun loadMoreFriendList() {
        // The page number is advanced before the request. getFriendsList steps it back if that
        // page comes back empty or fails.
        pageNum++
        getFriendsList()
    }

    // Requests 20 friends per page. For example, with pages 1 and 2 loaded, pageNum is 2. A "more"
    // tap makes it 3. If page 3 is empty, it drops back to 2 and the "more" button is hidden.
    fun getFriendsList() {
        val params = HashMap<String, Any>()
        params["pageSize"] = 20
        params["pageNum"] = pageNum
        RetrofitRequest.sendGetRequest(
            "game/friends/getMyFriendsNew",
            params,
            object : Subscriber<FriendsInfo>() {
                override fun onResult(t: FriendsInfo?) {
                    t?.let {
                        // The subtitle is set before the empty-page check, so the remaining steal
                        // count updates even when no rows come back.
                        iv_subtitle.text = String.format("今日剩余偷菜机会：%s次", it.surplusCollectTimes)
                        it.rankModelList.run {
                            if (this == null || this.isEmpty()) {
                                if (pageNum > 1) {
                                    pageNum--
                                }
                                // An empty first page also lands here: pageNum stays 1, the
                                // adapter keeps its current list and "more" is hidden.
                                friendAdapter.noMore()
                                // let and run are inline, so this return leaves onResult itself.
                                return
                            }
                            if (pageNum == 1) {
                                friendAdapter.refresh(it.rankModelList)
                            } else {
                                friendAdapter.loadMore(it.rankModelList)
                            }
                        }
                    }
                }

                override fun onAfterFailure(resultCode: Int, msg: String?) {
                    // A failed later page is stepped back too, so the next "more" tap asks for it again.
                    if (pageNum > 1) {
                        pageNum--
                    }
                }
            })
    }

    // Calls the same endpoint with a page of 5 only to read surplusCollectTimes. The rows are
    // ignored, and failures leave the subtitle unchanged.
    fun getTimes() {
        val params = HashMap<String, Any>()
        params["pageSize"] = 5
        params["pageNum"] = 1
        RetrofitRequest.sendGetRequest(
            "game/friends/getMyFriendsNew", params,
            object : Subscriber<FriendsInfo>() {
                override fun onResult(t: FriendsInfo?) {
                    t?.let {
                        iv_subtitle.text = String.format("今日剩余偷菜机会：%s次", it.surplusCollectTimes)
                    }
                }

                override fun onAfterFailure(resultCode: Int, msg: String?) {
                }
            })
    }

    // The list holds one row per friend, followed by a single bottom row. A null list shows an
    // empty row in place of the friends. The primary constructor is private, so callers must
    // supply the activity through the secondary one.
    class FriendAdapter private constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The id of the friend just stolen from; it starts at -1. Rows whose userId matches it
         * hide the hand icon and clear ifSteal.
         */
        var stealUserId = -1
        private var recommendAdapter: RecommendAdapter? = null
        private var mActivity: FriendListActivity? = null
        private var friendList: MutableList<Friend>? = null
        /**
         * Captured when the bottom row binds, so that noMore can hide it. Until then it is null,
         * and noMore does nothing.
         */
        var tv_more: TextView? = null;

        constructor(activity: FriendListActivity, list: MutableList<Friend>?) : this() {
            mActivity = activity
            friendList = list
        }

        /**
         * Keeps the passed list itself rather than a copy, then rebinds every row.
         */
        fun refresh(list: MutableList<Friend>?) {
            friendList = list
            notifyDataSetChanged()
        }

        /**
         * A full rebind reaches both the friend rows and the bottom row, which forwards the id to
         * the recommend adapter.
         */
        fun unpdateHand(userId: Int) {
            stealUserId = userId
            notifyDataSetChanged()
        }

        /**
         * Only the inserted range is announced. For example, 20 friends plus 20 more gives
         * notifyItemRangeInserted(20, 20), which pushes the bottom row from position 20 to 40.
         */
        fun loadMore(list: MutableList<Friend>?) {
            if (friendList == null) {
                friendList = ArrayList()
            }
            list?.run {
                val base = friendList!!.size
                friendList!!.addAll(list)
                notifyItemRangeInserted(base, list.size)
            }
        }

        /**
         * Does nothing until the bottom row has bound once, because recommendAdapter is created
         * there.
         */
        fun refreshRecommend(list: MutableList<Friend>?) {
            recommendAdapter?.refresh(list)
        }

        fun noMore() {
            if (tv_more != null) {
                tv_more!!.visibility = View.INVISIBLE
            }
        }

        /**
         * Any view type other than normal or bottom gets the empty layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == TYPE_NORMAL) {
                NormalHolder(
                    LayoutInflater.from(mActivity!!).inflate(
                        R.layout.item_friend_normal,
                        parent,
                        false
                    )
                )
            } else if (viewType == TYPE_BOTTOM) {
                BottomHolder(
                    LayoutInflater.from(mActivity!!).inflate(
                        R.layout.item_friend_bottom,
                        parent,
                        false
                    )
                )
            } else {
                EmptyHolder(
                    LayoutInflater.from(mActivity!!).inflate(
                        R.layout.item_friend_empty,
                        parent,
                        false
                    )
                )
            }
        }

        /**
         * The bottom row gets a fresh horizontal layout manager on each bind. The recommend
         * adapter is built and filled on the first bind only. Later binds just pass it the current
         * stealUserId.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is BottomHolder) {
                val layoutManager = LinearLayoutManager(mActivity!!)
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
                holder.rl_recomment.layoutManager = layoutManager
                if (recommendAdapter == null) {
                    recommendAdapter = RecommendAdapter(mActivity!!, null, stealUserId)
                    holder.rl_recomment.adapter = recommendAdapter
                    if (itemCount == 0) {
                        holder.rl_recomment_top.visibility = View.GONE
                    } else {
                        holder.rl_recomment_top.visibility = View.VISIBLE
                    }
                    // The fetched recommendations arrive through refreshRecommend into the adapter
                    // created just above.
                    mActivity!!.getRecommendFriends()
                } else {
                    recommendAdapter!!.unpdateHand(stealUserId)
                }

                // Tapping this area asks for recommendations again.
                holder.ll_recommend_friend.setOnClickListener {
                    mActivity!!.getRecommendFriends()
                }

                tv_more = holder.tv_more
                holder.tv_more.setOnClickListener {
                    mActivity!!.loadMoreFriendList()
                }
            } else if (holder is NormalHolder) {
                // The friend is captured here, so the click listener opens the steal for this
                // exact row's user.
                val friend = friendList!![position]
                holder.itemView.setOnClickListener { mActivity!!.startSteal(friend.userId) }
                // Positions 0 to 2 use the medal images. Later rows show position plus one, so
                // position 3 reads "4".
                if (position < 3) {
                    holder.iv_number.visibility = View.VISIBLE
                    holder.tv_number.visibility = View.GONE
                    when (position) {
                        0 -> holder.iv_number.setImageResource(R.mipmap.friend_no1)
                        1 -> holder.iv_number.setImageResource(R.mipmap.friend_no2)
                        2 -> holder.iv_number.setImageResource(R.mipmap.friend_no3)
                    }
                } else {
                    holder.iv_number.visibility = View.GONE
                    holder.tv_number.visibility = View.VISIBLE
                    holder.tv_number.text = (position + 1).toString()
                }
                // The fallback address is written into the model, so later binds load the same
                // image without this check.
                if (friend.headUrl.isNullOrEmpty()) {
                    friend.headUrl =
                        "http://assets.example/user/user_default_head.png"
                }

                Glide.with(mActivity!!).applyDefaultRequestOptions(requestOptions).load(friend.headUrl)
                    .into(holder.iv_header)
                holder.tv_name.text = friend.nickname
                holder.tv_level.text = String.format("LV.%s", friend.grade.toString())
                // The hand shows only for friends with ifSteal 1 who are not the one just stolen
                // from. For that friend ifSteal is set to 0 in the list, so the hand stays hidden
                // after stealUserId changes again.
                if (stealUserId != friend.userId && friend.ifSteal == 1) {
                    holder.iv_hand.visibility = View.VISIBLE
                } else {
                    if (stealUserId == friend.userId) {
                        friendList!![position].ifSteal = 0
                    }
                    holder.iv_hand.visibility = View.GONE
                }

                holder.tv_friend_gold.text = friend.gold.toString()
            }

        }

        /**
         * One extra row for the bottom row. A null list gives 2: the empty row plus the bottom
         * row. An empty non-null list gives 1, which getItemViewType renders as the empty row.
         */
        override fun getItemCount(): Int {
            return if (friendList != null) {
                friendList!!.size + 1
            } else {
                2
            }
        }

        // The row after the last friend is the bottom row with "more" and the recommendations
        override fun getItemViewType(position: Int): Int {
            if (friendList == null || friendList!!.isEmpty()) {
                return if (position == 0) {
                    TYPE_EMPTY
                } else {
                    TYPE_BOTTOM
                }
            }
            return if (position == friendList!!.size) {
                TYPE_BOTTOM
            } else {
                TYPE_NORMAL
            }
        }

        companion object {
            const val TYPE_NORMAL = 0
            const val TYPE_BOTTOM = 1
            const val TYPE_EMPTY = 2
        }


        /**
         * Avatars fall back to the default head image on error and are drawn with the project's
         * GlideRoundTransform(8).
         */
        val requestOptions = RequestOptions()
            .error(R.mipmap.user_default_head)
            .transform(GlideRoundTransform(8))

    }

    // The horizontal strip of recommended friends in the bottom row. It follows the same
    // steal-marker rule as the main list, but shows it with a background image instead of a hand
    // icon.
    class RecommendAdapter(
        private val mActivity: FriendListActivity,
        private var friendList: MutableList<Friend>?,
        private var stealUserId: Int
    ) : RecyclerView.Adapter<RecommendHolder>() {

        fun refresh(list: MutableList<Friend>?) {
            friendList = list
            notifyDataSetChanged()
        }

        /**
         * Rebinds all items so the background of the friend just stolen from switches to the plain
         * one.
         */
        fun unpdateHand(userId: Int) {
            stealUserId = userId
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendHolder {
            return RecommendHolder(
                LayoutInflater.from(mActivity).inflate(
                    R.layout.item_friend_recommend, parent, false
                )
            )
        }

        /**
         * As in the main list, a missing avatar address is filled into the model, and a tap starts
         * a steal on this friend.
         */
        override fun onBindViewHolder(holder: RecommendHolder, position: Int) {
            val friend = friendList!![position]
            holder.itemView.setOnClickListener { mActivity.startSteal(friend.userId) }
            if (friend.headUrl.isNullOrEmpty()) {
                friend.headUrl =
                    "http://assets.example/user/user_default_head.png"
            }
            Glide.with(mActivity).applyDefaultRequestOptions(requestOptions).load(friend.headUrl).into(holder.iv_recommend_header)
            holder.tv_recommend_name.text = friend.nickname
            holder.tv_recommend_level.text = String.format("LV.%s", friend.grade.toString())
            holder.tv_recommend_gold.text = friend.gold.toString()
            // The steal background shows only while ifSteal is 1 and the friend is not the one
            // just stolen from. That friend's ifSteal is cleared so the plain background stays.
            if (stealUserId != friend.userId && friend.ifSteal == 1) {
                holder.rl_recomment_base.setBackgroundResource(R.mipmap.friend_rc_bg_steal)
            } else {
                if (stealUserId == friend.userId) {
                    friendList!![position].ifSteal = 0
                }
                holder.rl_recomment_base.setBackgroundResource(R.mipmap.friend_rc_bg)
            }
        }

        /**
         * A null list shows no items.
         */
        override fun getItemCount(): Int {
            return if (friendList == null) 0 else friendList!!.size
        }

        /**
         * Recommended avatars are circle-cropped and use a different error image from the main
         * list.
         */
        private val requestOptions = RequestOptions()
            .error(R.mipmap.ic_default_user_headphoto)
            .apply(
                RequestOptions.bitmapTransform(CircleCrop())
            )

    }

    // Asks for five recommended friends. A null result leaves the current recommendations in
    // place.
    fun getRecommendFriends() {
        val params = HashMap<String, Any>()
        params["total"] = 5
        RetrofitRequest.sendGetRequest(
            "game/friends/recommendFriends",
            params,
            object : Subscriber<MutableList<Friend>>() {
                override fun onResult(t: MutableList<Friend>?) {
                    t?.let {
                        friendAdapter.refreshRecommend(it)
                    }
                }

            })
    }

    override fun initTitleBar() {
        // Reuses the base class's immersionBar when set, and otherwise builds one for this
        // activity.
        val bar = immersionBar ?: ImmersionBar.with(this)
        bar!!.statusBarColor(R.color.person_status_bar_color)
            .navigationBarColor(R.color.person_status_bar_color)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .autoDarkModeEnable(true)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .autoNavigationBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .init()
    }

    // Looks up each child view once per holder, so binding only sets values.
    class RecommendHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_recommend_header = itemView.findViewById<ImageView>(R.id.iv_recommend_header)
        val tv_recommend_name = itemView.findViewById<TextView>(R.id.tv_recommend_name)
        val tv_recommend_level = itemView.findViewById<TextView>(R.id.tv_recommend_level)
        val rl_recomment_base = itemView.findViewById<RelativeLayout>(R.id.rl_recomment_base)
        val tv_recommend_gold = itemView.findViewById<TextView>(R.id.tv_recommend_gold)
    }

    // Views of the bottom row: the "more" button, the recommend header area and the horizontal
    // recommend list.
    class BottomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_more = itemView.findViewById<TextView>(R.id.tv_more)
        val ll_recommend_friend = itemView.findViewById<LinearLayout>(R.id.ll_recommend_friend)
        val rl_recomment = itemView.findViewById<RecyclerView>(R.id.rl_recomment)
        val rl_recomment_top = itemView.findViewById<RelativeLayout>(R.id.rl_recomment_top)
    }

    class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_number = itemView.findViewById<TextView>(R.id.tv_number)
        val iv_number = itemView.findViewById<ImageView>(R.id.iv_number)
        val iv_header = itemView.findViewById<ImageView>(R.id.iv_header)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        val tv_level = itemView.findViewById<TextView>(R.id.tv_level)
        val iv_hand = itemView.findViewById<ImageView>(R.id.iv_hand)
        /**
         * The non-null assertion makes holder creation fail if the layout lacks tv_friend_gold.
         */
        val tv_friend_gold = itemView.findViewById<TextView>(R.id.tv_friend_gold)!!
    }

    // Has no views to bind. onBindViewHolder leaves it unchanged.
    class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

}
