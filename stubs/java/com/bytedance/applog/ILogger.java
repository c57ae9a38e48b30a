// Stand-in for AppLog's ILogger (com.bytedance.applog.ILogger): receives AppLog's log lines.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
