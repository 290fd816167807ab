/*
 * Renders submitted homework entries in a RecyclerView: each MissionCompleted becomes a card with
 * author, time, pictures, an audio clip, a video, a recommend mark, and its likes and comments.
 * BaseRecyclerAdapter calls onCreateViewHolder to inflate a CompletedViewHolder and bindItem to
 * fill it through bindCompleted. One AudioPlayer, passed in by the owner, is shared by all rows,
 * and one CommentDialog is shared by all teacher rows. User actions are not applied here; they
 * become Comment objects handed with the row index to the CommentActionListener, whose owner
 * carries them out. The hosting context must be a MissionCompleteAct, since picture taps call its
 * previewImages.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.media.AudioPlayer;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.VideoUtil;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.popup.inputbox.CommentDialog;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.module.homework.model.MissionCompleted;
import com.elbevik.app.sst.module.homework.view.activity.MissionCompleteAct;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;
import com.elbevik.app.sst.youer.timeline.view.adapter.FavortAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业完成
 */

public class MissionCompletedAdapter extends BaseRecyclerAdapter {
    /**
     * Fixed for the adapter's life; it chooses either teacher controls (recommend and review menu)
     * or student controls (like button) for every row.
     */
    private boolean isTeacher;
    /**
     * Must be set through setListener before any row action fires, because the click handlers call
     * it directly.
     */
    private CommentAdapter.CommentActionListener listener;
    private Context context;
    /**
     * Shared with the owner and all rows; each audio tap toggles it and each video tap stops it
     * first, so only one sound plays at a time.
     */
    private AudioPlayer mediaPlayer;
    private DisplayImageOptions imageOptions;
    /**
     * Created once here and reused for every review, so only one input dialog exists; each use
     * replaces its send listener.
     */
    private CommentDialog commentDialog;

    public MissionCompletedAdapter(Context context, List<MissionCompleted> list, boolean isTeacher, AudioPlayer audioPlayer) {
        super(list);
        this.isTeacher = isTeacher;
        this.context = context;
        this.mediaPlayer = audioPlayer;
        imageOptions = ImageOptionsUtil.optImageSmall();
        commentDialog = new CommentDialog(context);
    }

    public void setListener(CommentAdapter.CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolder, Object item) {
        // Every item is treated as a MissionCompleted and every holder as a CompletedViewHolder,
        // as created in onCreateViewHolder; any other type would fail these casts.
        bindCompleted((CompletedViewHolder) viewHolder, (MissionCompleted) item);
    }

