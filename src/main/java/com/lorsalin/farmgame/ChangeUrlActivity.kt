/*
 * Lets the game URL, API URL and channel id be edited and saved. onCreate fills three text fields
 * from stored values, falling back to BaseConstants defaults for the two URLs. submit writes the
 * fields back and then calls AppPageManager's finishAllActivity.
 */
package com.lorsalin.farmgame

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.lorsalin.farmgame.config.BaseConstants
import com.lorsalin.module_base.manager.AppPageManager
import com.lorsalin.module_base.utils.AppUtils
import com.lorsalin.module_base.utils.MultiChannelSharedUtil

import kotlinx.android.synthetic.main.activity_change_url.*

class ChangeUrlActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_url)
        // The stored value is cast to String, so a value of another type under this key would
        // throw ClassCastException here.
        et_changeUrl.setText(MultiChannelSharedUtil.getParam(this, "BASE_GAME_URL", BaseConstants.GameUrl) as String)
        et_changeBaseUrl.setText(MultiChannelSharedUtil.getParam(this, "BASE_API_URL", BaseConstants.BaseUrl) as String)
        et_changeChannelId.setText(AppUtils.getAppChannel() as String)
    }

    fun submit(view: View){
        MultiChannelSharedUtil.setParam(this, "BASE_GAME_URL", et_changeUrl.text.toString())
        MultiChannelSharedUtil.setParam(this, "BASE_API_URL", et_changeBaseUrl.text.toString())
        // The channel is written under the key appChannel, while onCreate reads it through
        // AppUtils.getAppChannel rather than from this key directly.
        MultiChannelSharedUtil.setParam(this, "appChannel", et_changeChannelId.text.toString())
        //关闭所有页面
        AppPageManager.getInstance().finishAllActivity()
    }

}
