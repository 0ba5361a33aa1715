/*
 * Holds one integer beside ordinary ViewPager paging: the last header offset a page passed to
 * setScrollHeader. The constructors add nothing.
 */
package com.zalvitro.financer.custom.headerScroll;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose pages each carry a scrolling header. It keeps how far the header of the
 * current page has scrolled, as reported by that page.
 */
public class HeaderScrollViewPager extends ViewPager {

    private int scrollHeader;

    public HeaderScrollViewPager(Context context) {
        super(context);
    }

    public HeaderScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overwrites the previous value with no range check, so the latest call wins.
     */
    public void setScrollHeader(int scrollY) {
        this.scrollHeader = scrollY;
    }
}
