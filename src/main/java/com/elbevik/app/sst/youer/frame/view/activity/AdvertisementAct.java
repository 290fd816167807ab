/*
 * Shows a full-screen pager of advertisement images, one page per ActorInfo passed in through the
 * launching intent, with an indicator strip and a close button. start packs the list under
 * extraData. processLogic runs after the layout from getLayoutResId is bound: it copies that list
 * into actors, builds the indicator pager whose adapter reads actors for both page count and page
 * content, and wires the close button. Tapping a page opens its link in BrowserViewAct.
 */
package com.elbevik.app.sst.youer.frame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.FixedIndicatorView;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.IndicatorViewPager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.module.timeline.model.ActorInfo;

import java.util.ArrayList;

public class AdvertisementAct extends BaseAppActivity {
    @BindView(R.id.guide_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.guide_indicator)
    FixedIndicatorView indicator;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    /**
     * Intent key shared by start, which writes the list, and processLogic, which reads it back.
     */
    public static final String extraData = "extra.data";

    private LayoutInflater inflater;
    private IndicatorViewPager pagerHelper;
    private IndicatorViewPager.IndicatorPagerAdapter pagerAdapter;
    /**
     * Backing list for the pager adapter: getCount and getViewForPage both read it, so it must be
     * filled before setAdapter runs.
     */
    private ArrayList<ActorInfo> actors = new ArrayList<>();
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    /**
     * The list travels as a Serializable extra, so every ActorInfo it holds must be serializable
     * for the launch to work.
     */
    public static void start(Context context, ArrayList<ActorInfo> actors) {
        Intent intent = new Intent(context, AdvertisementAct.class);
        intent.putExtra(extraData, actors);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_advertisement;
    }

    @Override
    protected void processLogic() {
        inflater = LayoutInflater.from(getApplicationContext());
        imageOptions = ImageOptionsUtil.optImageBig();

        ArrayList<ActorInfo> serializableExtra = (ArrayList<ActorInfo>) getIntent().getSerializableExtra(extraData);
        // Only a non-empty list is copied; otherwise actors stays empty and getCount returns zero
        // pages.
        if (!StringUtils.isEmptyList(serializableExtra)) {
            actors.addAll(serializableExtra);
        }

        pagerHelper = new IndicatorViewPager(indicator, mViewPager);
        pagerHelper.setAdapter(pagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
            @Override
            public View getViewForTab(final int position, View convertView, ViewGroup container) {
                // Tabs reuse the recycled view when one is given; tab views come from a fixed item
                // layout and carry no per-position data.
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.pager_item_guide, container, false);
                }
                return convertView;
            }

            @Override
            public View getViewForPage(int position, View convertView, ViewGroup container) {
                // A new ImageView is built for every page instead of reusing convertView, and the
                // shared ImageLoader fills it asynchronously with the large-image options set
                // above.
                final ImageView imageView = new ImageView(getApplicationContext());
                final ActorInfo actor = actors.get(position);
                ImageLoader.getInstance().displayImage(actor.getIconUrl(), imageView, imageOptions);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = actor.getUrl();
                        if (!StringUtils.isEmpty(url)) {
                            if (!StringUtils.isUrl(url)) {
                                url = "http://" + url;
                            }
                            BrowserViewAct.start(AdvertisementAct.this, url, "活动详情", false,
                                    true, false);
                        }
                    }
                });
                return imageView;
            }

            @Override
            public int getCount() {
                return actors.size();
            }

        });
        // Starts on the first advertisement.
        mViewPager.setCurrentItem(0);
        // Both callbacks are empty, so paging events change no state here.
        pagerHelper.setOnIndicatorPageListener(new IndicatorViewPager.OnIndicatorPageListener() {
            @Override
            public void onPageScrolled(int arg0, int arg1) {

            }
            @Override
            public void onScrolledPastLast() {

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the backing list once the activity is torn down.
        actors.clear();
    }
}
