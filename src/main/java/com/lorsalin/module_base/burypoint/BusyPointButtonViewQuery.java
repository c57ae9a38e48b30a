/*
 * Holds tracking event identifiers as string arrays, grouped by screen in nested interfaces that
 * are implicitly public and static, so callers write BusyPointButtonViewQuery.Home.DLG_DOG and so
 * on. Index 0 of each array is the event key and index 1, where present, is a readable Chinese
 * label.
 */
package com.lorsalin.module_base.burypoint;

/**
 * 底包--埋点详细的事件归档查询类
 **/
public interface BusyPointButtonViewQuery {

    /**
     * Both task-list entries share the same label, so only the key at index 0 tells them apart.
     */
    interface TaskList {
        /**************************任务列表相关事件******************************/
        String[] BTN_TASK_LIST_FINISH = {"btn_task_list_finish", "去完成"};
        String[] BTN_TASK_LIST_GET= {"btn_task_list_get", "去完成"};

    }

    interface LoginAndRegister {
        //登录注册
        String[] DLG_REGISTER_OK_BEFORE={"dlg_register_ok_before", "注册新人奖励开红包弹窗"};
        String[] DLG_REGISTER_OK={"dlg_register_ok", "注册成功弹窗"};
        String[] BTN_REGISTER_OK_AGAIN={"btn_register_ok_again", "再领一次"};
        String[] BTN_REGISTER_OK_TIXIAN={"btn_register_ok_tixian", "去提现"};
        String[] BTN_REGISTER_OK_OPEN={"btn_register_ok_open", "注册新人奖励开红包弹窗开红包按钮"};

    }

    interface UserDetailInfo {


    }

    interface UserCenter {
        /**************************用户中心相关事件******************************/

    }

    /**
     * Wallet withdrawal screen events; these keys use the btn_wallet_ prefix rather than the
     * interface name.
     */
    interface Tixian {
        String[] BTN_WALLET_SELECTED_MONEY={"btn_wallet_selected_money", "金额选择"};
        String[] BTN_WALLET_GO_TASK={"btn_wallet_go_task","去拿钱"};
        String[] BTN_WALLET_MONEY_SUBMIT={"btn_wallet_money_submit","立即提现"};
    }

    interface Home {
        /**********************首页相关事件******************/

        //非红包券奖励弹窗
        String[] VIEW_DIALOG_REWARD_NO_RED_BAG={"dlg_reward_no_red_bag", "非红包券奖励弹窗"};
        String[] BTN_REWARD_NO_RED_BAG={"btn_reward_no_red_bag","非红包券奖励"};
        String[] BTN_REWARD_NO_RED_BAG_CLOSE={"btn_reward_no_red_bag_close","非红包券奖励关闭"};
        //红包弹窗
        String[] VIEW_DIALOG_REWARD_RED_BAG={"dlg_reward_red_bag", "红包券弹窗"};
        /**
         * These two arrays hold only the key; reading index 1 would throw
         * ArrayIndexOutOfBoundsException, so code that wants a label must check the length first.
         */
        String[] BTN_REWARD_RED_BAG={"btn_reward_red_bag"};
        String[] BTN_REWARD_RED_BAG_CLOSE={"btn_reward_red_bag_close"};

        //新签到弹框
        String[] VIEW_DLG_SIGN_IN={"dlg_sign_in", "签到弹窗"};
        /**
         * Single-element array like the red bag buttons above: key only, no label.
         */
        String[] VIEW_DLG_SIGN_IN_FOR_VIDEO={"dlg_sign_in_for_video"};
        //签到天数
        String[] BTN_DIALOG_SIGN_IN_DAY={"btn_dlg_sign_in_day", "签到天数"};
        //签到宝箱
        String[] BTN_DIALOG_SIGN_IN_BOX={"btn_dlg_sign_in_box", "签到宝箱"};
        String[] BTN_DIALOG_SIGN_IN_AT_ONCE={"btn_dlg_sign_in_at_once", "立即签到"};


        String[] DLG_FIRST_AWARD={"dlg_first_award", "首次奖励弹窗"};

        //点击小狗
        String[] DLG_DOG={"dlg_dog", "点击小狗弹窗"};


        //用户协议弹框
        String[] DLG_USER_AGREEMENT={"dlg_user_agreement"};
        /**
         * The agreement dialog entry just above also holds only its key.
         */
        String[] BTN_DLG_USER_AGREEMENT_EXIT={"btn_dlg_user_agreement_exit", "用户协议退出"};
        String[] BTN_DLG_USER_AGREEMENT_AGREE={"btn_dlg_user_agreement_agree", "用户协议同意"};
    }

    interface CommonTemple{
        //第三套通用模板
        String[] VIEW_DIALOG_EARLY_POP={"dlg_early_pop", "第三套通用模板弹窗"};
        String[] BTN_DOUBLE_COIN_EARLY_GET_MORE_COIN={"btn_double_coin_early_get_more_coin", "领取更多"};
        String[] VIEW_DIALOG_DOUBLE_COIN_OK={"dlg_double_coin_ok", "翻倍成功弹窗"};
        String[] BTN_DIALOG_OK_DOUBLE_COIN_BALL={"btn_dlg_ok_double_coin_ball", "翻倍弹窗能量球"};
        /**
         * The key here does not follow the constant name, so search by the string value when
         * matching logged events to this constant.
         */
        String[] BTN_DOUBLE_OK_COIN_AFTER_GET_MORE_COIN={"btn_dlg_ok_get_more_coin_btn", "赚取更多"};
        String[] VIEW_DIALOG_DOUBLE_COIN={"dlg_double_coin","翻倍弹窗"};
        String[] BTN_DIALOG_DOUBLE_COIN_DOUBLE={"btn_dlg_double_coin_double","翻倍按钮"};
        String[] BTN_DIALOG_DOUBLE_COIN_COIN={"btn_dlg_double_coin_coin","翻倍小金币"};
    }
}
