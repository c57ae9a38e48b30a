/*
 * Shows a pull-to-refresh list of tasks and lets the user act on each one. Loading goes through
 * TaskListModel.getTaskList, whose callback stops the refresh animation, shows or hides the notice
 * bar and gives the list to the adapter. Each item's button either claims a reward through
 * postTaskReward or opens TimerTaskWebActivity, and logs a click event either way. Claim results
 * come back through the model's LiveData, which opens a gold or red bag dialog, and closing that
 * dialog reloads the list. firstLoadMark links reloads to the lifecycle, so the list refreshes
 * when the screen comes back after being stopped.
 */
package com.lorsalin.farmgame.ui.task

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.lorsalin.farmgame.R
import com.lorsalin.farmgame.ui.task.adapter.TaskDetailItemAdapter
import com.lorsalin.farmgame.ui.task.timerweb.TimerTaskWebActivity
import com.lorsalin.farmgame.ui.task.vo.TaskDetailItemVo
import com.lorsalin.module_base.BusManager
import com.lorsalin.module_base.base.BaseActivity
import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils
import com.lorsalin.module_base.burypoint.BusyPointButtonViewQuery
import com.lorsalin.module_base.burypoint.BusyPointForClickVo
import com.lorsalin.module_base.config.RewardType
import com.lorsalin.module_base.dialog.RewardNoRedBagDialog
import com.lorsalin.module_base.dialog.RewardRedBagDialog
import com.lorsalin.module_base.utils.ToastUtils
import com.lorsalin.module_login.ui.login.LoginWxActivity
import kotlinx.android.synthetic.main.activity_task_list.*
import java.util.concurrent.atomic.AtomicBoolean

class TaskListActivity : BaseActivity() {

    /**
     * Tells onResume whether a reload is needed. Example: onCreate sets it to true and loads, so
     * the first onResume finds true and skips loading. After the user leaves and returns, onStop
     * has set it to false, so onResume sets it back to true and reloads once.
     */
    val firstLoadMark = AtomicBoolean(true)

    /**
     * Scoped to this activity through ViewModelProvider, so the same model instance survives
     * configuration changes while the activity lives.
     */
    private val taskListModel by lazy {
        ViewModelProvider(this).get(TaskListModel::class.java)
    }

    private val taskTypeAdapter by lazy {
        TaskDetailItemAdapter(this, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_list)
        initTitleBar()
        initListener()
        // Set before the first load so the onResume that follows creation does not load a second
        // time.
        firstLoadMark.set(true)
        loadData()
        // Rewards are only requested from item buttons in the shown code, so registering the
        // observer after the first load still catches claim results.
        registerModel()
    }

    private fun registerModel() {
        // A null value, which the model posts on failure or an empty response, and a value whose
        // num is zero or less both end in the same failure toast. Only a positive num opens a
        // reward dialog.
        taskListModel.taskRewardData().observe(this, Observer {
            it?.let {
                if (it.num > 0) {
                    showRewardDialog(it.num, it.type)
                } else {
                    ToastUtils.show("领奖失败")
                }
            } ?: kotlin.run {
                ToastUtils.show("领奖失败")
            }
        })
    }

    override fun loadData() {
        // The exception is not read. On failure vo is null, so only the refresh spinner stops and
        // the current list and notice stay as they were.
        taskListModel.getTaskList { vo, e ->
            task_smart_layout.finishRefresh()
            vo?.let {
                // TextUtils.isEmpty treats null and "" alike, so either hides the notice bar.
                if (TextUtils.isEmpty(it.msg)) {
                    ll_task_notice_view.visibility = View.GONE
                } else {
                    ll_task_notice_view.visibility = View.VISIBLE
                    tv_task_notice_msg.text = it.msg
                }
                taskTypeAdapter.updateAdmin(vo.list)
                taskTypeAdapter.setTaskItemBtClickListener(object : TaskDetailItemAdapter.TaskItemBtClickListener {
                    override fun onButtonClickListener(t: TaskDetailItemVo) {
                        // The tapped item's status picks the action. Status 2 claims the reward
                        // and logs BTN_TASK_LIST_GET, status 3 does nothing, and any other status
                        // opens the timed web task with the item's url, id, countdown and read
                        // count and logs BTN_TASK_LIST_FINISH.
                        if (t.status == 2) {
                            taskListModel.postTaskReward(t.id.toString())
                            val vo = BusyPointForClickVo.createBusyPointForClickVo(
                                BusyPointButtonViewQuery.TaskList.BTN_TASK_LIST_GET, TaskListActivity::class.java)
                            // Gold and money are joined as text, not added. For example, gold 100
                            // and money 0 give "1000".
                            vo.setItemName(t.gold.toString() + t.money.toString())
                            vo.setItemId(t.type_name)
                            vo.setExtraInfo(t.reward_type.toString());
                            BuryingPointConstantUtils.buttonClick(this@TaskListActivity, vo)
                        } else if (t.status != 3) {
                            startActivity(TimerTaskWebActivity.createIntent(this@TaskListActivity, t.go_url, t.id.toString(), t.finishTask.countDown, t.finishTask.readNum, t.name))
                            val vo = BusyPointForClickVo.createBusyPointForClickVo(
                                BusyPointButtonViewQuery.TaskList.BTN_TASK_LIST_FINISH, TaskListActivity::class.java)
                            vo.setItemName(t.gold.toString() + t.money.toString())
                            vo.setItemId(t.type_name)
                            vo.setExtraInfo(t.reward_type.toString());
                            BuryingPointConstantUtils.buttonClick(this@TaskListActivity, vo)
                        }
                    }
                })
            }
        }
    }


