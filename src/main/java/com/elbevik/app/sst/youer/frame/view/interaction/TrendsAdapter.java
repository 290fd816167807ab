/*
 * Binds TimeLineItem posts into a RecyclerView feed. Each row uses one shared layout plus a
 * ViewStub section chosen by view type, which holds either an image grid, a video thumbnail or a
 * growth-archive card. bindView fills the header, media, rating, source/state, likes and comments
 * in turn. Likes, new comments and comment deletions change the item in place and rebind at once
 * before telling OnTimeLineListener. Other actions (open, delete, hide, audit, collect, share,
 * resend) only pass the position to that listener. Permission checks go through
 * OnTimeLinePermissionListener, which is called without null checks, so it must be set before rows
 * are bound.
 */
package com.elbevik.app.sst.youer.frame.view.interaction;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.SdkVersionUtil;
import com.elbevik.android.common.util.BitmapUtil;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CircleImageView;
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

public class TrendsAdapter extends BaseRecyclerAdapter {

    /**
     * Used for resources, colors, dialogs and the current-account checks in AccountPreferences.
     */
    private Context context;

    /**
     * Created on first use by showCommentMenu and reused for every row's copy, delete and resend
     * menus, so only one such menu exists at a time.
     */
    private ActionBottomDialog actionDialog;

    /**
     * Shared by showMoreMenu and showAuditMenu; if it is already open, a tap from either button
     * dismisses it instead of opening the other menu.
     */
    private ActionBottomDialog itemDialog;

    /**
     * Receives every navigation and data action. Each call site checks it for null, so without it
     * taps change only the local state.
     */
    private OnTimeLineListener listener;

    /**
     * Answers role, admin and space-type questions and gives the logged-in Account; several paths
     * read it without a null check.
     */
    private OnTimeLinePermissionListener permissionListener;

    /**
     * 13dp converted to pixels once in the constructor and passed to createShapeDrawable for every
     * category label background.
     */
    private int strokeWidth;

    /**
     * Every view type goes through inflateViewHolder, so each holder matches the stub section its
     * type needs.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The casts hold because holders come only from inflateViewHolder and the constructor takes
     * only TimeLineItem data.
     */
    @Override
    protected void bindItem(ViewHolderHelper holder, Object item) {
        bindView(((TrendsViewHolder) holder), ((TimeLineItem) item));
    }

    public TrendsAdapter(Context context, List<TimeLineItem> data) {
        super(data);
        this.context = context;
        // Converted once here so binding does not repeat the density conversion for each label.
        strokeWidth = NetworkUtil.dip2px(context, 13f);
    }

    public void setOnTimeLineListener(OnTimeLineListener listener) {
        this.listener = listener;
    }

    public void setOnTimeLinePermissionListener(OnTimeLinePermissionListener listener) {
        this.permissionListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list this returns 1, which inflateViewHolder treats as the default case
        // and inflates no stub section. Otherwise the item's own type picks the section.
        return data.size() > 0 ? ((TimeLineItem) data.get(position)).getYouErItemType() : 1;
    }

