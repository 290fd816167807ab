/*
 * Builds one ImageView page per list entry and loads that entry's icon URL through the shared
 * ImageLoader. A tap hands the page index and its entry back to the listener. The ViewPager calls
 * instantiateItem and destroyItem as pages come and go, and the view itself serves as the page
 * key.
 */
package com.elbevik.app.sst.common.widget.adlibrary;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.timeline.model.ActorInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The pages of the advertisement dialog: one picture per ActorInfo; a tap reports the page.
 */
public class AdAdapter extends PagerAdapter {
    private Context context;
    private List<ActorInfo> adList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onImageClick(int position, ActorInfo info);
    }

    public AdAdapter(Context context, List<ActorInfo> adList) {
        this.context = context;
        this.adList = adList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return adList != null ? adList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView as the page key, so matching is plain identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(adList.get(position).getIconUrl(), imageView, ImageOptionsUtil.optImageAd());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so a listener set after the page was built
                // still gets the tap; with none set, a tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onImageClick(position, adList.get(position));
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
