// Stand-in for MagicIndicator's IPagerIndicator: the view (laid over the titles) that marks the current one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /** The title views, in order; their bounds are where the indicator draws. */
    void onPositionDataProvide(List<View> titleViews);
}
