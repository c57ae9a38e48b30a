/*
 * A hand-testing screen whose buttons each trigger one feature: share dialogs of four content
 * types, reward and registration dialogs, a rewarded video ad, the first-award flow, an update
 * download, and two other screens. Every button routes to the single onClick, which dispatches on
 * the view id. The first-award button only asks GameModel to fetch data, and the dialog appears
 * later from the LiveData observer registered in onCreate. The update button parses a fixed JSON
 * payload into UpdateVo and hands it to doUpdate, which starts DownloadService or, if that throws,
 * opens the download URL in a viewer.
 */
package com.lorsalin.farmgame

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.gson.Gson
import com.lorsalin.farmgame.ui.friend.FriendListActivity
import com.lorsalin.farmgame.ui.invite.InviteHomeActivity
import com.lorsalin.farmgame.ui.splash.GameModel
import com.lorsalin.farmgame.ui.splash.vo.FirstAwardVo
import com.lorsalin.farmgame.view.FirstAwardDialog
import com.lorsalin.module_base.config.RewardType
import com.lorsalin.module_base.dialog.RewardNoRedBagDialog
import com.lorsalin.module_base.third.listener.abs.OnGetRewardListener
import com.lorsalin.module_base.third.listener.umeng.ShareContentType
import com.lorsalin.module_base.third.listener.umeng.ShareContentVo
import com.lorsalin.module_base.utils.LogUtils
import com.lorsalin.module_base.utils.SimpleRewardVideoAdUtils
import com.lorsalin.module_base.utils.ToastUtils
import com.lorsalin.module_base.view.share.BottomShareDialog
import com.lorsalin.module_login.ui.personal.update.DownloadService
import com.lorsalin.module_login.ui.personal.vo.UpdateVo
import com.lorsalin.module_login.view.NewUserRewardDialog
import com.lorsalin.module_login.view.RegisterOkDialog

import kotlinx.android.synthetic.main.test_activity.*

import java.io.Serializable

class TestActivity : FragmentActivity(),View.OnClickListener{
    /**
     * Log tag used by the video-ad callback.
     */
    val TAG = "TestActivity"
    /**
     * Created on first access through ViewModelProvider, so it is scoped to this activity and
     * shared by the observer in onCreate and the first-award click.
     */
    private val gameModel: GameModel by lazy {
        ViewModelProvider(this).get(GameModel::class.java)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_activity)


        // All buttons share this activity as their listener, so a new test button needs both a
        // registration here and a branch in onClick.
        btn_act_word.setOnClickListener(this)
        btn_act_image.setOnClickListener(this)
        btn_act_imageword.setOnClickListener(this)
        btn_act_h5.setOnClickListener(this)
        btn_dialog1.setOnClickListener(this)
        btn_dialog2.setOnClickListener(this)
        btn_dialog3.setOnClickListener(this)
        btn_dialog4.setOnClickListener(this)
        btn_dialog5.setOnClickListener(this)
        btn_dialog6.setOnClickListener(this)
        btn_act_firstAwardDialog.setOnClickListener(this)
        btn_videoAd.setOnClickListener(this)
        btn_assets.setOnClickListener(this)
        btn_update.setOnClickListener(this)
        btn_cancle_update.setOnClickListener(this)
        btn_act_invite.setOnClickListener(this)

