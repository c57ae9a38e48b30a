// Stand-in for the emar ad SDK's native express ad view (com.emar.sspsdk.ads.view.EAdNativeExpressView):
// an empty frame that SdkNativeExpressAd hands out when ads are served.
package com.emar.sspsdk.ads.view;

import android.content.Context;
import android.widget.FrameLayout;

public class EAdNativeExpressView extends FrameLayout {

    public EAdNativeExpressView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
