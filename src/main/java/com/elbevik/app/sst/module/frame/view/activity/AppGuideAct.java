/*
 * Shows a five-page swipeable guide with an indicator strip and closes it once the user leaves the
 * last page. processLogic attaches the IndicatorViewPager to the anonymous pager adapter and
 * registers a page listener. Scrolling past the final page and tapping the final page both lead to
 * finishGuide, which records a flag through AppSpUtil, returns RESULT_OK to the caller and
 * finishes. The adapter's tab method reads the inflater field, so processLogic must set that field
 * before the adapter is attached.
 */
package com.elbevik.app.sst.module.frame.view.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.elbevik.android.common.widget.viewpagerindicator.indicator.Indicator;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.IndicatorViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.AppSpUtil;

public class AppGuideAct extends BaseAppActivity {

    /**
     * Both view fields are filled by the generated binding class and set back to null when it
     * unbinds.
     */
    @BindView(R.id.guide_viewpager) ViewPager mViewPager;
    @BindView(R.id.guide_indicator) Indicator indicator;

    private LayoutInflater inflater;
    private IndicatorViewPager indicatorHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_app_guide;
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void processLogic() {
        // Must come before setAdapter, because getViewForTab inflates through this field and would
        // fail while it is still null.
        inflater = LayoutInflater.from(getApplicationContext());
        indicatorHelper = new IndicatorViewPager(indicator, mViewPager);
        indicatorHelper.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        indicatorHelper.setOnIndicatorPageListener(new IndicatorViewPager.OnIndicatorPageListener() {
            @Override
            public void onPageScrolled(int position, int positionOffsetPixels) {
            }

            @Override
            public void onScrolledPastLast() {
                finishGuide();
            }
        });
    }

    /**
     * A field initializer runs when the activity object is constructed, so this adapter already
     * exists when processLogic hands it to setAdapter.
     */
    private IndicatorViewPager.IndicatorPagerAdapter pagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        // The array length sets the page count, so adding a page means adding an entry here; every
        // entry currently uses the same image.
        private int[]  drawables = new int[] { R.drawable.start,  R.drawable.start,
                R.drawable.start,  R.drawable.start,  R.drawable.start};

        @Override
        public int getCount() {
            return drawables.length;
        }

        @Override
        public View getViewForTab(int position, View contentView, ViewGroup viewGroup) {
            // Reuses the tab view it is given and inflates a new one only on first use, without
            // attaching it to the parent.
            return contentView == null ? inflater.inflate(R.layout.pager_item_guide, viewGroup, false)
                    : contentView;
        }

        @Override
        public View getViewForPage(final int position, View contentView, ViewGroup viewGroup) {
            if (contentView == null) {
                // A page is a plain View that fills its parent and shows the image as its
                // background, so no layout file is needed.
                contentView = new View(getApplicationContext());
                contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
            }
            contentView.setBackgroundResource(drawables[position]);

            // The listener is replaced on every bind, so a reused view reacts only for the
            // position it currently shows; with five drawables, only position 4 ends the guide.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == getCount() - 1) { //last page ,then click to hide
                        finishGuide();
                    }
                }
            });
            return contentView;
        }
    };

    private void finishGuide(){
        // Writes the flag before the result and finish, so the caller sees the stored value once
        // it receives RESULT_OK.
        AppSpUtil.appMarkUsed(mAppContext,false);
        setResult(RESULT_OK);
        finish();
    }
}
