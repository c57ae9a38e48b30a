// Stand-in for the emar ad SDK's ad request settings (com.emar.sspsdk.ads.adbean.AdPlaceUserConfig):
// the wanted ad size in dp.
package com.emar.sspsdk.ads.adbean;

public class AdPlaceUserConfig {
    private int adDpWidth;
    private int adDpHeight;

    public void setAdDpWidth(int adDpWidth) {
        this.adDpWidth = adDpWidth;
    }

    public void setAdDpHeight(int adDpHeight) {
        this.adDpHeight = adDpHeight;
    }
}
