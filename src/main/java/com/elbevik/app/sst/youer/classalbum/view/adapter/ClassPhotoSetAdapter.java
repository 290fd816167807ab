/*
 * Shows class albums as tappable rows with a name, a photo count and a cover image, built on
 * BaseRecyclerAdapter, which holds the list in data. onCreateViewHolder builds a SetViewHolder.
 * The bindItem override casts the holder and item, and bindSetItem then fills in the row. A tap
 * sends the album and its index to the SetClickListener when one is set.
 */
package com.elbevik.app.sst.youer.classalbum.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClassPhotoSetAdapter extends BaseRecyclerAdapter {

    private Context context;
    private SetClickListener listener;

    /**
     * Built once in the constructor from ImageOptionsUtil.optImageSmall and reused for every row's
     * cover load.
     */
    private DisplayImageOptions displayOptions;

    public ClassPhotoSetAdapter(Context context, List<ClassPhotoList> list) {
        super(list);
        this.context = context;
        displayOptions = ImageOptionsUtil.optImageSmall();
    }

    public static class SetViewHolder extends ViewHolderHelper {
        public RelativeLayout contentLayout;
        public TextView nameText;
        public TextView countText;
        public ImageView coverImage;

        public SetViewHolder(View view) {
            super(view);
            contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);
            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            countText = (TextView) view.findViewById(R.id.tv_num);
        }
    }

    protected void bindSetItem(final SetViewHolder holder, final ClassPhotoList album) {
        try {
            // The index comes from data.indexOf, which compares with equals and returns the first
            // match. Two equal albums both report the first one's index, and an album not in data
            // gives -1.
            final int position = data.indexOf(album);
            holder.nameText.setText(album.getAlbumName());
            // A count of 3 displays as "3张".
            holder.countText.setText(album.getPhotoCount() + "张");
            // The loader is given the view directly and sets the image itself, using the shared
            // small-image options.
            ImageLoader.getInstance().displayImage(album.getImgUrl(), holder.coverImage, displayOptions);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSetClick(album, position);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public interface SetClickListener {
        void onSetClick(ClassPhotoList set, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSetViewHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper helper, Object item) {
        // The casts rely on holders coming from createSetViewHolder and on the base handing over
        // ClassPhotoList items.
        bindSetItem((SetViewHolder) helper, (ClassPhotoList) item);
    }

    public SetViewHolder createSetViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_class_photo_set_album, parent, false);
        return new SetViewHolder(view);
    }

    /**
     * Can be set after construction; until then, taps are ignored.
     */
    public void setListener(SetClickListener listener) {
        this.listener = listener;
    }
}
