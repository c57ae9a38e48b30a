/*
 * Groups tracking constants by screen; both nested interfaces are currently empty.
 */
package com.lorsalin.module_base.burypoint;

/**
 * 底包--埋点相关常量
 **/
public class BusyConstant {

    interface Home {//首页

    }

    interface Login {
        //登录相关


    }
}
