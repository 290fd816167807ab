/*
 * Swipeable list of class albums. Each row shows a name, a photo count and a cover, and its
 * pulled-out menu deletes the album after a confirmation dialog. RecyclerView reaches
 * createAlbumViewHolder and bindViewHolder through onCreateViewHolder and onBindViewHolder. The
 * adapter works on the list passed to its constructor, so a delete also shortens the caller's
 * list. A SwipeItemManager tracks the rows: each bind registers a row and each delete removes its
 * layout. Row taps and confirmed deletes go to the AlbumActionListener when one is set.
 */
package com.elbevik.app.sst.youer.classalbum.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.common.widget.swipe.SwipeLayout;
import com.elbevik.android.common.widget.swipe.adapter.RecyclerSwipeAdapter;
import com.elbevik.android.common.widget.swipe.interfaces.SwipeAdapterInterface;
import com.elbevik.android.common.widget.swipe.manager.SwipeItemManager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ClassPhotoAlbumAdapter extends RecyclerSwipeAdapter implements SwipeAdapterInterface {

    private Context context;
    private FragmentManager fragmentManager;
    /**
     * The constructor replaces this empty list with the caller's list, which is kept by reference
     * and not copied.
     */
    private List<ClassPhotoList> albums = new ArrayList<ClassPhotoList>();
    private AlbumActionListener listener;
    private String tag;
    /**
     * When false, every row has swiping turned off. When true, each row's click-to-close follows
     * its album's isClickToClose.
     */
    private boolean swipeEnabled;
    protected SwipeItemManager swipeManager = new SwipeItemManager(this);

    public ClassPhotoAlbumAdapter(Context context, FragmentManager fragmentManager, List<ClassPhotoList> albums, String tag, boolean swipeEnabled) {
        super();
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.albums = albums;
        this.tag = tag;
        this.swipeEnabled = swipeEnabled;
    }

    public AlbumViewHolder createAlbumViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_youer_class_photo_list, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(view);
        return holder;
    }

    public void bindViewHolder(final AlbumViewHolder holder, final int position) {
        try {
            final ClassPhotoList album = albums.get(position);
            // The show mode and swipe settings are set on every bind because a recycled holder may
            // still carry another album's state.
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            if (!swipeEnabled) {
                holder.swipeLayout.setSwipeEnabled(false);
            } else {
                holder.swipeLayout.setSwipeEnabled(true);
                holder.swipeLayout.setClickToClose(album.isClickToClose());
            }
            holder.nameText.setText(album.getAlbumName());
            // The count gets the suffix 张, so a count of 12 displays as "12张".
            holder.countText.setText(album.getPhotoCount() + "张");
            // The URL is stored as the view's tag, so the load callback can check whether this
            // view still belongs to the same album when the image arrives.
            holder.coverImage.setTag(album.getImgUrl());
            ImageLoader.getInstance().displayImage(album.getImgUrl(), holder.coverImage, ImageOptionsUtil.optImageSmall(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                    // A recycled row may now show another album. The bitmap is applied only while
                    // the tag still equals the loaded URL, so a late image for URL A is dropped
                    // once the tag has changed to B.
                    if (url.equals(holder.coverImage.getTag())) {
                        holder.coverImage.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // position is the value captured when this row was bound, and it is passed
                        // to the listener with the album.
                        listener.onAlbumClick(album, position);
                    }
                }
            });
            holder.menuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title, message and the cancel and confirm labels are passed straight to
                    // the dialog; only onSure below changes the list.
                    new CommonDialogUtils(context, 1, false, Gravity.CENTER, "提示", "确定删除该相册", -1,
                            "取消", "确定", "", new OnDialogListener() {
                        @Override
                        public void onSure() {
                            // Order matters here. The open layout is forgotten first, then the row
                            // leaves the list. The list is shortened before notifyItemRemoved and notifyItemRangeChanged are called, so
                            // the size passed is already the new count.
                            swipeManager.removeShownLayout(holder.swipeLayout);
                            albums.remove(position);
                            notifyItemRemoved(position);
                            // Marks the rows from position onward as changed, so they bind again
                            // and capture their new positions.
                            notifyItemRangeChanged(position, albums.size());
                            // All open rows are closed after the removal, so no other row is left
                            // pulled out.
                            swipeManager.closeAllItems();
                            if (listener != null) {
                                // The listener is told after the local list has already shrunk,
                                // and it gets the album's old position.
                                listener.onAlbumDelete(album, position);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onNeutralButton() {
                        }
                    }, false, true);
                }
            });
            // Registers this row's view and position with the swipe manager so it can track the
            // row's open or closed state.
            swipeManager.bindView(holder.itemView, position);
        } catch (Exception e) {

        }
    }

    /**
     * Looks up the row's views once when the holder is created, using IDs from
     * list_item_youer_class_photo_list.
     */
    public static class AlbumViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {

        public RelativeLayout contentLayout;
        public TextView nameText;
        public TextView countText;
        public ImageView coverImage;
        public SwipeLayout swipeLayout;
        public View menuLayout;

        public AlbumViewHolder(View view) {
            super(view);
            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            countText = (TextView) view.findViewById(R.id.tv_num);
            contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            menuLayout = view.findViewById(R.id.layout_menu_oper);
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every row uses the same SwipeLayout ID, whatever the position.
        return R.id.swipe;
    }

    /**
     * This override has an empty body; the delete path signals changes with notifyItemRemoved and
     * notifyItemRangeChanged instead.
     */
    @Override
    public void notifyDatasetChanged() {
    }

    /**
     * Callbacks for a tap on a row and for a delete confirmed in the dialog.
     */
    public interface AlbumActionListener {
        void onAlbumClick(ClassPhotoList album, int position);

        void onAlbumDelete(ClassPhotoList album, int position);
    }

    public void setListener(AlbumActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AlbumViewHolder instances.
        bindViewHolder((AlbumViewHolder) holder, position);
    }
}