    public TrendsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Every type shares this row layout; only the stub content differs.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_youer_trends, parent, false);
        TrendsViewHolder holder = new TrendsViewHolder(view, viewType);

        // A ViewStub can be inflated only once, which is why this happens at creation time. The
        // section fields are filled only for the matching type and stay null for all other
        // holders.
        switch (viewType) {
            case 2: // images
                holder.differenceStub.setLayoutResource(R.layout.list_item_youer_trends_image);
                View inflatedImage = holder.differenceStub.inflate();
                holder.imageRoot = inflatedImage.findViewById(R.id.ll_trends_image_root);
                holder.imageGrid = (MultiImageView) inflatedImage.findViewById(R.id.miv_trends_pic);
                break;
            case 3: // video
                holder.differenceStub.setLayoutResource(R.layout.list_item_youer_trends_video);
                View inflatedVideo = holder.differenceStub.inflate();
                holder.videoRoot = inflatedVideo.findViewById(R.id.fl_trends_video_root);
                holder.videoThumb = (ColorFilterImageView) inflatedVideo.findViewById(R.id.iv_trends_video);
                break;
            case 5: // growth archives
                holder.differenceStub.setLayoutResource(R.layout.list_item_youer_trends_growth_archives);
                View inflatedVideo1 = holder.differenceStub.inflate();
                holder.growthRoot = inflatedVideo1.findViewById(R.id.ll_trends_growth_archives_root);
                holder.growthTitle = (TextView) inflatedVideo1.findViewById(R.id.tv_trends_grow_archive_title);
                holder.growthPic = (ImageView) inflatedVideo1.findViewById(R.id.iv_trends_grow_archive_pic);
                break;
            // Any other type, including 1 from an empty list, leaves the stub uninflated and all
            // section fields null.
            default:
                break;
        }
        return holder;
    }

    /**
     * Runs the section binders in a fixed order, each inside its own try block, so an exception in
     * one section is printed and the rest of the row is still bound.
     */
    protected void bindView(final TrendsViewHolder holder, final TimeLineItem item) {
        // indexOf gives the first matching index, or -1 if the item is not in the list. Every
        // click callback bound below captures this value and reports it to the listener.
        final int position = data.indexOf(item);
        try {
            bindHeader(holder, item, position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This switches on the same item type that getItemViewType returned, so each binder only
        // touches the section fields its holder filled.
        try {
            switch (item.getYouErItemType()) {
                case 2:
                    bindImages(holder, item, position);
                    break;
                case 3:
                    bindVideo(holder, item, position);
                    break;
                case 5:
                    bindGrowth(holder, item, position);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            bindRating(holder, item, position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            bindSource(holder, item, position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            bindLikes(holder, item, position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            bindComments(holder, item, position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the grid only when the item has images. A tap sends the whole list plus the tapped
     * index to the photo preview.
     */
    private void bindImages(final TrendsViewHolder holder, final TimeLineItem item, final int position) {
        if (item.hasImages()) {
            final ArrayList<String> imageList = item.getImageList();
            // The count argument is the full list size, so the grid is told to lay out all the
            // images.
            holder.imageGrid.setList(imageList, imageList.size());
            holder.imageRoot.setVisibility(View.VISIBLE);
            holder.imageGrid.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // local (file://) images are not opened in the preview
                    if ((imageList.size() <= 0 || !imageList.get(0).startsWith("file://")) && listener != null) {
                        JSONObject object = new JSONObject();
                        object.put("imageList", imageList);
                        object.put("index", pos);
                        listener.redirect(position, object, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                    }
                }
            });
        } else {
            holder.imageRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the thumbnail with the large-image options. A tap sends only the video URL for
     * preview.
     */
    private void bindVideo(final TrendsViewHolder holder, final TimeLineItem item, final int position) {
        if (item.hasVideo()) {
            ImageLoader.getInstance().displayImage(item.getVideoPic(), holder.videoThumb, ImageOptionsUtil.optImageBig());
            holder.videoRoot.setVisibility(View.VISIBLE);
            // The listener captures this item and position, and binding the row again replaces it.
            holder.videoThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        JSONObject object = new JSONObject();
                        object.put("videoUrl", item.getVideoUrl());
                        listener.redirect(position, object, TimeLineRedirectEnum.REDIRECT_VIDEO_PREVIEW);
                    }
                }
            });
        } else {
            holder.videoRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the growth card only when isCZDA() is true; tapping the picture redirects with no
     * payload.
     */
    private void bindGrowth(final TrendsViewHolder holder, final TimeLineItem item, final int position) {
        if (item.isCZDA()) {
            holder.growthRoot.setVisibility(View.VISIBLE);
            holder.growthTitle.setText(item.getTitle());
            ImageLoader.getInstance().displayImage(item.getPhotoUrl(), holder.growthPic, ImageOptionsUtil.optImageSmall());
            holder.growthPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CZDA);
                    }
                }
            });
        } else {
            holder.growthRoot.setVisibility(View.GONE);
        }
    }


    /**
     * The annotation covers the setBackground call, which runs only behind the
     * SdkVersionUtil.hasJellyBean() check below.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindHeader(final TrendsViewHolder holder, final TimeLineItem item, final int position) {

        String avatarUserCode;
        // For items where isTeacherDaiFa() is true, a teacher client keys the default avatar on
        // the publisher's id and everyone else keys it on the item's user id. The avatar click
        // below uses the same rule. Because of short-circuiting, the permission listener is only
        // asked when the item is of that kind.
        if (item.isTeacherDaiFa() && permissionListener.isAppClientTeacher())
            avatarUserCode = item.getPublishUserId();
        else
            avatarUserCode = item.getUserId();
        // The user code goes into the placeholder options, so the default avatar depends on the
        // chosen id.
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar, ImageOptionsUtil.optDefaultUserHead(avatarUserCode));
        holder.userName.setText(item.getTruename());

        // A result of 0 or less means no role icon, so the right-hand drawable is cleared, which
        // also removes an icon left from a recycled row.
        int teacherRoleRes = AppUtil.getTeacherUserRoleIcon(item.getUserType(), true);
        Drawable right = teacherRoleRes > 0 ? context.getResources().getDrawable(teacherRoleRes) : null;
        holder.userName.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);

        // Converted here, before the date and category work, but applied to contentText only
        // further down.
        SpannableString spannableString = ExpressionUtil.getExpression(context, item.getContext(), false);
        String createTime = item.getSendDate();
        // If parsing or formatting throws, the raw sendDate string stays in createTime and is
        // shown as is.
        try {
            createTime = DateUtils.format(DateUtils.parse(createTime), "yyyy年MM月dd日");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        holder.createTime.setText(createTime);

        // The label color and the shape drawable both come from the category's color resource, so
        // the border and text match.
        if (!StringUtils.isEmpty(item.getCategoryName())) {
            holder.categoryLabel.setText(item.getCategoryName());
            holder.categoryLabel.setVisibility(View.VISIBLE);
            int textColor = AppUtil.getTextColorIdByCategory(item.getCategory());
            holder.categoryLabel.setTextColor(context.getResources().getColor(textColor));
            // A new drawable is built on every bind, so recycled rows never share one background
            // between labels.
            GradientDrawable drawable = ViewUtils.createShapeDrawable(context, 2, strokeWidth, textColor, R.color.transparent);
            // setBackground needs API 16; older devices use the deprecated setBackgroundDrawable.
            if (SdkVersionUtil.hasJellyBean()) {
                holder.categoryLabel.setBackground(drawable);
            } else {
                holder.categoryLabel.setBackgroundDrawable(drawable);
            }
        } else {
            holder.categoryLabel.setVisibility(View.GONE);
        }

        // The text view is hidden when the converted text is empty, so a post with only media
        // shows no blank line.
        holder.contentText.setText(spannableString);
        holder.contentText.setVisibility(StringUtils.isEmpty(spannableString.toString()) ? View.GONE : View.VISIBLE);
        // Long press offers copy only. Passing a null comment makes showCommentMenu copy the post
        // text instead of a comment.
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                List<ActionItem> dataList = new ArrayList<>();
                dataList.add(new ActionItem(R.color.common_color_333333, "复制"));
                showCommentMenu(holder, position, 0, item, null, dataList);
                return true;
            }
        });
        // Sends the user-space payload. studentUserId always comes from getFamilyUserId, while
        // userCode follows the same publisher rule as the avatar placeholder.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    String userCode = permissionListener.isAppClientTeacher() && item.isTeacherDaiFa() ? item.getPublishUserId() : item.getUserId();
                    JSONObject object = new JSONObject();
                    object.put("userCode", userCode);
                    object.put("userAccountType", item.getUserAccountType());
                    object.put("studentUserId", item.getFamilyUserId());
                    listener.redirect(position, object, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                }
            }
        });

    }


    /**
     * The stars show only for items where isTeacherDaiFa() is true and the reward count is above
     * zero; every other case hides the bar so recycled rows don't keep old ratings.
     */
    private void bindRating(TrendsViewHolder holder, TimeLineItem item, final int position) {
        if (item.isTeacherDaiFa()) {
            if (item.getRewardsStartCount() > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.starRatingBar.getLayoutParams();
                // The bar is sized from the star drawable's height plus 2 pixels. For example, a
                // 40-pixel star gives a 42-pixel bar.
                layoutParams.height = BitmapUtil.getDrawableSize(context, R.drawable.icon_star_def)[1] + 2;
                holder.starRatingBar.setLayoutParams(layoutParams);

                holder.starRatingBar.setVisibility(View.VISIBLE);
                holder.starRatingBar.setRating(item.getRewardsStartCount());
            } else {
                holder.starRatingBar.setVisibility(View.GONE);
            }
        } else {
            holder.starRatingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the source line, the pending-audit label, the more button and the upload/resend state.
     * Order matters because the upload block at the end can override the operateRoot visibility
     * set by the audit block.
     */
    private void bindSource(final TrendsViewHolder holder, final TimeLineItem item, final int position) {

        // The prefix is hidden only when canViewItem returns false.
        holder.comeFromPrefix.setVisibility(canViewItem(item) ? View.VISIBLE : View.GONE);
        holder.comeFrom.setText(item.getFrom());
        // Class-photo items get a different source color, and only they react to a tap below.
        holder.comeFrom.setTextColor(context.getResources().getColor(isClassPhoto(item) ? R.color.common_color_ffa200 : R.color.tab_normal_xiaoxue));
        holder.comeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getCategory() == PublishCategory.CLASSPHOTO.getValue() && listener != null) {
                    listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                }
            }
        });

        // Items awaiting audit hide the operation bar and show the pending label, and tapping that
        // label opens the audit menu.
        if (item.isCanAudit()) {
            holder.operateRoot.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText("待审核");
        } else {
            holder.operateRoot.setVisibility(View.VISIBLE);
            holder.stateText.setVisibility(View.GONE);
        }
        // Because isOthersItem is true exactly when the ownership checks in canManageItem fail,
        // one of the two is always true, so the button shows for every item not awaiting audit.
        holder.moreButton.setVisibility(showsMoreMenu(item) ? View.VISIBLE : View.GONE);
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fast-double-click guard stops a quick second tap from toggling the shared
                // dialog closed right after it opens.
                if (!ViewUtils.isFastDoubleClick()) {
                    showMoreMenu(item, position, holder);
                }
            }
        });
        holder.stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastDoubleClick()) {
                    showAuditMenu(item, position, holder);
                }
            }
        });

        // Resets the spinner that the resend action turns on, so a rebound row starts without it.
        holder.stateProgress.setVisibility(View.GONE);
        // An uploaded item always ends with a visible operation bar, even if the audit block above
        // hid it.
        if (item.isUploaded()) {
            holder.operateRoot.setVisibility(View.VISIBLE);
            holder.stateIcon.setVisibility(View.GONE);
        } else {
            // Local batch data with resend type 0 hides both the bar and the retry icon. Any other
            // unsent item keeps the bar's space with INVISIBLE and shows the icon that opens
            // resend/delete.
            if (item.getResendType() == 0 && AppUtil.isLocalBatchData(item)) {
                holder.operateRoot.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.GONE);
            } else {
                holder.operateRoot.setVisibility(View.INVISIBLE);
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.stateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<ActionItem> dataList = new ArrayList<>();
                        dataList.add(new ActionItem(R.color.common_color_333333, "重发"));
                        dataList.add(new ActionItem(R.color.common_color_f46337, "删除"));
                        showCommentMenu(holder, position, 0, item, null, dataList);
                    }
                });
            }
        }
    }


    /**
     * Binds the comment counter, the inline comment list and the more-comments link. sendComment
     * and comment deletion call this again to refresh the row after changing the item.
     */
    private void bindComments(final TrendsViewHolder holder, final TimeLineItem item, final int position) {

        // Shows getObjectCount() as the comment count. sendComment and the delete action change it
        // through changeCommentCount.
        holder.commentCountText.setText(item.getObjectCount() + "");
        holder.commentCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the holder's own CommentDialog. The send listener is replaced on every
                // open, so a sent text always goes to the item and position from the latest bind.
                if (!ViewUtils.isFastDoubleClick() && !holder.commentDialog.isShowing()) {
                    // A null reply target makes sendComment post a top-level comment with no
                    // target fields.
                    holder.commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                        @Override
                        public void onClickSend(String text) {
                            sendComment(holder, null, text, position, item);
                        }
                    });
                    holder.commentDialog.setTextHint("评论");
                    holder.commentDialog.show();
                }
            }
        });

        // The adapter is attached and refilled on every bind, so a recycled row shows only this
        // item's comments.
        if (item.hasComment()) {
            holder.commentListView.setAdapter(holder.commentAdapter);
            holder.commentAdapter.clear();
            holder.commentAdapter.addAll(item.getCommentList());
            holder.commentListView.setVisibility(View.VISIBLE);
            // List-level click handlers are cleared because taps on comments are handled through
            // the CommentAdapter listener set just below.
            holder.commentListView.setOnItemClickListener(null);
            holder.commentListView.setOnItemLongClickListener(null);
            holder.commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
                @Override
                public void onCommentClick(int index, final Comment comment, CommentAdapter adapter) {
                    if (!ViewUtils.isFastDoubleClick() && permissionListener != null) {
                        // For account type 1 the comment's family user id is treated as the
                        // author; otherwise its user id is. Tapping your own comment does nothing.
                        String userId = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                        if (!AccountPreferences.isSameUserCode(context, userId)) {
                            if (!holder.commentDialog.isShowing()) {
                                holder.commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                    @Override
                                    public void onClickSend(String text) {
                                        sendComment(holder, comment, text, position, item);
                                    }
                                });
                                // The hint shows the name of the person being replied to; sending
                                // passes that comment as the reply target.
                                holder.commentDialog.setTextHint("回复 " + comment.getTrueName() + "：");
                                holder.commentDialog.show();
                            }
                        }
                    }
                }

                @Override
                public void onCommentLongClick(int index, final Comment comment, CommentAdapter adapter) {
                    // Copy is always offered; delete is added only when the comment allows it, and
                    // showCommentMenu uses the index to remove that entry.
                    List<ActionItem> dataList = new ArrayList<>();
                    dataList.add(new ActionItem(R.color.common_color_333333, "复制"));
                    if (comment.isCanDelete()) {
                        dataList.add(new ActionItem(R.color.common_color_f46337, "删除"));
                    }
                    showCommentMenu(holder, position, index, item, comment, dataList);
                }

                @Override
                public void onNameClick(SpannableString name, String userCode, String studentUserId, int userAccountType, CommentAdapter adapter) {
                    if (listener != null) {
                        JSONObject object = new JSONObject();
                        object.put("userCode", userCode);
                        object.put("userAccountType", userAccountType);
                        object.put("studentUserId", studentUserId);
                        listener.redirect(position, object, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            holder.commentRoot.setVisibility(View.VISIBLE);
        } else {
            holder.commentRoot.setVisibility(View.GONE);
        }

        // The link shows only when hasMoreThan(50) is true and opens the full detail view.
        holder.moreCommentText.setVisibility(item.hasMoreThan(50) ? View.VISIBLE : View.GONE);
        holder.moreCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            }
        });
    }

    /**
     * Binds the like count, the thumb state and the liker list. toggleLike calls this again after
     * changing the item so the row updates before any reply from the server.
     */
    private void bindLikes(final TrendsViewHolder holder, final TimeLineItem item, final int position) {

        // The same list object is read here and changed by toggleLike, so the FavortAdapter shows
        // the changed list after a rebind.
        final ArrayList<GrowPathLike> growPathLikeArrayList = item.getZanList();

        // Shows getGoodCount() as the like count; toggleLike changes it through changeGoodCount.
        holder.likeCountText.setText(item.getGoodCount() + "");
        if (item.isLiked()) {
            holder.thumbUpView.setLike();
        } else {
            holder.thumbUpView.setUnlike();
        }
        // This click only plays the thumb view's Like/UnLike. The item data changes in the
        // OnThumbUpListener below.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastDoubleClick()) {
                    if (item.isLiked()) {
                        holder.thumbUpView.UnLike();
                    } else {
                        holder.thumbUpView.Like();
                    }
                }
            }
        });
        // toggleLike decides from item.isLiked(), not from the isLike argument.
        holder.thumbUpView.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
            @Override
            public void onThumbUp(boolean isLike) {
                toggleLike(holder, position, item);
            }
        });
        // The adapter gets the list plus the total count, because the list on the item may hold
        // fewer entries than getGoodCount().
        if (item.hasFavort()) {
            // Each liker's user id, account type and family user id become the user-space payload.
            holder.favortAdapter.setLikes(growPathLikeArrayList, item.getGoodCount());
            holder.favortAdapter.refreshText();
            holder.favortListView.setVisibility(View.VISIBLE);
            holder.favortAdapter.setClickListener(new FavortAdapter.LikeClickListener() {
                @Override
                public void onLikeClick(GrowPathLike like, int index) {
                    if (listener != null) {
                        JSONObject object = new JSONObject();
                        object.put("userCode", like.getUserId());
                        object.put("userAccountType", like.getUserAccountType());
                        object.put("studentUserId", like.getFamilyUserId());
                        listener.redirect(position, object, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            holder.likeRoot.setVisibility(View.VISIBLE);
        } else {
            holder.likeRoot.setVisibility(View.GONE);
        }
    }


    /**
     * Returns false only for items where isTeacherDaiFa() is true when the current user code fails
     * AccountPreferences.isValidCodePrefix; every other case returns true.
     */
    private boolean canViewItem(TimeLineItem item) {
        boolean result = true;
        boolean isAdmin = AccountPreferences.isValidCodePrefix(permissionListener.getCurrentUserCode());
        if (item.isTeacherDaiFa() && !isAdmin) {
            result = false;
        }
        return result;
    }

    private boolean isClassPhoto(TimeLineItem item) {
        return item.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }

    /**
     * Hidden for items awaiting audit; otherwise shown when any delete, hide, collect or share
     * action applies.
     */
    private boolean showsMoreMenu(TimeLineItem growthPath) {
        return !growthPath.isCanAudit() && (growthPath.isCanDelete() || growthPath.isCanHide() || isOthersItem(growthPath) || canManageItem(growthPath));
    }

    /**
     * Starts from ownership: true if the current account matches the item's user id or its
     * publisher id. In space type 2, a teacher client can also manage everything if admin, or else
     * items whose user id starts with 3, 4 or 5. For example, a non-admin teacher in space type 2
     * can manage an item by user id "4…" but not one by "2…". Other space types keep only the
     * ownership result.
     */
    private boolean canManageItem(TimeLineItem growthPath) {
        boolean canDelete = true;

        if (AccountPreferences.isSameUserCode(context, growthPath.getUserId())) {
            canDelete = true;
        } else if (AccountPreferences.isSameUserCode(context, growthPath.getPublishUserId())) {
            canDelete = true;
        } else {
            canDelete = false;
        }

        // The space-type checks can only turn the result to true, never back to false.
        if (permissionListener.getSpaceType() == 2) {
            if (permissionListener.isAppClientTeacher()) {
                if (permissionListener.isAdmin()) {
                    canDelete = true;
                } else {
                    if (growthPath.getUserId().startsWith("3")
                            || growthPath.getUserId().startsWith("4")
                            || growthPath.getUserId().startsWith("5")) {
                        canDelete = true;
                    }
                }
            }
        } else if (permissionListener.getSpaceType() == 3) {
        }
        return canDelete;
    }

    // true when the item was neither written nor published by the current user
    private boolean isOthersItem(TimeLineItem growthPath) {
        // Checks the same two ids as the first part of canManageItem, with the opposite outcome.
        return !AccountPreferences.isSameUserCode(context, growthPath.getUserId()) &&
                !AccountPreferences.isSameUserCode(context, growthPath.getPublishUserId());
    }

    /**
     * Flips the like state on the item right away and rebinds, then reports the old state to the
     * listener. The method is synchronized on the adapter, so two toggles cannot change the same
     * list at the same time.
     */
    private synchronized void toggleLike(TrendsViewHolder holder, int position, TimeLineItem item) {
        ArrayList<GrowPathLike> growPathLikeArrayList = item.getZanList();
        boolean isLike = item.isLiked();
        Account userInfo = permissionListener.getLoginUserInfo();
        // Saved before setIsZan changes it, so praise() gets the state from before the tap.
        int likeBefor = item.getIsZan();
        //修改数据源，界面点赞、取消赞立即生效
        item.setIsZan(isLike ? 0 : 1);
        // The count moves in the new direction: +1 when liking, -1 when unliking.
        item.changeGoodCount(!isLike);
        // To unlike, the loop checks every entry and keeps the index of the last one that matches
        // the current account, then removes that single entry. If nothing matches, the index stays
        // -1 and the list is left as it is.
        if (isLike) {
            int index = -1;
            for (GrowPathLike like : growPathLikeArrayList) {
                if (AccountPreferences.isSameUserCode(context, like.getUserId())) {
                    index = growPathLikeArrayList.indexOf(like);
                }
            }
            if (index > -1) {
                growPathLikeArrayList.remove(index);
            }

        } else {
            // A new like holds only a user id and a display name, and is put first in the list.
            GrowPathLike like = new GrowPathLike();
            like.setUserId(userInfo.getUserId());
            // The name is the true name with the relationship added directly, with no separator.
            // For example, "A" with relationship "B" gives "AB". With no relationship it is just
            // "A".
            like.setTrueName(StringUtils.isEmpty(userInfo.getRelationship()) ? userInfo.getTrueName() : (userInfo.getTrueName() + userInfo.getRelationship()));
            growPathLikeArrayList.add(0, like);
        }
        // Rebinding updates the count, the thumb and the liker list from the changed item.
        bindLikes(holder, item, position);
        if (listener != null) {
            listener.praise(position, likeBefor);
        }
    }


    /**
     * Adds the comment to the item locally and rebinds so it shows at once, then sends the payload
     * through commentAdd. A non-null reply target turns it into a reply.
     */
    private void sendComment(TrendsViewHolder holder, final Comment replyTargetComment, String text, int position, final TimeLineItem item) {
        // True when this is a reply to an existing comment, despite the variable's name.
        boolean isComment = replyTargetComment != null;
        Account userInfo = permissionListener.getLoginUserInfo();
        final Comment comment = new Comment();
        // Builds the display name the same way as toggleLike: true name plus relationship when one
        // is set.
        String name = StringUtils.isEmpty(userInfo.getRelationship()) ? userInfo.getTrueName() : (userInfo.getTrueName() + userInfo.getRelationship());
        if (isComment) {
            // The local target fields always take the target's user id, while the server payload
            // below picks the id by account type.
            comment.setTargetUserId(replyTargetComment.getUserId());
            comment.setTargetUserName(replyTargetComment.getTrueName());
        }
        comment.setUserId(userInfo.getUserId());
        comment.setTrueName(name);
        comment.setContext(text);
        comment.setFamilyUserId(userInfo.getFamilyStudentUserId());
        comment.setUserAccountType(userInfo.getUserAccountType());
        // Marks the new comment as deletable, so a long press on it offers delete before the
        // server replies.
        comment.setIsCanDetele(1);

        // Appended to the item's own list, so the next bind shows it at the end.
        List<Comment> comments = item.getCommentList();
        comments.add(comment);
        item.changeCommentCount(true);
        // Rebinding refills the comment adapter from the item's list, which now holds the new
        // entry.
        bindComments(holder, item, position);
        if (listener != null) {
            JSONObject object = new JSONObject();
            object.put("target", item.getId());
            object.put("userid", userInfo.getUserId());
            object.put("studentUserId", userInfo.getFamilyStudentUserId());
            object.put("userAccountType", userInfo.getUserAccountType());
            object.put("content", text);
            if (isComment) {
                object.put("targetUserAccountType", replyTargetComment.getUserAccountType());
                // For account type 1 the family user id is sent as targetuserid and the user id as
                // targetStudentUserId, the same mapping onCommentClick uses to find the author.
                // Other types send the user id and an empty student id.
                if (replyTargetComment.getUserAccountType() == 1) {
                    object.put("targetuserid", replyTargetComment.getFamilyUserId());
                    object.put("targetStudentUserId", replyTargetComment.getUserId());
                } else {
                    object.put("targetuserid", replyTargetComment.getUserId());
                    object.put("targetStudentUserId", "");
                }
            }
            // The category value goes through AppUtil.getCategory before it is sent.
            object.put("category", AppUtil.getCategory(item.getCategory()));
            listener.commentAdd(position, 0, object);
        }
    }

    /**
     * Shows a centered menu on the shared actionDialog. A null comment means the actions apply to
     * the post itself; otherwise they apply to that comment at that index.
     */
    private void showCommentMenu(final TrendsViewHolder holder, final int position, final int index, final TimeLineItem item, final Comment comment, final List<ActionItem> dataList) {
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(context);
        }

        // If the dialog is already open, this call only closes it and shows nothing new.
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else {
            // A null or empty action list shows nothing.
            if (dataList != null && dataList.size() > 0) {
                actionDialog.setDataList(dataList);
                actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int pos, ActionItem actionItem) {
                        // Cases match on the label text, so a label added to a list must also get
                        // a case here.
                        switch (actionItem.text) {
                            case "复制":
                                String name = comment != null ? comment.getContext() : item.getContext();
                                AppUtil.copyText(context, name);
                                break;
                            case "删除":
                                if (comment != null) {
                                    // The entry is removed from both the adapter and the item's
                                    // list at the same position, then the count drops and the row
                                    // is rebound. Any exception is ignored so the server delete
                                    // below still goes out.
                                    try {
                                        holder.commentAdapter.removeItem(index);
                                        ((TimeLineItem) data.get(position)).getCommentList().remove(index);
                                        item.changeCommentCount(false);
                                        bindComments(holder, item, position);
                                    } catch (Exception ex) {
                                    }
                                    // The server call sends the post id and the comment id
                                    // together with the local index.
                                    if (listener != null) {
                                        JSONObject object = new JSONObject();
                                        object.put("targetId", item.getId());
                                        object.put("id", comment.getId());
                                        listener.commentDel(position, index, object);
                                    }
                                } else {
                                    // With no comment (the content long press or the state icon)
                                    // delete removes the whole item through the listener.
                                    if (listener != null) {
                                        listener.delete(position);
                                    }
                                }
                                break;
                            // Shows the spinner in place of the retry icon until bindSource runs
                            // again and hides it.
                            case "重发":
                                holder.stateProgress.setVisibility(View.VISIBLE);
                                holder.stateIcon.setVisibility(View.GONE);
                                if (listener != null) {
                                    JSONObject object = new JSONObject();
                                    // Resend passes an empty JSON object instead of null.
                                    listener.redirect(position, object, TimeLineRedirectEnum.REDIRECT_RESEND);
                                }
                                break;
                        }
                    }
                });
                actionDialog.setShowTitle(false);
                actionDialog.setShowCancelBtn(false);
                actionDialog.show(false, Gravity.CENTER);
            }
        }
    }

    /**
     * Builds the bottom menu for the more button: collect for other people's items, share for
     * items this account can manage, plus delete and hide when the item allows them.
     */
    private void showMoreMenu(final TimeLineItem item, final int position, final TrendsViewHolder holder) {
        if (itemDialog == null) {
            itemDialog = new ActionBottomDialog(context);
        }

        // A second tap while this shared dialog is open only closes it.
        if (itemDialog.isShowing()) {
            itemDialog.dismiss();
        } else {
            List<ActionItem> dataList = new ArrayList<>();
            // The same ownership checks as showsMoreMenu. One of the two is always true, so the
            // list is never empty here.
            if(isOthersItem(item)) {
                dataList.add(new ActionItem(R.color.common_color_333333, "收藏"));
            }
            if(canManageItem(item)) {
                dataList.add(new ActionItem(R.color.common_color_333333, "分享"));
            }
            if (item.isCanDelete()) {
                dataList.add(new ActionItem(R.color.common_color_f46337, "删除"));
            }
            if (item.isCanHide()) {
                dataList.add(new ActionItem(R.color.common_color_f46337, "隐藏"));
            }
            // Only a non-empty list gets a listener and is shown.
            if (dataList.size() > 0) {
                itemDialog.setDataList(dataList);
                itemDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    // Inside this callback, item is the ActionItem parameter, which hides the
                    // outer TimeLineItem; only position reaches the listener.
                    @Override
                    public void onItemClick(int index, ActionItem item) {
                        switch (item.text) {
                            case "收藏":
                                if (listener != null) {
                                    listener.collect(position);
                                }
                                break;
                            case "删除":
                                if (listener != null) {
                                    listener.delete(position);
                                }
                                break;
                            case "隐藏":
                                if (listener != null) {
                                    listener.hide(position);
                                }
                                break;
                            // Share sends 2 as the second argument.
                            case "分享":
                                if(listener != null) {
                                    listener.share(position, 2);
                                }
                                break;
                        }
                    }
                });
                itemDialog.setShowTitle(false);
                itemDialog.setShowCancelBtn(true);
                itemDialog.show(true, Gravity.BOTTOM);
            }
        }
    }

    /**
     * Offers approve and hide for items awaiting audit, on the same itemDialog as the more menu.
     */
    private void showAuditMenu(final TimeLineItem item, final int position, final TrendsViewHolder holder) {
        if (itemDialog == null) {
            itemDialog = new ActionBottomDialog(context);
        }

        // Dismisses the open dialog even if it was opened by the more button.
        if (itemDialog.isShowing()) {
            itemDialog.dismiss();
        } else {
            // If the item can no longer be audited the list stays empty and no dialog is shown.
            List<ActionItem> dataList = new ArrayList<>();
            if (item.isCanAudit()) {
                dataList.add(new ActionItem(R.color.common_color_f46337, "审核通过"));
                dataList.add(new ActionItem(R.color.common_color_f46337, "隐藏该信息"));
            }

            if (dataList.size() > 0) {
                itemDialog.setDataList(dataList);
                itemDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int index, ActionItem item) {
                        switch (item.text) {
                            case "审核通过":
                                if (listener != null) {
                                    listener.audit(position);
                                }
                                break;
                            case "隐藏该信息":
                                if (listener != null) {
                                    listener.hide(position);
                                }
                                break;
                        }
                    }
                });
                itemDialog.setShowTitle(false);
                itemDialog.setShowCancelBtn(true);
                itemDialog.show(true, Gravity.BOTTOM);
            }
        }
    }


    /**
     * Holds every view of one feed row. The shared views are looked up in field initializers; the
     * stub section fields are set later by inflateViewHolder.
     */
    public static class TrendsViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {
        /**
         * Java runs field initializers after super(itemView) returns, so findView can use the root
         * view stored by the base holder.
         */
        CircleImageView avatar = (CircleImageView) findView(R.id.iv_trends_usericon);
        TextView userName = (TextView) findView(R.id.tv_trends_username);
        TextView contentText = (TextView) findView(R.id.tv_trends_content);
        TextView createTime = (TextView) findView(R.id.tv_trends_createtime);
        TextView categoryLabel = (TextView) findView(R.id.tv_trends_category);
        TextView comeFromPrefix = (TextView) findView(R.id.tv_trends_comefrom_txt);
        TextView comeFrom = (TextView) findView(R.id.tv_trends_comefrom);
        TextView commentCountText = (TextView) findView(R.id.tv_trends_comment);
        TextView likeCountText = (TextView) findView(R.id.tv_trends_like);
        LinearLayout likeLayout = (LinearLayout) findView(R.id.ll_trends_like);
        ThumbUpView thumbUpView = (ThumbUpView) findView(R.id.tp_trends_like);
        TextView stateText = (TextView) findView(R.id.tv_trends_state);
        ImageView moreButton = (ImageView) findView(R.id.iv_trends_more);
        ImageView stateIcon = (ImageView) findView(R.id.iv_trends_state);
        ViewStub differenceStub = (ViewStub) findView(R.id.viewstub_difference);
        RatingBar starRatingBar = (RatingBar) findView(R.id.rb_trends_star);
        ProgressBar stateProgress = (ProgressBar) findView(R.id.pb_trends_state);
        FavortListView favortListView = (FavortListView) findView(R.id.flv_trends_like);
        /**
         * Created in the constructor with this row's context and attached to the favort list view
         * there; bindLikes only refills it.
         */
        FavortAdapter favortAdapter;
        CustomListView commentListView = (CustomListView) findView(R.id.lv_trends_comment);
        CommentAdapter commentAdapter;
        View commentRoot = findView(R.id.ll_coment_root);
        View likeRoot = findView(R.id.ll_like_root);
        View operateRoot = findView(R.id.ll_trends_operate);
        TextView moreCommentText = (TextView) findView(R.id.tv_trends_morecomment);

        /**
         * These stay null unless inflateViewHolder inflated the matching stub section for this
         * holder's view type.
         */
        View imageRoot;
        MultiImageView imageGrid;
        View videoRoot;
        ColorFilterImageView videoThumb;
        View growthRoot;
        TextView growthTitle;
        ImageView growthPic;

        /**
         * One dialog per row. bindComments swaps its send listener before each show so replies go
         * to the right comment.
         */
        CommentDialog commentDialog;

        /**
         * The viewType argument is not read here; the stub section is chosen in inflateViewHolder.
         */
        public TrendsViewHolder(View itemView, int viewType) {
            super(itemView);
            // Both adapters are built once per holder and reused across binds.
            favortAdapter = new FavortAdapter(itemView.getContext(), 0);
            commentAdapter = new CommentAdapter(itemView.getContext());
            favortListView.setAdapter(favortAdapter);
            commentDialog = new CommentDialog(itemView.getContext());
        }
    }

}
