// Stand-in for AppLog's InitConfig (com.bytedance.applog.InitConfig): the settings AppLog.init takes.
package com.bytedance.applog;

/**
 * Unlike the SDK, here uriConfig and versionMinor change nothing AppLog does.
 */
public class InitConfig {
    final String appId;
    final String channel;
    int uriConfig;
    String versionMinor;
    ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setVersionMinor(String versionMinor) {
        this.versionMinor = versionMinor;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }
}
