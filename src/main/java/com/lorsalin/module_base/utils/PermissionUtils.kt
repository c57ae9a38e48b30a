/*
 * Checks one runtime permission through ContextCompat, returning true only when it is denied, and
 * false whenever the context or permission name is null.
 */
package com.lorsalin.module_base.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {

    //判断是否缺少某项权限
    fun lacksPermission(context: Context?, permission: String?): Boolean {
        return if (context != null && permission != null) {
            ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_DENIED
        } else false
    }
}
