/*
 * Screen that shows the game rules as one image fetched from the server. onCreate sets the layout,
 * styles the system bars and then calls loadData. loadData requests the rule config and loads the
 * first returned image at full size into iv_rule_img. RuleInfo is the shape of each returned
 * entry, and RuleAdapter with RuleHolder binds a list of such images, one per row, into
 * item_friend_rule views.
 */
package com.lorsalin.farmgame.ui.friend

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.gyf.immersionbar.ImmersionBar
import com.lorsalin.farmgame.R
import com.lorsalin.module_base.base.BaseActivity
import com.lorsalin.module_base.retrofit.RetrofitRequest
import com.lorsalin.module_base.retrofit.Subscriber
import com.lorsalin.module_base.utils.glide.GlideLoadUtils

class FriendRuleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_rule)
        initTitleBar()
        loadData()
    }

    override fun loadData() {
        // The config key is sent in the query string of the request path.
        RetrofitRequest.sendGetRequest("sysEnt/getVal?key=game_rule_config", null, object : Subscriber<List<RuleInfo>>(){
            override fun onResult(t: List<RuleInfo>?) {
                // Only the first entry is used; a null or empty list leaves the image view
                // unchanged.
                t?.firstOrNull()?.let {
                    // SIZE_ORIGINAL in both dimensions makes Glide decode the image at its own
                    // pixel size instead of shrinking it to the view, so a tall rule image keeps
                    // its detail.
                    Glide.with(this@FriendRuleActivity).applyDefaultRequestOptions(
                        RequestOptions().override(
                            Target.SIZE_ORIGINAL,
                            Target.SIZE_ORIGINAL
                        )
                    ).load(it.image).into(findViewById<ImageView>(R.id.iv_rule_img))
                }
            }
        })
    }

    override fun initTitleBar() {
        // Reuses the bar helper from the base class when it has one, and otherwise creates one for
        // this activity.
        val mImmersionBar: ImmersionBar? = getImmersionBar() ?: ImmersionBar.with(this)
        mImmersionBar!!.run {
            this.statusBarColor(R.color.person_status_bar_color)
                .navigationBarColor(R.color.person_status_bar_color)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)
                .init()
        }
    }

    override fun initListener() {

    }

    data class RuleInfo(val image: String, val id: Int)
    class RuleHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * Looks up iv_rule_img inside the row's own item_friend_rule view, not in the activity
         * layout.
         */
        val iv_rule_img: ImageView = itemView.findViewById(R.id.iv_rule_img)
    }
    class RuleAdapter(
        private val mContext: Context,
        private var rules: MutableList<RuleInfo>
    ) : RecyclerView.Adapter<RuleHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleHolder {
            return RuleHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_friend_rule, parent, false))
        }

        override fun onBindViewHolder(holder: RuleHolder, position: Int) {
            // Each row loads its own rule's image url; position indexes straight into rules, so
            // the list must not shrink without notifying the adapter.
            GlideLoadUtils.getInstance().glideLoadAll(mContext, rules[position].image, holder.iv_rule_img)
        }

        override fun getItemCount(): Int {
            return rules.size
        }
    }
}
