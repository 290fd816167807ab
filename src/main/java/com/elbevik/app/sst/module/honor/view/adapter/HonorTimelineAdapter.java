/*
 * Renders a RecyclerView list of timeline posts (text, date, category tag, image grid, likes and
 * comments) and turns user taps into local model changes plus callbacks to an OnTimeLineListener.
 * bindItem runs five bind steps over one holder, and the like and comment paths change the
 * TimeLineItem in place before re-running their own bind step, so the row updates before the
 * listener is told. Each holder owns its own comment adapter, like adapter and comment input
 * dialog. The two action-menu dialogs are created lazily and shared by every row. The listener may
 * be null, and every callback site checks it first.
 */
package com.elbevik.app.sst.module.honor.view.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.SdkVersionUtil;
import com.elbevik.android.common.util.StringUtils;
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
import com.elbevik.app.sst.common.popup.inputbox.CommentDialog;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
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

public class HonorTimelineAdapter extends BaseRecyclerAdapter {

    private Activity activity;

    private Account account;

    private PublishCategory category;

    /**
     * 13 dp converted to pixels once, using the activity's density, and passed to
     * createShapeDrawable when a category label background is built.
     */
    private int strokeWidth;

    /**
     * Receives redirects, like, comment, delete and collect events. It stays null until
     * setOnTimeLineListener is called, and each use is guarded, so without it taps only change
     * local state.
     */
    private OnTimeLineListener listener;

    public HonorTimelineAdapter(Activity activity, List<TimeLineItem> datas, PublishCategory category, Account account) {
        super(datas);

        this.activity = activity;
        this.account = account;
        this.category = category;
        strokeWidth = NetworkUtil.dip2px(activity, 13.0F);
    }

    public void setOnTimeLineListener(OnTimeLineListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void bindItem(BaseRecyclerAdapter.ViewHolderHelper viewHolder, Object data) {
        // Casts the base adapter's untyped holder and data to this adapter's types. It relies on
        // every holder coming from createItemViewHolder and every list element being a
        // TimeLineItem.
        bindItem((ViewHolder) viewHolder, (TimeLineItem) data);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The same row layout is inflated for every viewType; the type returned by getItemViewType
        // does not pick a different layout here.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_xiaoxue_timeline, parent, false);
        ViewHolder holder = new ViewHolder(itemView);

        // The stub is inflated once per holder, so every row carries the image section. bindImages
        // then only toggles its visibility rather than inflating again on recycle.
        holder.viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
        View imageView = holder.viewStub.inflate();
        holder.imageRoot = imageView.findViewById(R.id.ll_trends_image_root);
        holder.imageGrid = (MultiImageView) imageView.findViewById(R.id.miv_trends_pic);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is non-empty the type comes from the item itself; on an empty list the
        // fallback is 1.
        return data.size() > 0 ? ((TimeLineItem) data.get(position)).getXiaoXueItemType() : 1;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void bindItem(final ViewHolder holder, final TimeLineItem item) {
        // indexOf returns the first element equal to item, or -1 if it is absent. This position is
        // captured by every listener created below and sent back to the listener as the row index.
        final int position = data.indexOf(item);
        // The order matters only in that each step fully resets the views it owns, because
        // recycled holders keep their last row's visibility and listeners.
        bindContent(holder, item, position);
        bindImages(holder, item, position);
        bindActions(holder, item, position);
        bindLikes(holder, item, position);
        bindComments(holder, item, position);
    }

    // 绑定图片数据
    private void bindImages(final ViewHolder holder, final TimeLineItem item, final int position) {
        if (item.hasImages()) {
            final ArrayList<String> imageList = item.getImageList();
            // The second argument is the full list size, so the grid receives every image URL of
            // the item.
            holder.imageGrid.setList(imageList, imageList.size());
            holder.imageRoot.setVisibility(View.VISIBLE);
            // The closure keeps this bind's imageList and adapter position. The grid's own index
            // is passed as "index" so the preview can open at the tapped image, for example image
            // 2 of 5 gives index 2.
            holder.imageGrid.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position2) {
                    if (listener != null) {
                        JSONObject vars = new JSONObject();
                        vars.put("imageList", imageList);
                        vars.put("index", position2);
                        listener.redirect(position, vars, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                    }
                }
            });
        } else {
            // Hides the whole image root so a recycled holder does not show the previous post's
            // pictures.
            holder.imageRoot.setVisibility(View.GONE);
        }
    }

