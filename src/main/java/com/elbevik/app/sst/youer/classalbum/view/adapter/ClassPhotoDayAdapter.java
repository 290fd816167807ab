/*
 * Lists photos grouped by day, with one row per element of dates, each row showing the day text
 * and a grid of that day's photos. A row's photos come from dateGroups under the key
 * dates.get(position), and their URLs feed a ClassPhotoGridAdapter. What a grid tap does depends
 * on fromPage. From the recent and detail pages it opens the photo viewer. From the edit page it
 * passes the tapped photo to the CoverSelectListener as the chosen cover.
 */
package com.elbevik.app.sst.youer.classalbum.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.swipe.adapter.RecyclerSwipeAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.module.classalbum.view.adapter.ClassPhotoGridAdapter;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassPhotoDayAdapter extends RecyclerSwipeAdapter {

    private Activity activity;
    private String fromPage;
    /**
     * Maps each day key to that day's photos. getItemCount uses the map's size while binding
     * indexes dates, so the two need the same number of entries.
     */
    private Map<String, List<ClassPhotoDetail>> dateGroups;
    private List<String> dates;
    /**
     * Passed negated to the photo viewer, so a read-only adapter opens the viewer with that flag
     * off.
     */
    private boolean readOnly;
    private CoverSelectListener coverListener;

    public ClassPhotoDayAdapter(Activity activity, Map<String, List<ClassPhotoDetail>> dateGroups, List<String> dates,
                                String fromPage, CoverSelectListener coverListener, boolean readOnly) {
        super();
        this.activity = activity;
        this.dateGroups = dateGroups;
        this.dates = dates;
        this.fromPage = fromPage;
        this.coverListener = coverListener;
        this.readOnly = readOnly;
    }

    public DayViewHolder createDayViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_class_photo, parent, false);
        RecyclerView.ViewHolder holder = new DayViewHolder(view);
        return (DayViewHolder) holder;
    }

    public void bindViewHolder(DayViewHolder holder, int position) {

        try {
            final List<ClassPhotoDetail> photos = dateGroups.get(dates.get(position));
            if (!StringUtils.isEmpty(photos) && photos.size() > 0) {
                // Shows the first photo's create date cut at its first space. If the date has no
                // space, indexOf returns -1, substring throws, and the catch below skips the rest
                // of this row.
                holder.dateText.setText(photos.get(0).getCreateDate().substring(0, photos.get(0).getCreateDate()
                        .indexOf(" ")));
                // URLs are collected in photo order, so a grid index points to the same photo in
                // both photos and urls.
                final ArrayList<String> urls = new ArrayList<String>();
                for (int i = 0; i < photos.size(); i++) {
                    urls.add(photos.get(i).getPhotoUrl());
                }
                ClassPhotoGridAdapter gridAdapter = new ClassPhotoGridAdapter(activity, urls);
                holder.photoGrid.setAdapter(gridAdapter);
                holder.photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!StringUtils.isEmpty(fromPage)) {
                            // fromPage is matched by substring, so any value that contains one of
                            // these names picks the branch; a value that matches none makes the
                            // tap do nothing.
                            if (fromPage.contains("ClassPhotoRecentlyFragment") || fromPage
                                    .contains("ClassPhotoDetailAct")) {
                                // The viewer gets the first photo's album id, the day's full URL
                                // list, and the tapped index as the place to start.
                                SSTPhotoViewAct.start(activity, photos.get(0).getAlbumId(), PublishCategory.CLASSPHOTO, urls, position,
                                        !readOnly, false);
                            } else if (fromPage.contains("ClassPhotoEditAct")) {
                                if (coverListener != null) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("coverUrl", photos.get(position).getPhotoUrl());
                                    // Passes request code 259 and a map whose only entry,
                                    // "coverUrl", is the tapped photo's URL.
                                    coverListener.onCoverSelected(259, map);
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        CustomGridView photoGrid;

        public DayViewHolder(View view) {
            super(view);
            dateText = (TextView) view.findViewById(R.id.tv_date);
            photoGrid = (CustomGridView) view.findViewById(R.id.gridView);
        }
    }

    @Override
    public int getItemCount() {
        return dateGroups.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // These rows have no swipe layout ID to give, so the method returns 0.
        return 0;
    }

    /**
     * Gets the chosen cover as a request code plus a string map.
     */
    public interface CoverSelectListener {
        void onCoverSelected(int requestCode, HashMap<String, String> bundle);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDayViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DayViewHolder) holder, position);
    }
}