    protected void bindCompleted(final CompletedViewHolder holder, MissionCompleted item) {
        // The position is looked up in the adapter data instead of being taken from the holder.
        // The handlers below capture this value, so they report the index the item had when it was
        // bound.
        final int indexOf = data.indexOf(item);
        //头像
        ImageLoader.getInstance().displayImage(item.getAvater(), holder.avatarView, ImageOptionsUtil.optDefaultUserHead(AccountPreferences.getUserCode(context)));
        //姓名
        holder.titleView.setText(item.getTrueName());
        //类型
        holder.typeView.setText("我的作业");
        //发布时间
        holder.timeView.setText(DateUtils.formatDisplayDate(item.getCreateDate()));
        //图片
        final List<String> images = item.getImages();
        // getImages must not return null. Zero pictures hide both picture views, one picture uses
        // the single image view, and two or more use the grid.
        if (images.size() == 0) {
            holder.sharePictureLayout.setVisibility(View.GONE);
            holder.multiPictureView.setVisibility(View.GONE);
        } else if (images.size() == 1) {
            String singleImageUrl = images.get(0);
            ImageLoader.getInstance().displayImage(singleImageUrl, holder.singlePictureView, imageOptions);
            holder.sharePictureLayout.setVisibility(View.VISIBLE);
            holder.multiPictureView.setVisibility(View.GONE);
            // Tapping the single picture opens the preview at index 0; the cast requires the
            // context to be a MissionCompleteAct.
            holder.singlePictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MissionCompleteAct) context).previewImages(images, 0);
                }
            });
        } else {
            holder.sharePictureLayout.setVisibility(View.GONE);
            holder.multiPictureView.setVisibility(View.VISIBLE);
            holder.multiPictureView.setList(images, images.size());
            // The grid width is the screen width less the pixel value of 70 dp. For example, a
            // 1080-pixel screen where dip2px turns 70 into 210 gives 870. The cast requires an
            // Activity context.
            int screenWidth = NetworkUtil.getScreenWidth(((Activity) context));
            int width = screenWidth - NetworkUtil.dip2px(context, 70.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.multiPictureView.setLayoutParams(params);
            // A grid tap previews the whole image list, starting at the tapped position.
            holder.multiPictureView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ((MissionCompleteAct) context).previewImages(images, position);
                }
            });
        }
        //音频
        final String soundUrl = item.getSoundUrl();
        if (!StringUtils.isEmpty(soundUrl)) {
            holder.musicLayout.setVisibility(View.VISIBLE);
            holder.musicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the shared player is playing anything, from this row or another, the tap
                    // stops it. Otherwise this row's clip starts, with musicPlayView passed to the
                    // player. Switching from one row's audio to another's therefore takes two
                    // taps.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop(true);
                    } else {
                        mediaPlayer.play(soundUrl, holder.musicPlayView, false);
                    }
                }
            });
        } else {
            holder.musicLayout.setVisibility(View.GONE);
        }
        //视频
        final String videoUrl = item.getVideoUrl();
        if (!StringUtils.isEmpty(videoUrl)) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            // The thumbnail URL swaps .mp4 for .jpg, so clips/a.mp4 loads clips/a.jpg. A URL
            // without .mp4 is used unchanged as the image source.
            String thumbVideoUrl = videoUrl.replace(".mp4", ".jpg");
            if (!StringUtils.isEmpty(thumbVideoUrl)) {
                ImageLoader.getInstance().displayImage(thumbVideoUrl, holder.videoView, ImageOptionsUtil.optImageBig());
            } else {
                ImageLoader.getInstance().displayImage(videoUrl, holder.videoView, ImageOptionsUtil.optImageBig());
            }
            holder.videoPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Audio is stopped before the video URL is handed to VideoUtil, so the two do
                    // not play together.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    VideoUtil.playVideo(context, videoUrl);
                }
            });
        } else {
            holder.videoLayout.setVisibility(View.GONE);
        }
        //推荐
        final boolean isRecommend = item.isIsRecommend();
        holder.recommendView.setVisibility(isRecommend ? View.VISIBLE : View.GONE);
        //点赞
        List<GrowPathLike> likes = item.getZanList();
        // foucsEmpty and commentEmpty are true when StringUtils.isEmpty does not report the list
        // as empty, meaning there is something to show.
        boolean foucsEmpty = !StringUtils.isEmpty(likes);
        //评论
        List<Comment> comments = item.getCommentList();
        boolean commentEmpty = !StringUtils.isEmpty(comments);
        //评论和点赞
        if (foucsEmpty && commentEmpty) {
            holder.praiseCommentLayout.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.likeListView.setVisibility(View.VISIBLE);
            holder.commentListView.setVisibility(View.VISIBLE);
            // The holder's FavortAdapter is reused across binds; setLikes gives it this item's
            // list and its size before refreshText.
            holder.likeAdapter.setLikes(likes, likes.size());
            holder.likeAdapter.refreshText();
            // A new CommentAdapter is built on each bind for this item's comments.
            CommentAdapter mainCommentAdapter = new CommentAdapter(context, comments);
            holder.commentListView.setAdapter(mainCommentAdapter);
        } else {//单独 评论或点赞
            holder.praiseCommentLayout.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.GONE);

            if (foucsEmpty) {
                holder.likeListView.setVisibility(View.VISIBLE);
                holder.commentListView.setVisibility(View.GONE);
                holder.likeAdapter.setLikes(likes, likes.size());
                holder.likeAdapter.refreshText();
            } else {
                if (commentEmpty) {
                    holder.likeListView.setVisibility(View.GONE);
                    holder.commentListView.setVisibility(View.VISIBLE);
                    CommentAdapter mainCommentAdapter = new CommentAdapter(context, comments);
                    holder.commentListView.setAdapter(mainCommentAdapter);
                } else {
                    holder.praiseCommentLayout.setVisibility(View.GONE);
                    holder.arrowView.setVisibility(View.GONE);
                }
            }
        }
        //点赞、评论
        if (isTeacher) {//老师 评论/推荐
            // Teachers get no praise label. The pop button opens a two-entry menu: the first entry
            // is Top or Cancel Top depending on the recommend flag captured at bind time, and the
            // second is Review.
            holder.praiseTextView.setVisibility(View.GONE);
            holder.sharePopView.setBackgroundResource(R.drawable.list_item_comment);
            holder.sharePopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final List<OperatePopItem> operateItems = new ArrayList<>();
                    operateItems.add(isRecommend ? OperatePopItem.CANCELTOP : OperatePopItem.TOP);
                    operateItems.add(OperatePopItem.REVIEW);
                    ShowPopWinUtil.showOperatePop(context, v, operateItems, new MyPopupWindow.OnclickListner() {
                        @Override
                        public void onClick(int position) {
                            // The popup reports the tapped index into operateItems, so index 0 is
                            // the recommend toggle and index 1 is Review.
                            OperatePopItem operateItem = operateItems.get(position);
                            final Comment reply = new Comment();
                            if (operateItem == OperatePopItem.TOP || operateItem == OperatePopItem.CANCELTOP) {
                                // The toggle sends category 37 with the opposite of the bound
                                // flag, so an item that is already recommended sends false.
                                reply.setCategory(37);
                                reply.setRecommend(!isRecommend);
                                listener.onCommentClick(indexOf, reply);
                            } else {
                                // Review opens the shared dialog only if it is not already
                                // showing. The send listener is replaced each time so the text
                                // goes to this row's index, and the sent text becomes a category
                                // 32 reply.
                                if (!commentDialog.isShowing()) {
                                    commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                        @Override
                                        public void onClickSend(String text) {
                                            reply.setContent(text);
                                            reply.setCategory(32);
                                            listener.onCommentClick(indexOf, reply);
                                        }
                                    });
                                    commentDialog.setTextHint("评论");
                                    commentDialog.show();
                                }
                            }
                        }
                    });
                }
            });
        } else {//学生点赞
            // Students see a like label. An isZan of "1" shows the liked icon and text; any other
            // value shows the unliked ones.
            holder.praiseTextView.setVisibility(View.VISIBLE);
            final String isZan = item.getIsZan();
            if ("1".equals(isZan)) {
                holder.sharePopView.setBackgroundResource(R.drawable.icon_details_like);
                holder.praiseTextView.setText("已赞");
            } else {
                holder.sharePopView.setBackgroundResource(R.drawable.btn_like_detail_def_small);
                holder.praiseTextView.setText("赞");
            }
            holder.sharePopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an isZan of exactly "0" sends a category 34 request, so taps on a liked
                    // item, or on one with any other flag value, do nothing.
                    if ("0".equals(isZan)) {
                        Comment reply = new Comment();
                        reply.setCategory(34);
                        listener.onCommentClick(indexOf, reply);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCompletedViewHolder(parent, viewType);
    }

    public CompletedViewHolder createCompletedViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, so RecyclerView attaches it itself while
        // the parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_mission_complete, parent, false);
        return new CompletedViewHolder(view);
    }

    /**
     * Looks up every child view once per inflated row, so binds only set content. likeAdapter is
     * created here together with the holder and attached to its like list, and bindCompleted
     * refills it on each bind.
     */
    public static class CompletedViewHolder extends ViewHolderHelper {
        CircleImageView avatarView;
        TextView titleView;
        TextView typeView;
        TextView timeView;
        FavortListView likeListView;
        TextView praiseTextView;
        ImageView singlePictureView;
        ImageView musicView;
        ImageView musicPlayView;
        ImageView videoView;
        ImageView videoPlayView;
        ImageView sharePopView;
        ImageView arrowView;
        CustomListView commentListView;
        MultiImageView multiPictureView;
        View praiseCommentLayout;
        View sharePictureLayout;
        View musicLayout;
        View videoLayout;
        FavortAdapter likeAdapter;
        View lineView;
        ImageView recommendView;

        public CompletedViewHolder(View view) {
            super(view);
            avatarView = findView(R.id.iv_trends_usericon);
            titleView = findView(R.id.tv_share_title);
            typeView = findView(R.id.tv_share_type);
            timeView = findView(R.id.tv_share_time);
            likeListView = findView(R.id.flv_trends_like);
            praiseTextView = findView(R.id.tv_praise_text);
            recommendView = findView(R.id.iv_recommend);

            singlePictureView = findView(R.id.gv_shcare_single_picture);
            musicView = findView(R.id.iv_share_music);
            musicPlayView = findView(R.id.iv_music_play);
            videoView = findView(R.id.iv_share_video);
            videoPlayView = findView(R.id.iv_video_play);
            sharePopView = findView(R.id.iv_share_pop);
            arrowView = findView(R.id.iv_arrow);
            commentListView = findView(R.id.lv_comment);
            multiPictureView = findView(R.id.gv_share_picture);

            praiseCommentLayout = findView(R.id.ll_praisecomment);
            sharePictureLayout = findView(R.id.ll_share_picture);
            musicLayout = findView(R.id.rl_music);
            videoLayout = findView(R.id.rl_video);
            lineView = findView(R.id.line);

            likeAdapter = new FavortAdapter(view.getContext(), 0);
            likeListView.setAdapter(likeAdapter);
        }
    }
}
