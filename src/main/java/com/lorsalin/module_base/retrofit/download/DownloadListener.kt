/*
 * Callbacks for a download's start, integer progress, finished file path, or error text.
 */
package com.lorsalin.module_base.retrofit.download

interface DownloadListener {
    fun onStart()

    // 进度回调接口
    fun onProgress(progress:Int)

    // 下载完成回调接口
    fun onFinish(path:String)

    // 下载失败回调
    fun onFail(errorInfo:String)
}
