/*
 * ViewPager that sizes its height to the natural height of the current page's fragment view, so
 * pages of different heights are not forced to one height.
 */
package com.dalsaren.humanos.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

// ViewPager whose height wraps the view of the current page
public class WrappingViewPager extends ViewPager {

    public WrappingViewPager(Context context) {
        super(context);
    }

    public WrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The first pass lays out the pager and its children before the page view is measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The adapter must be a FragmentPagerAdapter, or this cast fails. The view is null until
        // the fragment has created it.
        View view = ((FragmentPagerAdapter) getAdapter()).getItem(getCurrentItem()).getView();

        int height = 0;
        if (view != null) {
            // An UNSPECIFIED height lets the page report its full content height at the pager's
            // width.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            //Real Height
            height = view.getMeasuredHeight();
        }
        // With no view yet, the height is 0 and the pager is measured 0 pixels tall until a later
        // pass.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
