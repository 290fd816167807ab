/*
 * Drives a RecyclerView of timeline posts. onCreateViewHolder inflates one shared row layout and,
 * by the item's view type, fills a ViewStub with an image, video or growth-archive section;
 * bindItem then fills the row through a chain of bind methods, each in its own try block so one
 * failing section leaves the rest bound. Taps on images, video, names, the more-comments link and
 * the source label become redirect calls on an OnTimeLineListener, carrying a JSONObject of
 * parameters. Likes and comments are first applied to the TimeLineItem in place and the row is
 * rebound; only then is the listener told. Two action dialogs are created lazily and shared by all
 * rows, and their options are dispatched on their label text. The permission listener supplies the
 * current user for source visibility, likes and comments and is read without a null check, so set
 * it before rows are bound.
 */
package com.elbevik.app.sst.youer.frame.view.interaction;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.util.BitmapUtil;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.VersionUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.ThumbUpView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.listener.OnTimeLinePermissionListener;
import com.elbevik.app.sst.common.popup.inputbox.CommentDialog;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.common.widget.ColorFilterImageView;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.youer.timeline.view.adapter.CommentAdapter;
import com.elbevik.app.sst.youer.timeline.view.adapter.FavortAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries in the inherited data list are treated as TimeLineItem objects; getItemViewType,
 * bindItem and the comment delete handler all cast to that type.
 */
public class TimeLineAdapter extends BaseRecyclerAdapter {

    /**
     * Holds every view of one row plus per-row adapters and dialogs. The image, video and archive
     * fields stay null unless createTimeLineViewHolder inflated the matching stub for this
     * holder's view type.
     */
    public static class TimeLineViewHolder extends ViewHolderHelper {
        TextView contentView;
        TextView categoryView;
        TextView fromLabelView;
        TextView fromView;
        TextView createTimeView;
        TextView weekChineseView;
        TextView weekEnglishView;
        TextView commentCountView;
        ImageView moreButton;
        ImageView stateIcon;
        RatingBar starRatingBar;

        View videoRoot;
        ColorFilterImageView videoImageView;

        View archiveRoot;
        TextView archiveTitleView;
        ImageView archiveImageView;

        View imageRoot;
        MultiImageView multiImageView;

        /**
         * Placeholder for the type-specific section. A ViewStub can only be inflated once, so each
         * holder carries at most one section for its whole life.
         */
        ViewStub differenceViewStub;
        FavortListView favortListView;
        CustomListView commentListView;

        View operateRoot;
        View commentRoot;
        View likeRoot;
        TextView moreCommentView;
        TextView likeCountView;
        LinearLayout likeLayout;
        ThumbUpView thumbUpView;
        ProgressBar stateProgressBar;

        /**
         * Created once per holder and reused on every rebind, so each bind must refill them from
         * the current item rather than add to what is there.
         */
        FavortAdapter likeAdapter;
        CommentAdapter commentAdapter;
        ActionBottomDialog actionDialog;
        /**
         * One input box per row; bindComments swaps its send listener before each show, so the
         * same dialog serves both new comments and replies.
         */
        CommentDialog commentDialog;

        /**
         * viewType is accepted but not read here; the type-specific section is added afterwards by
         * createTimeLineViewHolder.
         */
        public TimeLineViewHolder(View itemView, int viewType) {
            super(itemView);
            contentView = (TextView) findView(R.id.tv_trends_content);
            weekChineseView = (TextView) findView(R.id.tv_trends_week_chinise);
            weekEnglishView = (TextView) findView(R.id.tv_trends_week_english);
            createTimeView = (TextView) findView(R.id.tv_trends_createtime);
            categoryView = (TextView) findView(R.id.tv_trends_category);
            fromLabelView = (TextView) findView(R.id.tv_trends_comefrom_txt);
            fromView = (TextView) findView(R.id.tv_trends_comefrom);
            commentCountView = (TextView) findView(R.id.tv_trends_comment);
            moreButton = (ImageView) findView(R.id.iv_trends_more);
            stateIcon = (ImageView) findView(R.id.iv_trends_state);
            differenceViewStub = (ViewStub) findView(R.id.viewstub_difference);
            starRatingBar = (RatingBar) findView(R.id.rb_trends_star);
            stateProgressBar = (ProgressBar) findView(R.id.pb_trends_state);
            favortListView = (FavortListView) findView(R.id.flv_trends_like);
            commentListView = (CustomListView) findView(R.id.lv_trends_comment);
            operateRoot = findView(R.id.ll_trends_operate);
            commentRoot = findView(R.id.ll_coment_root);
            likeRoot = findView(R.id.ll_like_root);
            moreCommentView = (TextView) findView(R.id.tv_trends_morecomment);
            likeCountView = (TextView) findView(R.id.tv_trends_like);
            likeLayout = (LinearLayout) findView(R.id.ll_trends_like);
            thumbUpView = (ThumbUpView) findView(R.id.tp_trends_like);
            likeAdapter = new FavortAdapter(itemView.getContext(), 0);
            commentAdapter = new CommentAdapter(itemView.getContext());
            // Only the like list gets its adapter now; the comment list receives its adapter in
            // bindComments, and only when the item has comments.
            favortListView.setAdapter(likeAdapter);
            actionDialog = new ActionBottomDialog(itemView.getContext());
            commentDialog = new CommentDialog(itemView.getContext());
        }
    }

