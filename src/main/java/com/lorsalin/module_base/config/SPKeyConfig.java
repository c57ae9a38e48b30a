package com.lorsalin.module_base.config;

/**
 * sp key 配置类
 **/
public interface SPKeyConfig {
    //用户对比值
    String COMPARE_KEY_NAME = "ComeBackDialogCompareKeyName";
    //用户上次进入的时间戳
    String TIME_RECORD_KEY_NAME = "ComeBackDialogTimeRecordKeyName";


}