        // The observer is bound to this activity's lifecycle; each non-null list posted to
        // firstAwardData shows a new FirstAwardDialog, and null emissions are ignored.
        gameModel.firstAwardData.observe(this, Observer<List<FirstAwardVo>> {
            if(it != null){
                FirstAwardDialog(this,it).show()
            }
        })

    }

    /**
     * v is nullable, so a null view yields a null id and matches no branch; ids without a branch
     * are also ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_act_word -> {
                // Each share branch builds a fresh ShareContentVo, sets only the fields its
                // content type uses, and passes it to a new BottomShareDialog.
                var dialog = BottomShareDialog(this)
                var content = ShareContentVo()
                content.shareContentType = ShareContentType.WORD
                content.des = "这是文字分享描述这是文字分享描述这是文字分享描述这是文字分享描述"
                content.iconSource = R.mipmap.ic_logo
                dialog.setShareContentVo(content)
                dialog.show()
            }
            R.id.btn_act_image -> {
                var dialog = BottomShareDialog(this)
                var content = ShareContentVo()
                content.shareContentType = ShareContentType.IMAGE
                content.imageSource = R.drawable.game_load_bg
                content.iconSource = R.mipmap.ic_logo
                dialog.setShareContentVo(content)
                dialog.show()
            }
            R.id.btn_act_imageword -> {
                var dialog = BottomShareDialog(this)
                var content = ShareContentVo()
                content.shareContentType = ShareContentType.WORD_IMAGE
                content.title = "这是文字分享标题"
                content.des = "这是文字分享描述这是文字分享描述这是文字分享描述这是文字分享描述"
                content.imageSource = R.drawable.game_load_bg
                dialog.setShareContentVo(content)
                dialog.show()
            }
            R.id.btn_act_h5 -> {
                var dialog = BottomShareDialog(this)
                var content = ShareContentVo()
                content.shareContentType = ShareContentType.H5
                content.h5Url = "http://wwww.baidu.com/"
                dialog.setShareContentVo(content)
                dialog.show()
            }
            R.id.btn_dialog1 -> {
                // The four reward branches share the same argument pattern: a title, a reward type
                // and amount (1000 gold here), a false flag and three strings, of which only the
                // last is filled, in the power case.
                RewardNoRedBagDialog(this,"测试奖励",RewardType.REWARD_GOLD,1000,false,"","","").show()
            }
            R.id.btn_dialog2 -> {
                RewardNoRedBagDialog(this,"测试奖励",RewardType.REWARD_DOG_FOOD,5,false,"","","").show()
            }
            R.id.btn_dialog3 -> {
                RewardNoRedBagDialog(this,"测试奖励",RewardType.REWARD_FERTILIZER,50,false,"","","").show()
            }
            R.id.btn_dialog4 -> {
                RewardNoRedBagDialog(this,"测试奖励",RewardType.REWARD_POWER,10,false,"","","成功晋级LV.6").show()
            }
            R.id.btn_dialog5 -> {
                var registerOkDialog = RegisterOkDialog(this)
                registerOkDialog.setData("title","reward","hint",1,"btnText")
                registerOkDialog.show()
            }
            R.id.btn_dialog6 -> {
                NewUserRewardDialog(this).show()
            }
            R.id.btn_videoAd -> {
                // The string 1385 is passed unchanged to SimpleRewardVideoAdUtils.load; the
                // listener only logs the four callback flags and grants nothing itself.
                SimpleRewardVideoAdUtils.load(this,"1385", object : OnGetRewardListener {
                    override fun getReward(
                        adId: String,
                        isAdClose: Boolean,
                        isAdRewardVerify: Boolean,
                        isError: Boolean
                    ) {

                        LogUtils.d(TAG, "adid:" + adId + " isAdClose:" + isAdClose+ " isAdRewardVerify:" + isAdRewardVerify + " isError:" + isError);
                    }
                })

            }
            R.id.btn_act_firstAwardDialog -> {
                // This only triggers the fetch; the dialog is shown by the firstAwardData observer
                // once data arrives.
                gameModel.getFirstAward()
            }
            R.id.btn_update -> {
                //更新文件
                var json = "{\n" +
                        "        \"id\":30,\n" +
                        "        \"downloadUrl\":\"http://downloads.example/channel/game/FarmGame_999_v1.0.0_1_07301427.apk\",\n" +
                        "        \"versionName\":\"1.0.0\",\n" +
                        "        \"versionCode\":999,\n" +
                        "        \"appPlatform\":1,\n" +
                        "        \"creationTime\":1596692179000,\n" +
                        "        \"note\":\"更新Android\",\n" +
                        "        \"deviceId\":null,\n" +
                        "        \"appChannel\":null,\n" +
                        "        \"forceVersionCode\":0,\n" +
                        "        \"location\":0,\n" +
                        "        \"forceUpdate\":0\n" +
                        "    }"
                // Gson maps the JSON fields onto UpdateVo by field name, so versionCode 999 and
                // forceUpdate 0 come from this fixed test payload.
                var updateVo: UpdateVo = Gson().fromJson<UpdateVo>(json, UpdateVo::class.java)
                doUpdate(updateVo)
            }
            R.id.btn_cancle_update -> {
                // Sends a broadcast with the action cancle_update, which reaches only receivers
                // registered for that exact action string.
                sendBroadcast(Intent("cancle_update"))
            }
            R.id.btn_act_invite -> {
                startActivity(Intent(this,InviteHomeActivity::class.java))
            }
            R.id.btn_assets -> {
                startActivity(Intent(this,FriendListActivity::class.java))
            }
        }
    }


    /**
     * Starts DownloadService with the UpdateVo, its download URL and its force-update flag, marked
     * as silent. If building the intent or starting the service throws, the URL is opened with a
     * view intent instead.
     */
    fun doUpdate(updateVo: UpdateVo?){
        try {
            var serviceIntent=Intent(getApplicationContext(), DownloadService::class.java)
            serviceIntent.putExtra("isSilent", true)
            // The cast selects the Serializable overload of putExtra; if UpdateVo is not
            // Serializable, the cast throws and the fallback in the catch block runs.
            serviceIntent.putExtra("updateVo", updateVo as Serializable?)
            serviceIntent.putExtra("downloadUrl", updateVo!!.getDownloadUrl())
            serviceIntent.putExtra("forceUpdate", updateVo.getForceUpdate())
            startService(serviceIntent)
        }catch (e: Exception){
            var intent = Intent();
            // This action string equals Intent.ACTION_VIEW, so for an http URL the system hands
            // the link to an app that can view it, such as a browser.
            intent.action = "android.intent.action.VIEW"
            var content_url = Uri.parse(updateVo!!.getDownloadUrl())
            intent.data = content_url
            startActivity(intent);
        }
        //纯文本信息
        ToastUtils.showLong("新版本下载中...")
    }
}
