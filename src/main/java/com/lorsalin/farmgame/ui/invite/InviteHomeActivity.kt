/*
 * Runs the invite screen: it loads invite data through a view model shared with the rule tab, then
 * fills in the reward line, the invite code and a poster layout holding the nickname, code, avatar
 * and QR image. onCreate sets things up in order: layout, a two-tab pager bound to an indicator,
 * click listeners, then the data request. The observed value is kept in inviteInfoVo, which both
 * click handlers read, so taps made before data arrives do nothing. Sharing draws the poster
 * layout to a bitmap and sends it to WeChat through UMShareHelper, and the copy button puts the
 * invite code on the clipboard.
 */
package com.lorsalin.farmgame.ui.invite

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.request.RequestOptions
import com.lorsalin.farmgame.R
import com.lorsalin.farmgame.ui.invite.vo.InviteInfoVo
import com.lorsalin.module_base.base.BaseActivity
import com.lorsalin.module_base.base.LazyLoadBaseFragment
import com.lorsalin.module_base.third.listener.umeng.ShareContentType
import com.lorsalin.module_base.third.listener.umeng.ShareContentVo
import com.lorsalin.module_base.third.listener.umeng.UMShareHelper
import com.lorsalin.module_base.utils.AppUtils
import com.lorsalin.module_base.utils.ClipboardUtil
import com.lorsalin.module_base.utils.LogUtils
import com.lorsalin.module_base.utils.ToastUtils
import com.lorsalin.module_base.utils.ViewUtils
import com.lorsalin.module_base.utils.glide.GlideLoadUtils
import com.lorsalin.module_login.UserManager

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class InviteHomeActivity : BaseActivity() {
    /**
     * Scoped to this activity, so InviteRuleFragment, which asks ViewModelProvider for its
     * activity, gets this same instance and sees the same inviteInfoData.
     */
    private val inviteFriendModel: InviteFriendModel by lazy {
        ViewModelProvider(this).get(InviteFriendModel::class.java)
    }

    override fun loadData() {
        // Bound to this activity's lifecycle. Each value replaces inviteInfoVo before anything is
        // drawn. A null value, or one without a qrCode, only shows a toast and leaves the views as
        // they were.
        inviteFriendModel.inviteInfoData.observe(this, object : Observer<InviteInfoVo?>{
            override fun onChanged(t: InviteInfoVo?) {
                inviteInfoVo = t
                if(inviteInfoVo != null){
                    if(inviteInfoVo?.qrCode == null){
                        ToastUtils.show("数据异常，请返回重进")
                        return
                    }
                    // The reward line is set only for a positive count, so a count of zero leaves
                    // the text from the layout in place.
                    if(inviteInfoVo!!.redPackage > 0){
                        val text = "奖励${inviteInfoVo!!.redPackage}红包券"
                        val spannableString = SpannableString(text)
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#F6780A"))
                        val sizeSpan = RelativeSizeSpan(2.0f)
                        // The span starts at 2 because the prefix "奖励" is two characters, and it
                        // spans the digit count of the number. Example: redPackage 150 gives
                        // "奖励150红包券", so the spans cover indices 2 to 5, which is "150". That
                        // number is drawn orange and at twice the size.
                        spannableString.setSpan(colorSpan, 2, 2+ inviteInfoVo!!.redPackage.toString().length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        spannableString.setSpan(sizeSpan, 2, 2+inviteInfoVo!!.redPackage.toString().length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                        findViewById<TextView>(R.id.tv_act_inviteHome_goldNum).apply {
                            setText(spannableString)
                        }
                    }
                    findViewById<TextView>(R.id.tv_act_inviteHome_myCode).apply {
                        // String templates print a null inviteCode as "null".
                        setText("我的邀请码："+ "${inviteInfoVo?.inviteCode}")
                    }
                    refreshShare()
                }else{
                    ToastUtils.show("数据异常，请返回重进")
                }

            }
        })
        // The request is sent after the observer is attached, and its result comes back through
        // inviteInfoData above.
        inviteFriendModel.getInviteInfoData()
    }

    /**
     * Fills the poster that the share button draws to a bitmap. It is called only from the
     * observer after qrCode was checked to be non-null, so reading it.qrCode directly relies on
     * that check. The avatar uses option, so a missing or failed head image shows the default
     * photo.
     */
    private fun refreshShare() {
        inviteInfoVo?.let {
            findViewById<TextView>(R.id.tv_act_invitePoster_name).apply {
                setText(UserManager.getUserInfo()?.nickname)
            }
            findViewById<TextView>(R.id.tv_act_invitePoster_code).apply {
                setText(it.inviteCode)
            }
            GlideLoadUtils.getInstance().glideLoadImg(this, UserManager.getUserInfo()?.headurl,findViewById<ImageView>(R.id.iv_act_invitePoster_icon),option)
            GlideLoadUtils.getInstance().glideLoadImg(this,it.qrCode.qrcodeconfig, findViewById<ImageView>(R.id.iv_act_invitePoster_qr))
        }
    }

    @JvmField
    var inviteInfoVo: InviteInfoVo? = null

    override fun initListener() {
        // Sharing needs loaded data and WeChat installed. Without WeChat, only a toast is shown.
        findViewById<ImageView>(R.id.iv_act_inviteHome_invite).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                inviteInfoVo?.let {
                    if(AppUtils.isWxInstall(applicationContext)){
                        showLoadDialog("正在分享", false)
                        // Draws the poster layout as it stands, so the views filled by
                        // refreshShare must already be set. If no bitmap comes back, the dialog is
                        // closed right here.
                        val bitmap = ViewUtils.view2Bitmap(findViewById<RelativeLayout>(R.id.rl_act_invitePoster_share))
                        if(bitmap == null){
                            dismissLoadDialog()
                            return
                        }
                        val umShareVo = ShareContentVo()
                        umShareVo.shareContentType = ShareContentType.WORD_IMAGE
                        umShareVo.title = "偷偷乐分享"
                        umShareVo.bitmapImage = bitmap
                        umShareVo.setIconSource(R.mipmap.ic_logo)
                        // None of these callbacks closes the load dialog or tells the user the
                        // outcome; they only log. The dialog is closed in onStop instead, which
                        // runs when WeChat covers this screen.
                        UMShareHelper.getInstance().shareContent(this@InviteHomeActivity, SHARE_MEDIA.WEIXIN, umShareVo, object :
                            UMShareListener {
                            override fun onStart(platform: SHARE_MEDIA?) {
                                LogUtils.d(getTAG(), "分享onStart")
                            }

                            override fun onResult(platform: SHARE_MEDIA?) {
                                LogUtils.d(getTAG(), "分享onResult")
                            }

                            override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                                LogUtils.d(getTAG(), "分享onError")
                            }

                            override fun onCancel(platform: SHARE_MEDIA?) {
                                LogUtils.d(getTAG(), "分享onCancel")
                            }
                        })
                    }else{
                        ToastUtils.show("请先安装微信")
                    }
                }

            }
        })
        findViewById<TextView>(R.id.tv_act_inviteHome_copy).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                inviteInfoVo?.let {
                    ClipboardUtil.getInstance().copyText("FarmGame",it.inviteCode?.toString())
                    ClipboardUtil.getInstance().addOnPrimaryClipChangedListener(object : ClipboardUtil.OnPrimaryClipChangedListener{
                        override fun onPrimaryClipChanged(clipboard: ClipboardManager?) {
                            // One change per tap: the listener goes with it, so taps do not stack
                            // them. It can fire after the user leaves, so the toast shows only
                            // while this screen is resumed.
                            ClipboardUtil.getInstance().removeOnPrimaryClipChangedListener(this)
                            if(isResume()){
                                ToastUtils.show("粘贴成功")
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Closes the sharing dialog when the screen is no longer visible, for example after handing
     * over to WeChat. Closing it when no dialog is showing goes through the same call.
     */
    override fun onStop() {
        super.onStop()
        dismissLoadDialog()
    }

    /**
     * setContentView must come first, because every later step looks up views by id. Listeners go
     * on before data loads, since they read inviteInfoVo only when tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_home)
        initViews()
        initListener()
        loadData()
    }

    private fun initViews() {
        // A fixed page list where each position is its index in fragmentsList, so getCount is 2
        // once both pages are added.
        val adapter = object : FragmentStatePagerAdapter(supportFragmentManager){
            var fragmentsList: MutableList<Fragment> = ArrayList()
            fun addFragment(fragment: Fragment) {
                fragmentsList.add(fragment)
            }

            override fun getCount(): Int {
                return fragmentsList.size
            }

            override fun getItem(position: Int): Fragment {
                return fragmentsList[position]
            }

        }
        // Page order must match the titles list in initIndicator: index 0 is the rule page and
        // index 1 is the friends page.
        adapter.addFragment(LazyLoadBaseFragment.newInstance(InviteRuleFragment::class.java,"1000"))
        adapter.addFragment(LazyLoadBaseFragment.newInstance(InviteFriendFragment::class.java,""))
        findViewById<ViewPager>(R.id.vp_act_inviteFriendList_pager).apply {
            this.adapter = adapter
        }
        initIndicator()
        // The bind passes pager scrolls and page changes to the indicator, so the line follows
        // swipes. Tapping a title works the other way, through setCurrentItem in getTitleView.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.tl_act_inviteFriendList_Indicator),findViewById<ViewPager>(R.id.vp_act_inviteFriendList_pager))
    }
    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this) // 初始化指示器
        // Adjust mode spreads the titles across the indicator's full width instead of letting it
        // scroll.
        commonNavigator.setAdjustMode(true)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            val titles = arrayListOf("邀请好友", "我的好友")
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize = 20f
                simplePagerTitleView.normalColor = Color.parseColor("#0D3100")
                // Normal and selected colours are the same, so only the line indicator shows which
                // tab is selected.
                simplePagerTitleView.selectedColor = Color.parseColor("#0D3100")
                simplePagerTitleView.setOnClickListener { view -> /**点击后用户能选中对应指示器并能跳转到对应 tab*/
                        findViewById<ViewPager>(R.id.vp_act_inviteFriendList_pager).setCurrentItem(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.setColors(Color.parseColor("#0E9500")) // 设置指示器的颜色
                // Wrap-content mode makes the line as wide as the title text rather than the whole
                // tab.
                linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                return linePagerIndicator
            }
        })
        findViewById<MagicIndicator>(R.id.tl_act_inviteFriendList_Indicator).setNavigator(
            commonNavigator
        )
    }
    /**
     * Used only for the avatar: the default head photo shows while the image loads and again if
     * loading fails.
     */
    var option = RequestOptions().error(R.mipmap.ic_default_user_headphoto).placeholder(R.mipmap.ic_default_user_headphoto)
}