    /**
     * When true, the own-user checks are bypassed: isOtherUsersItem returns true and
     * canCollectOrShare returns false for every item.
     */
    private boolean adminMode;
    private Context context;
    /**
     * Corner radius for the category badge, computed once in the constructor from 13 through
     * NetworkUtil.dp2px and reused for every row.
     */
    private int cornerRadius;
    private OnTimeLineListener timeLineListener;
    private OnTimeLinePermissionListener permissionListener;
    /**
     * Created lazily and shared by all rows, so at most one menu of each kind exists; a second
     * open request while one is showing just dismisses it.
     */
    private ActionBottomDialog itemActionDialog;
    private ActionBottomDialog commentActionDialog;

    public TimeLineAdapter(Context context, List<TimeLineItem> dataList) {
        super(dataList);
        this.context = context;
        this.cornerRadius = NetworkUtil.dp2px(context, 13.0F);
    }

    public void setTimeLineListener(OnTimeLineListener timeLineListener) {
        this.timeLineListener = timeLineListener;
    }

    /**
     * Supplies the current user code and the login account; canViewSource, toggleLike and
     * sendComment call it without a null check.
     */
    public void setPermissionListener(OnTimeLinePermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /**
     * Read at bind time for the more button's visibility and again at tap time when the menu is
     * built, so changing it without rebinding can leave the button and the menu contents out of
     * step.
     */
    public void setAdminMode(boolean adminMode) {
        this.adminMode = adminMode;
    }

    /**
     * The view type is the item's own youEr type; an empty list yields 0, which
     * createTimeLineViewHolder treats like any unmatched type, adding no section.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.size() > 0) {
            TimeLineItem item = (TimeLineItem) getItem(position);
            return item.getYouErItemType();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTimeLineViewHolder(parent, viewType);
    }

    /**
     * The casts assume every entry is a TimeLineItem and every holder came from
     * createTimeLineViewHolder.
     */
    @Override
    protected void bindItem(ViewHolderHelper helper, Object item) {
        bindTimeLineItem((TimeLineViewHolder) helper, (TimeLineItem) item);
    }

    /**
     * Inflates the shared row layout, then, for types 2, 3 and 5 only, points the stub at the
     * image, video or growth-archive layout, inflates it and stores that section's views on the
     * holder. Any other type leaves the stub uninflated and those fields null; bindTimeLineItem
     * switches on the same type, so it never reads the null fields for such rows.
     */
    public TimeLineViewHolder createTimeLineViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_youer_timeline, parent, false);
        TimeLineViewHolder holder = new TimeLineViewHolder(view, viewType);

        switch (viewType) {
            case 2:
                holder.differenceViewStub.setLayoutResource(R.layout.list_item_youer_trends_image);
                // inflate returns the root of the inflated section, so the lookups below search
                // only inside that section.
                view = holder.differenceViewStub.inflate();

                holder.imageRoot = view.findViewById(R.id.ll_trends_image_root);
                holder.multiImageView = (MultiImageView) view.findViewById(R.id.miv_trends_pic);
                break;

            case 3:
                holder.differenceViewStub.setLayoutResource(R.layout.list_item_youer_trends_video);
                view = holder.differenceViewStub.inflate();

                holder.videoRoot = view.findViewById(R.id.fl_trends_video_root);
                holder.videoImageView = (ColorFilterImageView) view.findViewById(R.id.iv_trends_video);
                break;

            case 5:
                holder.differenceViewStub.setLayoutResource(R.layout.list_item_youer_trends_growth_archives);
                view = holder.differenceViewStub.inflate();

                holder.archiveRoot = view.findViewById(R.id.ll_trends_growth_archives_root);
                holder.archiveTitleView = (TextView) view.findViewById(R.id.tv_trends_grow_archive_title);
                holder.archiveImageView = (ImageView) view.findViewById(R.id.iv_trends_grow_archive_pic);
                break;
        }

