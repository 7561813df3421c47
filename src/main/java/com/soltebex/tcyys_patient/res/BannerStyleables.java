package com.soltebex.tcyys_patient.res;

import com.soltebex.tcyys_patient.R;

/**
 * BannerLayout的属性：下标0..13依次为 selectedIndicatorColor, unSelectedIndicatorColor, indicatorShape,
 * selectedIndicatorHeight, selectedIndicatorWidth, unSelectedIndicatorHeight, unSelectedIndicatorWidth,
 * indicatorPosition, indicatorSpace, indicatorMargin, autoPlayDuration, scrollDuration, isAutoPlay, defaultImage
 */
public class BannerStyleables {

    /**
     * The indices in the class comment must match this generated array, because attribute reads
     * use them.
     */
    public static final int[] BannerLayoutStyle = R.styleable.BannerLayoutStyle;
}