    // 绑定主体内容
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindContent(final ViewHolder holder, final TimeLineItem item, final int position) {
        // The post text is run through the expression converter, which yields a SpannableString.
        // It is later checked for emptiness through toString().
        SpannableString strText = ExpressionUtil.getExpression(activity, item.getContext(), false);
        String strTime = item.getSendDate();
        try {
            // getWeekNames is expected to give two strings: element 0 goes to the Chinese week
            // view and element 1 to the English one. Any other length leaves both views unchanged.
            String[] ary = DateUtils.getWeekNames(strTime);
            // Reformats the send date into a year-month-day pattern. If parsing or formatting
            // throws, the catch leaves strTime as the raw send date string, which is then shown as
            // is.
            strTime = DateUtils.formatDate(DateUtils.parseDate(strTime), "yyyy年MM月dd日");
            if (ary != null && ary.length == 2) {
                holder.weekChineseView.setText(ary[0]);
                holder.weekEnglishView.setText(ary[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpannableString strCreateTime = AppUtil.getSpannableTextView(strTime, 16, 13, true, false);
        holder.createTimeView.setText(strCreateTime);

        // 分类标签
        String categoryName = item.getXiaoXueCategoryName();
        // A label appears only for a non-empty category name that differs from the adapter's own
        // category. For example, on a page built for category "A", an item tagged "A" hides the
        // label and an item tagged "B" shows it.
        if (!StringUtils.isEmpty(categoryName) && !category.getName().equals(categoryName)) {
            holder.categoryView.setText(categoryName);
            holder.categoryView.setVisibility(View.VISIBLE);
            // One color resource drives both the text color and the drawable built below, so the
            // label's text and shape share a color.
            int colorId = AppUtil.getXiaoXueTextColorIdByCategory(item.getCategory());
            holder.categoryView.setTextColor(activity.getResources().getColor(colorId));
            GradientDrawable backgroup = ViewUtils.createShapeDrawable(activity, 2,
                    strokeWidth, colorId, R.color.transparent);
            // View.setBackground exists only from API 16 (Jelly Bean); older devices use the
            // deprecated setBackgroundDrawable with the same drawable.
            if (SdkVersionUtil.hasJellyBean()) {
                holder.categoryView.setBackground(backgroup);
            } else {
                holder.categoryView.setBackgroundDrawable(backgroup);
            }
        } else {
            holder.categoryView.setVisibility(View.GONE);
        }

        // 动态正文
        holder.contentView.setText(strText);
        holder.contentView.setVisibility(StringUtils.isEmpty(strText.toString()) ? View.GONE : View.VISIBLE);
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<ActionItem> itemList = new ArrayList<ActionItem>();
                itemList.add(new ActionItem(R.color.common_color_333333, "复制"));
                // Long-pressing the post body offers only the copy action. The comment is null and
                // the comment index is 0, so showCommentMenu copies the item's own text.
                showCommentMenu(holder, position, 0, item, null, itemList);
                return true;
            }
        });
    }

    // 绑定评论区域
    private void bindComments(final ViewHolder holder, final TimeLineItem item, final int position) {
        // Shows the item's object count as text; the string concatenation converts the number.
        holder.commentCountView.setText(item.getObjectCount() + "");
        holder.commentCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // The dialog is per holder, so a second tap while it is open does nothing. The
                    // send listener is replaced on each open so it always targets the row bound
                    // most recently.
                    if (!holder.commentDialog.isShowing()) {
                        holder.commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                            @Override
                            public void onClickSend(String strContent) {
                                // A null comment means a top-level comment with no reply target;
                                // see addComment.
                                addComment(holder, null, strContent, position, item);
                            }
                        });
                        holder.commentDialog.setTextHint("评论");
                        holder.commentDialog.show();
                    }
                }
            }
        });

        // 评论列表
        if (item.hasComment()) {
            // The comment adapter is attached only when comments exist. It is cleared before
            // refilling so a recycled holder never mixes two posts' comments.
            holder.commentListView.setAdapter(holder.commentAdapter);
            holder.commentAdapter.clear();
            holder.commentAdapter.addAll(item.getCommentList());
            holder.commentListView.setVisibility(View.VISIBLE);
            // The list view's own click handlers are removed so taps are handled only by the
            // CommentAdapter callbacks set below.
            holder.commentListView.setOnItemClickListener(null);
            holder.commentListView.setOnItemLongClickListener(null);
            holder.commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
                @Override
                public void onCommentClick(int index, final Comment comment, CommentAdapter adapter) {
                    if (!ViewUtils.isFastClick()) {
                        // The id compared with the current user depends on the account type: type
                        // 1 uses the family user id, any other type uses the user id. Tapping your
                        // own comment therefore opens no reply box.
                        String strUserCode = (comment.getUserAccountType() == 1) ? comment.getFamilyUserId() : comment.getUserId();
                        if (!AccountPreferences.isSameUserCode(activity, strUserCode)) {
                            if (!holder.commentDialog.isShowing()) {
                                holder.commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                    @Override
                                    public void onClickSend(String strContent) {
                                        addComment(holder, comment, strContent, position, item);
                                    }
                                });
                                holder.commentDialog.setTextHint("回复 " + comment.getTrueName() + "：");
                                holder.commentDialog.show();
                            }
                        }
                    }
                }

                @Override
                public void onCommentLongClick(int index, final Comment comment, CommentAdapter adapter) {
                    List<ActionItem> itemList = new ArrayList<ActionItem>();
                    itemList.add(new ActionItem(R.color.common_color_333333, "复制"));
                    // The delete action is added only when the comment's user id matches the
                    // logged-in user; copy is always offered.
                    if (AccountPreferences.isSameUserCode(activity, comment.getUserId())) {
                        itemList.add(new ActionItem(R.color.common_color_f46337, "删除"));
                    }
                    showCommentMenu(holder, position, index, item, comment, itemList);
                }

                @Override
                public void onNameClick(SpannableString span, String userCode, String userAccountId, int type, CommentAdapter adapter) {
                    // Tapping a name opens that user's space unless the name belongs to the
                    // current user.
                    if (!AccountPreferences.isSameUserCode(activity, userCode) && listener != null) {
                        JSONObject vars = new JSONObject();
                        vars.put("userCode", userCode);
                        listener.redirect(position, vars, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            holder.commentRootLayout.setVisibility(View.VISIBLE);
        } else {
            holder.commentRootLayout.setVisibility(View.GONE);
        }

        // The "more comments" link appears only when the item reports more than 15 comments. It
        // leads to the detail page with no extra variables.
        holder.moreCommentView.setVisibility(item.hasMoreThan(15) ? View.VISIBLE : View.GONE);
        holder.moreCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            }
        });
    }

    // 绑定赞按钮和赞子区域
    private void bindLikes(final ViewHolder holder, final TimeLineItem item, final int position) {
        ArrayList<GrowPathLike> zanList = item.getZanList();
        // The count shown comes from getGoodCount, not from the size of zanList; the two are
        // passed separately to the like adapter below.
        holder.likeCountView.setText(item.getGoodCount() + "");
        if (item.isLiked()) {
            // Puts the thumb view in the state matching the model on every bind, so recycled rows
            // do not keep another post's liked state.
            holder.thumbUpView.setLike();
        } else {
            holder.thumbUpView.setUnlike();
        }

        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // Tapping the surrounding layout only drives the thumb view's Like or UnLike.
                    // The item itself changes only in toggleLike, reached from the onThumbUp
                    // callback registered below.
                    if (item.isLiked()) {
                        holder.thumbUpView.UnLike();
                    } else {
                        holder.thumbUpView.Like();
                    }
                }
            }
        });

        holder.thumbUpView.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
            @Override
            public void onThumbUp(boolean like) {
                toggleLike(holder, position, item);
            }
        });

        // 赞列表
        if (item.hasFavort()) {
            // The like adapter gets both the visible likers and the total count, and refreshText
            // rebuilds its text from them.
            holder.favortAdapter.setLikes(zanList, item.getGoodCount());
            holder.favortAdapter.refreshText();
            holder.favortListView.setVisibility(View.VISIBLE);
            holder.favortAdapter.setClickListener(new FavortAdapter.LikeClickListener() {
                @Override
                public void onLikeClick(GrowPathLike growPathLike, int index) {
                    if (listener != null) {
                        JSONObject vars = new JSONObject();
                        vars.put("userCode", growPathLike.getUserId());
                        listener.redirect(position, vars, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            holder.likeRootLayout.setVisibility(View.VISIBLE);
        } else {
            holder.likeRootLayout.setVisibility(View.GONE);
        }
    }

    // 绑定动态状态
    private void bindActions(final ViewHolder holder, final TimeLineItem item, final int position) {
        // Every row hides the come-from text and name, the progress bar and the state icon, and
        // shows the operate layout, whatever the item's state.
        holder.comeFromTextView.setVisibility(View.GONE);
        holder.comeFromView.setVisibility(View.GONE);

        // The "more" button appears only when the item can be deleted or collected. showMoreMenu
        // builds its menu from the same two flags, so a visible button never opens an empty menu.
        holder.moreButton.setVisibility(canShowMore(item) ? View.VISIBLE : View.GONE);
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // 显示更多按钮菜单
                    showMoreMenu(item, position, holder);
                }
            }
        });

        holder.stateProgress.setVisibility(View.GONE);
        holder.operateLayout.setVisibility(View.VISIBLE);
        holder.stateIcon.setVisibility(View.GONE);
    }

    // 判断是否有更多按钮
    private boolean canShowMore(TimeLineItem item) {
        return item.isCanDelete() || item.isCanCollect();
    }

    // 赞操作
    private synchronized void toggleLike(ViewHolder holder, int position, TimeLineItem item) {
        ArrayList<GrowPathLike> zanList = item.getZanList();

        boolean isLiked = item.isLiked();           // 是否已赞
        // The old zan value is kept before flipping because it is what listener.praise receives
        // below.
        int isZan = item.getIsZan();                // 赞状态
        // Flips the state locally first. For example, a liked item gets isZan 0 and its count goes
        // down by one; an unliked item gets isZan 1 and its count goes up by one.
        item.setIsZan(isLiked ? 0 : 1);             // 赞状态取反
        item.changeGoodCount(!isLiked);           // +1或-1

        // 移除或添加用户数据
        if (isLiked) {
            int newIndex = -1;
            // Scans the whole list and keeps the index of the last entry whose user id matches the
            // current user, or -1 if none match. indexOf returns the first element equal to that
            // entry.
            for (GrowPathLike like : zanList) {
                newIndex = AccountPreferences.isSameUserCode(activity, like.getUserId())
                        ? zanList.indexOf(like) : newIndex;
            }
            if (newIndex > -1) {
                zanList.remove(newIndex);
            }
        } else {
            // The new entry is built from the account's id and name and placed at index 0, so the
            // current user is listed first among the likers.
            GrowPathLike like = new GrowPathLike();
            like.setUserId(account.getUserId());
            like.setTrueName(account.getTrueName());
            zanList.add(0, like);
        }

        // Rebinds only the like views, so the count, thumb state and liker list reflect the change
        // immediately.
        bindLikes(holder, item, position);
        if (listener != null) {
            listener.praise(position, isZan);
        }
    }

    // 评论
    private void addComment(final ViewHolder holder, Comment comment,
                            String strContent, int position, TimeLineItem item) {
        // A non-null comment means this is a reply; its author becomes the target user id and name
        // on the new entry.
        boolean isTargetUser = comment != null;

        Comment entity = new Comment();
        if (isTargetUser) {
            entity.setTargetUserId(comment.getUserId());
            entity.setTargetUserName(comment.getTrueName());
        }
        entity.setUserId(account.getUserId());
        entity.setTrueName(account.getTrueName());
        entity.setContext(strContent);
        entity.setFamilyUserId(account.getFamilyStudentUserId());
        entity.setUserAccountType(account.getUserAccountType());
        // The locally built entry is marked deletable, so its author's long-press menu can offer
        // delete right away.
        entity.setIsCanDetele(1);

        // The new comment is appended to the item's own list and the count is raised by one before
        // rebinding, so it shows before the listener acts.
        item.getCommentList().add(entity);
        item.changeCommentCount(true);

        bindComments(holder, item, position);
        if (listener != null) {
            JSONObject vars = new JSONObject();
            vars.put("target", item.getId());
            vars.put("userid", account.getUserId());
            vars.put("studentUserId", account.getFamilyStudentUserId());
            vars.put("userAccountType", account.getUserAccountType());
            vars.put("content", strContent);
            if (isTargetUser) {
                vars.put("targetUserAccountType", comment.getUserAccountType());
                // For a type-1 target the family user id goes to targetuserid and the comment's
                // user id to targetStudentUserId; for other types the user id is the target and
                // the student id is empty.
                if (comment.getUserAccountType() == 1) {
                    vars.put("targetuserid", comment.getFamilyUserId());
                    vars.put("targetStudentUserId", comment.getUserId());
                } else {
                    vars.put("targetuserid", comment.getUserId());
                    vars.put("targetStudentUserId", "");
                }
            }
            vars.put("category", AppUtil.getCategory(item.getCategory()));
            // The second argument is fixed at 0 for every added comment.
            listener.commentAdd(position, 0, vars);
        }
    }

    /**
     * Both dialogs are created once per adapter and shared by every row; each show call replaces
     * their item list and click listener.
     */
    private ActionBottomDialog actionDialog;
    private ActionBottomDialog moreDialog;

    // 弹出评论回调菜单
    private void showCommentMenu(final ViewHolder holder,
                                 final int position, final int commentPosition,
                                 final TimeLineItem item, final Comment comment, List<ActionItem> itemList) {
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(activity);
        }
        // A call while the dialog is open closes it instead of opening a new menu. A null or empty
        // item list shows nothing.
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else if (itemList != null && itemList.size() > 0) {
            actionDialog.setDataList(itemList);
            actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                @Override
                public void onItemClick(int pos, ActionItem actionItem) {
                    String strText = actionItem.text;
                    // Actions are told apart by their label text, so these strings must match the
                    // labels built in bindContent and bindComments.
                    if (strText.equals("删除")) {
                        if (comment != null) {
                            // The listener is told about the deletion before the local lists
                            // change. It receives the item id and the comment id.
                            if (listener != null) {
                                JSONObject vars = new JSONObject();
                                vars.put("targetId", item.getId());
                                vars.put("id", comment.getId());
                                listener.commentDel(position, commentPosition, vars);
                            }

                            // 删除
                            try {
                                // Removes the comment from the holder's adapter and then from the
                                // item in data at the bound position, lowers the count and
                                // rebinds. If either removal throws, the remaining steps are
                                // skipped and the exception is dropped.
                                holder.commentAdapter.removeItem(commentPosition);
                                ((TimeLineItem) data.get(position)).getCommentList().remove(commentPosition);
                                item.changeCommentCount(false);

                                // 重新绑定评论区域
                                bindComments(holder, item, position);
                            } catch (Exception e) {
                            }
                        }
                    } else if (strText.equals("复制")) {
                        // With no comment (a long press on the post body) the post's own text is
                        // copied; otherwise the comment's text is copied.
                        String strCopy = (comment != null) ? comment.getContext() : item.getContext();
                        AppUtil.copyText(activity, strCopy);
                    }
                }
            });
            actionDialog.setShowTitle(false);
            actionDialog.setShowCancelBtn(false);
            // The comment menu is shown centered with no title and no cancel button, unlike the
            // more menu below.
            actionDialog.show(false, Gravity.CENTER);
        }
    }

    // 显示更多菜单（收藏或删除）
    private void showMoreMenu(final TimeLineItem item, final int position, ViewHolder holder) {
        if (moreDialog == null) {
            moreDialog = new ActionBottomDialog(activity);
        }
        if (moreDialog.isShowing()) {
            moreDialog.dismiss();
        } else {
            List<ActionItem> itemList = new ArrayList<ActionItem>();
            // Delete comes first and collect second, each only when the item allows it.
            if (item.isCanDelete()) {
                itemList.add(new ActionItem(R.color.common_color_f46337, "删除"));
            }
            if (item.isCanCollect()) {
                itemList.add(new ActionItem(R.color.common_color_333333, "收藏"));
            }
            if (itemList.size() > 0) {
                moreDialog.setDataList(itemList);
                moreDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int pos, ActionItem actionItem) {
                        // Switches on the label strings, which must stay identical to the labels
                        // added just above.
                        switch (actionItem.text) {
                            case "删除":
                                // 删除动态
                                if (listener != null) {
                                    // Delete and collect are only reported to the listener by
                                    // position; this adapter does not remove or change the item
                                    // itself.
                                    listener.delete(position);
                                }
                                break;
                            case "收藏":
                                // 收藏动态
                                if (listener != null) {
                                    listener.collect(position);
                                }
                                break;
                        }
                    }
                });
                moreDialog.setShowTitle(false);
                moreDialog.setShowCancelBtn(true);
                // Shown at the bottom with a cancel button, unlike the centered comment menu.
                moreDialog.show(true, Gravity.BOTTOM);
            }
        }
    }

    // ViewHolder for this adapter
    static class ViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {
        TextView contentView = (TextView) findView(R.id.tv_trends_content); // 内容
        TextView weekChineseView = (TextView) findView(R.id.tv_trends_week_chinise); // 周
        TextView weekEnglishView = (TextView) findView(R.id.tv_trends_week_english); // 周
        TextView createTimeView = (TextView) findView(R.id.tv_trends_createtime); // 时间
        TextView categoryView = (TextView) findView(R.id.tv_trends_category); // 分类显示
        TextView comeFromTextView = (TextView) findView(R.id.tv_trends_comefrom_txt); // 来自显示
        TextView comeFromView = (TextView) findView(R.id.tv_trends_comefrom); // 来自名称
        TextView commentCountView = (TextView) findView(R.id.tv_trends_comment); // 评论数量

        ImageView moreButton = (ImageView) findView(R.id.iv_trends_more);           // 更多按钮
        ImageView stateIcon = (ImageView) findView(R.id.iv_trends_state);           // 状态图标
        ViewStub viewStub = (ViewStub) findView(R.id.viewstub_difference);
        ProgressBar stateProgress = (ProgressBar) findView(R.id.pb_trends_state);                 // 发布中的等待

        FavortListView favortListView = (FavortListView) findView(R.id.flv_trends_like);      // 赞展开
        CustomListView commentListView = (CustomListView) findView(R.id.lv_trends_comment);     // 评论展开

        View operateLayout = findView(R.id.ll_trends_operate);
        View commentRootLayout = findView(R.id.ll_coment_root);                                // 评论布局根容器
        View likeRootLayout = findView(R.id.ll_like_root);                                    // 赞布局根容器
        TextView moreCommentView = (TextView) findView(R.id.tv_trends_morecomment);

        TextView likeCountView = (TextView) findView(R.id.tv_trends_like);                        // 赞数量
        LinearLayout likeLayout = (LinearLayout) findView(R.id.ll_trends_like);                   // 赞容器
        ThumbUpView thumbUpView = (ThumbUpView) findView(R.id.tp_trends_like);                    // 赞

        /**
         * Left null by the constructor; createItemViewHolder fills both from the inflated image
         * stub.
         */
        View imageRoot;
        MultiImageView imageGrid;

        FavortAdapter favortAdapter;
        CommentAdapter commentAdapter;

        CommentDialog commentDialog;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each holder gets its own adapters and dialog, so state from one row's comments or
            // likes stays inside that holder across recycles. The like adapter is attached to its
            // list here, while the comment adapter is attached in bindComments.
            favortAdapter = new FavortAdapter(itemView.getContext(), 0);
            commentAdapter = new CommentAdapter(itemView.getContext());
            favortListView.setAdapter(favortAdapter);

            commentDialog = new CommentDialog(itemView.getContext());
        }
    }
}