        return holder;
    }

    /**
     * Each bind step runs in its own try block, so an exception in one section is printed and the
     * later sections still bind; order matters only in that later steps can overwrite nothing
     * earlier, as each touches its own views.
     */
    protected void bindTimeLineItem(final TimeLineViewHolder holder, final TimeLineItem item) {
        // Position comes from indexOf on the data list, not the adapter position: it is the first
        // index whose element equals item. Equal duplicates all get the first copy's position, and
        // an item missing from data gets -1, which is then passed on to every listener call.
        final int position = data.indexOf(item);

        try {
            bindContentAndDate(holder, item, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Switches on the same type used when the holder was built, so the section fields each
            // bind method reads were set in createTimeLineViewHolder.
            switch (item.getYouErItemType()) {
                case 2:
                    bindImages(holder, item, position);
                    break;

                case 3:
                    bindVideo(holder, item, position);
                    break;

                case 5:
                    bindGrowthArchive(holder, item, position);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bindTeacherRating(holder, item);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bindSourceAndActions(holder, item, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bindLikes(holder, item, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bindComments(holder, item, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the image section when the item has none; otherwise hands the whole list and its size
     * to the multi-image view and turns a tap into a photo-preview redirect carrying the full list
     * and the tapped index.
     */
    private void bindImages(final TimeLineViewHolder holder, final TimeLineItem item, final int position) {

        if (!item.hasImages()) {
            holder.imageRoot.setVisibility(View.GONE);
            return;
        }

        final ArrayList<String> imageList = item.getImageList();
        holder.multiImageView.setList(imageList, imageList.size());
        holder.imageRoot.setVisibility(View.VISIBLE);

        holder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                if (imageList.size() <= 0 || !imageList.get(0).startsWith("file://")) {
                    if (timeLineListener != null) {
                        JSONObject params = new JSONObject();
                        params.put("imageList", imageList);
                        params.put("index", index);
                        timeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                    }
                }
            }
        });
    }

    /**
     * Loads the cover picture through Universal Image Loader with the large-image options; a tap
     * sends the video URL, not the cover, in the redirect params.
     */
    private void bindVideo(final TimeLineViewHolder holder, final TimeLineItem item, final int position) {

        if (!item.hasVideo()) {
            holder.videoRoot.setVisibility(View.GONE);
            return;
        }

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getVideoPic(), holder.videoImageView, ImageOptionsUtil.optImageBig());
        holder.videoRoot.setVisibility(View.VISIBLE);

        holder.videoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeLineListener != null) {
                    JSONObject params = new JSONObject();
                    params.put("videoUrl", item.getVideoUrl());
                    timeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_VIDEO_PREVIEW);
                }
            }
        });
    }

    /**
     * Shown only when isCZDA is true. The title row hides for an empty title, and tapping the
     * picture sends a redirect with null params, leaving the listener to find the item by
     * position.
     */
    private void bindGrowthArchive(final TimeLineViewHolder holder, final TimeLineItem item, final int position) {

        if (item.isCZDA()) {
            holder.archiveRoot.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(item.getTitle())) {
                holder.archiveTitleView.setText(item.getTitle());
                holder.archiveTitleView.setVisibility(View.VISIBLE);
            } else {
                holder.archiveTitleView.setVisibility(View.GONE);
            }

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getPhotoUrl(), holder.archiveImageView, ImageOptionsUtil.optImageSmall());

            holder.archiveImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timeLineListener != null) {
                        timeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CZDA);
                    }
                }
            });
        } else {
            holder.archiveRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Shows stars only for isTeacherDaiFa items with a positive start count; a count of zero or
     * below, or any other item, hides the bar.
     */
    private void bindTeacherRating(final TimeLineViewHolder holder, final TimeLineItem item) {
        if (item.isTeacherDaiFa()) {
            if (item.getRewardsStartCount() > 0) {
                // heightIcon - 1 is 1, so the height is the second entry returned by
                // getDrawableSize plus 2; a second entry of 40 gives a 42-pixel bar. The cast
                // needs the bar's parent to be a LinearLayout, otherwise the exception lands in
                // bindTimeLineItem and the bar keeps its previous state.
                int heightIcon = 2;
                LinearLayout.LayoutParams ratingParams = (LinearLayout.LayoutParams) holder.starRatingBar.getLayoutParams();
                int[] xy = BitmapUtil.getDrawableSize(context, R.drawable.icon_star_def);
                ratingParams.height = xy[heightIcon - 1] + 2;
                holder.starRatingBar.setLayoutParams(ratingParams);
                holder.starRatingBar.setVisibility(View.VISIBLE);
                holder.starRatingBar.setRating(item.getRewardsStartCount());
            } else {
                holder.starRatingBar.setVisibility(View.GONE);
            }
        } else {
            holder.starRatingBar.setVisibility(View.GONE);
        }
    }

    // 来自，删除等
    private void bindSourceAndActions(final TimeLineViewHolder holder, final TimeLineItem item, final int position) {

        // 老师排版成教师可见，家长不可见
        if (canViewSource(item)) {
            holder.fromLabelView.setVisibility(View.VISIBLE);
        } else {
            holder.fromLabelView.setVisibility(View.GONE);
        }

        holder.fromView.setText(item.getFrom());
        // Class-photo items get their own source color, and the click handler below redirects only
        // for that category, so only their source label responds to taps.
        holder.fromView.setTextColor(context.getResources().getColor(isClassPhoto(item) ? R.color.common_color_ffa200 : R.color.tab_normal_xiaoxue));
        holder.fromView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 班级相册跳转
                if (item.getCategory() == PublishCategory.CLASSPHOTO.getValue() && timeLineListener != null) {
                    timeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                }
            }
        });

        // Visibility uses the same three checks showItemActions uses to build its menu, so a
        // visible button opens a menu with at least one option as long as the item and mode have
        // not changed since binding.
        holder.moreButton.setVisibility(canShowMoreMenu(item) ? View.VISIBLE : View.GONE);
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps rejected by ViewUtils.isFastClick are dropped; a tap that gets through
                // while the shared menu is showing closes it instead of reopening.
                if (!ViewUtils.isFastClick()) {
                    showItemActions(item, position, holder);
                }
            }
        });

        // Reset on every bind because the resend action turns the progress bar on directly in this
        // holder, and a recycled holder must not carry it over to another item.
        holder.stateProgressBar.setVisibility(View.GONE);

        // Three states: uploaded items show the operate bar; not-uploaded local batch data with
        // resend type 0 hides both operate bar and state icon; any other not-uploaded item keeps
        // the operate bar's space as INVISIBLE and shows a state icon offering resend and delete.
        if (!item.isUploaded()) {
            if (item.getResendType() == 0 && AppUtil.isLocalBatchData(item)) {
                holder.operateRoot.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.GONE);
            } else {
                holder.operateRoot.setVisibility(View.INVISIBLE);
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.stateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<ActionItem> actions = new ArrayList<ActionItem>();
                        actions.add(new ActionItem(R.color.common_color_333333, "重发"));
                        actions.add(new ActionItem(R.color.common_color_f46337, "删除"));
                        // Passes commentIndex 0 and a null comment, so the delete option here
                        // reaches timeLineListener.delete for the whole post rather than comment
                        // deletion.
                        showCommentActions(holder, position, 0, item, null, actions);
                    }
                });
            }
        } else {
            holder.operateRoot.setVisibility(View.VISIBLE);
            holder.stateIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the expression-converted text, the formatted send date with its week names, and the
     * category badge. TargetApi only covers the setBackground call; the VersionUtils check below
     * is what sends older versions to setBackgroundDrawable.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindContentAndDate(final TimeLineViewHolder holder, final TimeLineItem item, final int position) {
        SpannableString contentSpan = ExpressionUtil.getExpression(context, item.getContext(), false);
        // If parsing or formatting throws, sendDate keeps the raw string and the week views keep
        // whatever this recycled holder last showed, since they are set only after both calls
        // succeed.
        String sendDate = item.getSendDate();

        try {
            String[] dayOfMonthAndWeek = DateUtils.getWeekNames(sendDate);
            sendDate = DateUtils.formatDate(DateUtils.parseDate(sendDate), "yyyy年MM月dd日");
            // The week views are filled only when exactly two names come back, the first into
            // weekChineseView and the second into weekEnglishView.
            if (dayOfMonthAndWeek != null && dayOfMonthAndWeek.length == 2) {
                holder.weekChineseView.setText(dayOfMonthAndWeek[0]);
                holder.weekEnglishView.setText(dayOfMonthAndWeek[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SpannableString sendDateSpan = AppUtil.getSpannableTextView(sendDate, 16, 13, true, false);
        holder.createTimeView.setText(sendDateSpan);

        if (!StringUtils.isEmpty(item.getCategoryName())) {
            holder.categoryView.setText(item.getCategoryName());

            holder.categoryView.setVisibility(View.VISIBLE);
            // The same color id tints the badge text and goes to createShapeDrawable with
            // cornerRadius, so the badge drawing follows the category color.
            int colorId = AppUtil.getTextColorIdByCategory(item.getCategory());
            holder.categoryView.setTextColor(context.getResources().getColor(colorId));
            GradientDrawable selected = ViewUtils.createShapeDrawable(context, 2, cornerRadius, colorId, R.color.transparent);

            if (VersionUtils.hasJellyBean()) {
                // 4.1以上
                holder.categoryView.setBackground(selected);
            } else {
                holder.categoryView.setBackgroundDrawable(selected);
            }
        } else {
            holder.categoryView.setVisibility(View.GONE);
        }

        holder.contentView.setText(contentSpan);
        // Visibility follows the converted span's text, so content that is empty after conversion
        // hides the view.
        holder.contentView.setVisibility(StringUtils.isEmpty(contentSpan.toString()) ? View.GONE : View.VISIBLE);
        // Long press offers only the copy option; with a null comment the copy handler in
        // showCommentActions takes the post's own text.
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<ActionItem> actions = new ArrayList<ActionItem>();
                actions.add(new ActionItem(R.color.common_color_333333, "复制"));

                showCommentActions(holder, position, 0, item, null, actions);
                return true;
            }
        });
    }

    /**
     * Runs on bind and again after a local comment is added or deleted, so it rebuilds everything
     * from the item: the count, the comment list, the more-comments link and all their click
     * handlers.
     */
    private void bindComments(final TimeLineViewHolder holder, final TimeLineItem item, final int position) {

        // Appending an empty string makes a String, so setText does not treat the int count as a
        // resource id.
        holder.commentCountView.setText(item.getObjectCount() + "");
        holder.commentCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // The send listener is replaced before each show because the same dialog also
                // serves replies; here a null comment marks a top-level comment.
                if (!holder.commentDialog.isShowing()) {
                    holder.commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                        @Override
                        public void onClickSend(String content) {
                            sendComment(holder, null, content, position, item);
                        }
                    });
                    holder.commentDialog.setTextHint("评论");
                    holder.commentDialog.show();
                }
            }
        });

        if (item.hasComment()) {
            // The adapter is set again and refilled from item.getCommentList() after clearing, so
            // a recycled holder shows only this item's comments.
            holder.commentListView.setAdapter(holder.commentAdapter);
            holder.commentAdapter.clear();
            holder.commentAdapter.addAll(item.getCommentList());
            holder.commentListView.setVisibility(View.VISIBLE);
            // Row-level list handlers are cleared, leaving taps and long presses on comments to
            // the CommentActionListener set below.
            holder.commentListView.setOnItemClickListener(null);
            holder.commentListView.setOnItemLongClickListener(null);

            holder.commentAdapter.setListener(new CommentAdapter.CommentActionListener() {

                @Override
                public void onCommentClick(final int commentIndex, final Comment comment, CommentAdapter adapter) {
                    // Replies need the permission listener because the user check and sendComment
                    // read the login account from it; without it taps do nothing.
                    if (ViewUtils.isFastClick() || permissionListener == null) {
                        return;
                    }
                    // For account type 1 the id compared is the comment's family user id,
                    // otherwise its user id; a tap on one's own comment is ignored, as is a tap
                    // while the dialog is already open.
                    String userid = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                    boolean isSame = AccountPreferences.isSameUserCode(context, userid);
                    if (isSame || holder.commentDialog.isShowing()) {
                        return;
                    }

                    holder.commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                        @Override
                        public void onClickSend(String content) {
                            sendComment(holder, comment, content, position, item);
                        }
                    });
                    holder.commentDialog.setTextHint("回复 " + comment.getTrueName() + "：");
                    holder.commentDialog.show();
                }

                @Override
                public void onCommentLongClick(final int commentIndex, final Comment comment, CommentAdapter adapter) {
                    List<ActionItem> actions = new ArrayList<ActionItem>();
                    actions.add(new ActionItem(R.color.common_color_333333, "复制"));
                    // Copy is always offered; delete only when the comment reports it can be
                    // deleted.
                    if (comment.isCanDelete()) {
                        actions.add(new ActionItem(R.color.common_color_f46337, "删除"));
                    }

                    showCommentActions(holder, position, commentIndex, item, comment, actions);
                }

                // familyUserCode travels under the key studentUserId, matching the keys used for
                // like names in bindLikes, so the listener can treat both user-space redirects
                // alike.
                @Override
                public void onNameClick(SpannableString trueName, String userCode, String familyUserCode, int userAccountType, CommentAdapter adapter) {
                    if (timeLineListener != null) {
                        JSONObject params = new JSONObject();
                        params.put("userCode", userCode);
                        params.put("userAccountType", userAccountType);
                        params.put("studentUserId", familyUserCode);
                        timeLineListener.redirect(position, params,
                                TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });

            holder.commentRoot.setVisibility(View.VISIBLE);
        } else {
            holder.commentRoot.setVisibility(View.GONE);
        }

        // The link shows when item.hasMoreThan(50) is true and sends a REDIRECT_TRENDS_DETAIL
        // redirect with null params.
        holder.moreCommentView.setVisibility(item.hasMoreThan(50) ? View.VISIBLE : View.GONE);
        holder.moreCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeLineListener != null) {
                    timeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            }
        });
    }

    /**
     * Rebuilt from the item on bind and after every toggleLike, so the count, thumb state and name
     * list follow the item's current fields.
     */
    private void bindLikes(final TimeLineViewHolder holder, final TimeLineItem item, final int position) {
        final ArrayList<GrowPathLike> likeList = item.getZanList();

        holder.likeCountView.setText(item.getGoodCount() + "");


        // setLike and setUnlike only set the thumb's shown state; the model change happens in
        // toggleLike, which runs from the thumb view's OnThumbUpListener below.
        if (item.isLiked()) {
            holder.thumbUpView.setLike();
        } else {
            holder.thumbUpView.setUnlike();
        }

        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    if (item.isLiked()) {
                        holder.thumbUpView.UnLike();
                    } else {
                        holder.thumbUpView.Like();
                    }
                }
            }
        });
        // isSelect is not consulted: toggleLike decides the direction from item.isLiked(), so each
        // callback flips the item's current state.
        holder.thumbUpView.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
            @Override
            public void onThumbUp(boolean isSelect) {
                toggleLike(holder, position, item);
            }
        });


        if (item.hasFavort()) {
            // The total count is passed alongside the names because it is kept separately on the
            // item, changed through changeGoodCount rather than derived from the list.
            holder.likeAdapter.setLikes(likeList, item.getGoodCount());
            holder.likeAdapter.refreshText();
            holder.favortListView.setVisibility(View.VISIBLE);

            holder.likeAdapter.setClickListener(new FavortAdapter.LikeClickListener() {
                @Override
                public void onLikeClick(GrowPathLike like, int index) {
                    if (timeLineListener != null) {
                        JSONObject params = new JSONObject();
                        params.put("userCode", like.getUserId());
                        params.put("userAccountType", like.getUserAccountType());
                        params.put("studentUserId", like.getFamilyUserId());
                        timeLineListener.redirect(position, params,
                                TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });

            holder.likeRoot.setVisibility(View.VISIBLE);
        } else {
            holder.likeRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Items with isTeacherDaiFa false show the source label to everyone; teacher-posted ones show
     * it only when the current user code passes isValidCodePrefix.
     */
    private boolean canViewSource(TimeLineItem mItem) {
        // 老师排版成教师可见
        boolean isTeacher = AccountPreferences.isValidCodePrefix(permissionListener.getCurrentUserCode());
        return !mItem.isTeacherDaiFa() || isTeacher;
    }

    private boolean isClassPhoto(TimeLineItem mItem) {
        return mItem.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }

    /**
     * Never true in admin mode; otherwise true when the logged-in user matches either the item's
     * user id or its publish user id.
     */
    private boolean canCollectOrShare(TimeLineItem mItem) {
        return !adminMode &&
                (AccountPreferences.isSameUserCode(context, mItem.getUserId())
                        || AccountPreferences.isSameUserCode(context, mItem.getPublishUserId()));
    }

    /**
     * getPublishUserId is not checked here, so an item matching the logged-in user only on its
     * publish user id counts both as another user's and as collectable, and its menu offers both
     * collect and share.
     */
    private boolean isOtherUsersItem(TimeLineItem mItem) {
        return adminMode || !AccountPreferences.isSameUserCode(context, mItem.getUserId());
    }

    /**
     * Mirrors the three conditions showItemActions uses, one per menu option.
     */
    private boolean canShowMoreMenu(TimeLineItem mItem) {
        return isOtherUsersItem(mItem) || canCollectOrShare(mItem) || mItem.isCanDelete();
    }

    /**
     * Updates the item before reporting: flips isZan, adjusts the good count, edits the name list,
     * rebinds the like views, then calls praise with the previous isZan value. synchronized holds
     * the adapter's monitor for the whole update.
     */
    private synchronized void toggleLike(final TimeLineViewHolder holder, final int position,
                                         final TimeLineItem item) {
        final ArrayList<GrowPathLike> likeList = item.getZanList();
        boolean removeFavort = item.isLiked();

        Account mLoginUserInfo = permissionListener.getLoginUserInfo();

        // isZan is read before the flip; if isLiked is true the item is set to 0 and praise
        // receives the old value, telling the listener which direction was taken.
        int isZan = item.getIsZan();
        item.setIsZan(removeFavort ? 0 : 1);
        item.changeGoodCount(!removeFavort);

        if (removeFavort) {
            // Scans the whole list and keeps the last index whose user id matches the logged-in
            // user; with no match index stays -1 and nothing is removed, while isZan and the count
            // have already changed. indexOf returns the first equal element, so among equal
            // duplicates the first is found.
            int index = -1;
            for (GrowPathLike like : likeList) {
                index = AccountPreferences.isSameUserCode(context, like.getUserId()) ? likeList.indexOf(like) : index;
            }
            if (index > -1) {
                likeList.remove(index);
            }
        } else {
            // 自己添加点赞
            GrowPathLike like = new GrowPathLike();
            // The new entry goes to the front with the login user id and the true name, with the
            // relationship appended when it is non-empty; a name X and relationship Y give XY.
            like.setUserId(mLoginUserInfo.getUserId());
            String relation = mLoginUserInfo.getRelationship();
            String trueName = !StringUtils.isEmpty(relation) ? mLoginUserInfo.getTrueName() + mLoginUserInfo.getRelationship() : mLoginUserInfo.getTrueName();
            like.setTrueName(trueName);
            likeList.add(0, like);
        }

        // Rebinding reapplies the count and thumb state from the item and re-registers the click
        // listeners with the same position.
        bindLikes(holder, item, position);

        if (this.timeLineListener != null) {
            this.timeLineListener.praise(position, isZan);
        }
    }

    /**
     * Builds a Comment from the login account, appends it to the item, bumps the count and rebinds
     * before notifying the listener, so the comment appears at once. A non-null comment makes it a
     * reply and adds the target fields; the entry is marked with setIsCanDetele(1).
     */
    private void sendComment(final TimeLineViewHolder holder, final Comment comment, String content,
                             final int position, final TimeLineItem item) {
        boolean replyFlag = comment != null;
        Account mLoginUserInfo = permissionListener.getLoginUserInfo();

        Comment comment1 = new Comment();

        final String relation = mLoginUserInfo.getRelationship();
        String trueName = !StringUtils.isEmpty(relation) ? mLoginUserInfo.getTrueName() + mLoginUserInfo.getRelationship() : mLoginUserInfo
                .getTrueName();

        if (replyFlag) {
            comment1.setTargetUserId(comment.getUserId());
            comment1.setTargetUserName(comment.getTrueName());
        }

        comment1.setUserId(mLoginUserInfo.getUserId());
        comment1.setTrueName(trueName);
        comment1.setContext(content);
        comment1.setFamilyUserId(mLoginUserInfo.getFamilyStudentUserId());
        comment1.setUserAccountType(mLoginUserInfo.getUserAccountType());
        comment1.setIsCanDetele(1);

        // Appended at the end of the list, unlike likes, which go to the front.
        item.getCommentList().add(comment1);
        item.changeCommentCount(true);

        bindComments(holder, item, position);

        if (this.timeLineListener != null) {
            JSONObject params = new JSONObject();
            params.put("target", item.getId());
            params.put("userid", mLoginUserInfo.getUserId());
            params.put("studentUserId", mLoginUserInfo.getFamilyStudentUserId());
            params.put("userAccountType", mLoginUserInfo.getUserAccountType());
            params.put("content", content);

            // Reply target ids depend on the target's account type: for type 1 targetuserid takes
            // the family user id and targetStudentUserId the user id; otherwise targetuserid is
            // the user id and targetStudentUserId is empty.
            if (replyFlag) {
                params.put("targetUserAccountType", comment.getUserAccountType());
                if (comment.getUserAccountType() == 1) {
                    params.put("targetuserid", comment.getFamilyUserId());
                    params.put("targetStudentUserId", comment.getUserId());
                } else {
                    params.put("targetuserid", comment.getUserId());
                    params.put("targetStudentUserId", "");
                }
            }

            params.put("category", AppUtil.getCategory(item.getCategory()));

            this.timeLineListener.commentAdd(position, 0, params);
        }
    }

    /**
     * Shared by post content, comments and the resend icon: the label list decides which actions
     * show, and whether comment is null decides whether delete removes a comment or the whole
     * post. A call while the dialog is showing only dismisses it, and a null or empty list shows
     * nothing.
     */
    private void showCommentActions(final TimeLineViewHolder holder, final int position, final int commentIndex,
                                    final TimeLineItem item, final Comment comment, List<ActionItem> actions) {

        if (commentActionDialog == null) {
            commentActionDialog = new ActionBottomDialog(context);
        }

        if (commentActionDialog.isShowing()) {
            commentActionDialog.dismiss();
        } else {
            if (actions != null && actions.size() > 0) {
                commentActionDialog.setDataList(actions);
                commentActionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int index, ActionItem actionItem) {
                        // Handlers switch on the label text, so these strings must match those put
                        // into the action lists exactly; a label with no case does nothing.
                        switch (actionItem.text) {
                            case "删除":
                                // The listener is told first, then the comment is removed locally
                                // from the adapter and from the item found in data at position;
                                // any exception, such as an index out of range, is swallowed and
                                // the rest of the block is skipped.
                                if (comment != null) {
                                    if (timeLineListener != null) {
                                        JSONObject params = new JSONObject();
                                        params.put("targetId", item.getId());
                                        params.put("id", comment.getId());
                                        timeLineListener.commentDel(position, commentIndex, params);
                                    }

                                    try {
                                        // The adapter removal is followed by a full refill in
                                        // bindComments, so the shown list ends up matching the
                                        // item's comment list.
                                        holder.commentAdapter.removeItem(commentIndex);
                                        ((TimeLineItem) data.get(position)).getCommentList().remove(commentIndex);
                                        item.changeCommentCount(false);
                                        bindComments(holder, item, position);
                                    } catch (Exception e) {
                                    }
                                } else {
                                    if (timeLineListener != null) {
                                        timeLineListener.delete(position);
                                    }
                                }
                                break;

                            case "复制":
                                // Copies the comment's text when a comment was passed, else the
                                // post's own text.
                                String copyContent = comment != null ? comment.getContext() : item.getContext();
                                AppUtil.copyText(context, copyContent);
                                break;

                            case "重发":
                                // Resend needs a connection; with one, the state icon gives way to
                                // the progress bar until the next bind resets it, and the redirect
                                // carries an empty params object. Without one only a toast
                                // appears.
                                if (NetworkUtil.isNetworkConnected(context)) {
                                    holder.stateProgressBar.setVisibility(View.VISIBLE);
                                    holder.stateIcon.setVisibility(View.GONE);

                                    if (timeLineListener != null) {
                                        JSONObject params = new JSONObject();
                                        timeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_RESEND);
                                    }
                                } else {
                                    CommonToast.showToast(context, R.drawable.bg_prompt_tip, context.getString(R.string.network_not_connected));
                                }
                                break;
                        }
                    }
                });
                // This dialog shows centered, with no title and no cancel button, unlike the item
                // menu.
                commentActionDialog.setShowTitle(false);
                commentActionDialog.setShowCancelBtn(false);
                commentActionDialog.show(false, Gravity.CENTER);
            }
        }
    }

    /**
     * Builds the menu fresh on each open from isOtherUsersItem, canCollectOrShare and isCanDelete;
     * for example, in normal mode a deletable item whose user id and publish user id both belong
     * to someone else gets collect and delete but not share.
     */
    private void showItemActions(final TimeLineItem item, final int position,
                                 final TimeLineViewHolder holder) {
        if (itemActionDialog == null) {
            itemActionDialog = new ActionBottomDialog(context);
        }

        if (itemActionDialog.isShowing()) {
            itemActionDialog.dismiss();
        } else {
            List<ActionItem> actions = new ArrayList<ActionItem>();

            if (isOtherUsersItem(item)) {
                actions.add(new ActionItem(R.color.common_color_333333, "收藏"));
            }

            if (canCollectOrShare(item)) {
                actions.add(new ActionItem(R.color.common_color_333333, "分享"));
            }

            if (item.isCanDelete()) {
                actions.add(new ActionItem(R.color.common_color_f46337, "删除"));
            }

            if (actions.size() > 0) {
                itemActionDialog.setDataList(actions);
                itemActionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int index, ActionItem actionItem) {
                        switch (actionItem.text) {
                            case "删除":
                                if (timeLineListener != null) {
                                    timeLineListener.delete(position);
                                }
                                break;

                            case "分享":
                                if (timeLineListener != null) {
                                    timeLineListener.share(position, 2);
                                }
                                break;

                            case "收藏":
                                if (timeLineListener != null) {
                                    timeLineListener.collect(position);
                                }
                                break;
                        }
                    }
                });
                // Shown at the bottom with a cancel button, unlike the centered comment menu.
                itemActionDialog.setShowTitle(false);
                itemActionDialog.setShowCancelBtn(true);
                itemActionDialog.show(true, Gravity.BOTTOM);
            }
        }
    }
}