    override fun initListener() {
        task_recycler_view.layoutManager = LinearLayoutManager(this)
        task_recycler_view.adapter = taskTypeAdapter

        // Only pull-down refresh is used, and each refresh reloads the whole list.
        task_smart_layout.setEnableLoadMore(false)

        task_smart_layout.setOnRefreshListener { loadData() }
    }

    /**
     * Reuses the base class's immersionBar when present, otherwise creates one for this activity.
     * It then gives both system bars the same color and turns on dark icons and auto dark mode.
     */
    override fun initTitleBar() {
        (immersionBar ?: ImmersionBar.with(this))
            .statusBarColor(R.color.person_status_bar_color2)
            .navigationBarColor(R.color.person_status_bar_color2)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .autoDarkModeEnable(true)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .autoNavigationBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .init()
    }

    /**
     * Both dialog callbacks reload the list on dismiss so a claimed task shows its new status, and
     * open LoginWxActivity when the dialog asks for login. Their ad callbacks do nothing.
     */
    private val noRedBagOnCallBack = object : RewardNoRedBagDialog.OnCallBack {
        override fun adCallBack(adId: String, isAdClose: Boolean, isAdRewardVerify: Boolean, isAdError: Boolean) {

        }

        override fun dismiss(adId: String) {
            loadData()
        }

        override fun toLogin() {
            startActivity(Intent(this@TaskListActivity, LoginWxActivity::class.java))
        }
    }

    private val redBagOnCallBack = object : RewardRedBagDialog.OnCallBack {
        override fun dismiss(adId: String) {
            loadData()
        }

        override fun toLogin() {
            startActivity(Intent(this@TaskListActivity, LoginWxActivity::class.java))
        }

        override fun adCallBack(adId: String, isAdClose: Boolean, isAdRewardVerify: Boolean, isAdError: Boolean) {

        }
    }

    override fun onResume() {
        super.onResume()
        // compareAndSet tests and restores the flag in one step, so repeated onResume calls with
        // no onStop between them load only once.
        if (firstLoadMark.compareAndSet(false, true)) {
            loadData()
        }
    }

    override fun onStop() {
        super.onStop()
        firstLoadMark.set(false)
    }

    override fun onDestroy() {
        // Posts CODE_REFRESH_USERINFO each time this screen is destroyed, whether or not a reward
        // was claimed.
        BusManager.updateH5Info(BusManager.CODE_REFRESH_USERINFO)
        super.onDestroy()
    }

    private fun showRewardDialog(num: Int, type: Int) {
        // Type 1 passes num as gold to the no red bag dialog, and any other type passes num as
        // money to the red bag dialog. Both dialogs get an empty ad id.
        if (type == 1) {//金币
            showNoRedBagDialog("", num)
        } else {
            showRedBagDialog("", num)
        }
    }

    private fun showNoRedBagDialog(videoAdId: String, gold: Int) {
        if (isFinishing) return
        val rewardNoRedBagDialog = RewardNoRedBagDialog(
            this,
            "任务奖励",
            RewardType.REWARD_GOLD,
            gold,
            false,
            "",
            videoAdId,
            ""
        )
        rewardNoRedBagDialog.setOnCallBack(noRedBagOnCallBack)

        // Checked again right before show, because showing a dialog on a finishing activity can
        // throw a bad window token error.
        if (isFinishing) return
        rewardNoRedBagDialog.show()
    }

    private fun showRedBagDialog(videoAdId: String, money: Int) {
        if (isFinishing) return
        val rewardRedBagDialog = RewardRedBagDialog(this, "任务奖励", money, false, videoAdId, "")
        rewardRedBagDialog.setOnCallBack(redBagOnCallBack)

        if (isFinishing) return
        rewardRedBagDialog.show()
    }
}
