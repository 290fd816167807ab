/*
 * Renders a list of timeline posts in a RecyclerView and turns taps on them into local updates
 * plus callbacks to an OnTimeLineListener. Each row inflates one shared layout and fills its
 * ViewStub once with a layout picked by the item's type, so a holder is tied to one type for life.
 * bindTimeLineItem then binds the header, the type-specific block, the operate bar, the likes and
 * the comments, each inside its own try/catch so a failure in one leaves the others bound. Likes,
 * comments and comment deletions change the TimeLineItem first, rebind only the affected section,
 * and then report to the listener with the row position. The two action dialogs, the audio player
 * and the voice animation are single instances shared by every row.
 */
package com.elbevik.app.sst.module.frame.view.trends;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.media.AudioPlayer;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.util.VersionUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.ThumbUpView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.popup.inputbox.CommentDialog;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.common.widget.ColorFilterImageView;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;
import com.elbevik.app.sst.module.timeline.model.PromoteClassroom;
import com.elbevik.app.sst.module.timeline.model.PromoteCourseware;
import com.elbevik.app.sst.module.timeline.model.PromoteHonor;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.youer.timeline.view.adapter.CommentAdapter;
import com.elbevik.app.sst.youer.timeline.view.adapter.FavortAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseRecyclerAdapter for the `data` list and the ViewHolderHelper type, and overrides
 * its bindItem hook to route each row into bindTimeLineItem.
 */
public class TrendsAdapter extends BaseRecyclerAdapter{

    /**
     * May stay null; every callback is guarded, so local changes such as likes and new comments
     * still appear but nothing is reported outward.
     */
    private OnTimeLineListener listener;
    private Activity activity;
    private Account account;

    /**
     * Created on first use and reused for every row; it serves long-press copy, comment delete and
     * the resend/delete menu of unsent posts.
     */
    private ActionBottomDialog commentActionDialog;
    /**
     * Created on first use and shared by showItemActionDialog and showAuditDialog, so at most one
     * of those menus is open at a time.
     */
    private ActionBottomDialog itemActionDialog;
    /**
     * One player for the whole list, so starting audio in one row and tapping another row's button
     * stops the playback instead of starting a second one.
     */
    private AudioPlayer audioPlayer;
    /**
     * Holds the animation from the row whose audio was started most recently; stop calls act on
     * this instance, whichever row's button is tapped.
     */
    private AnimationDrawable voiceAnimation;
    private boolean editMode;
    /**
     * Read once at construction; decides whether delegated posts show and link to the publisher's
     * id rather than the owner's id.
     */
    private boolean teacherAccount;
    /**
     * Pixel value of 13dp, computed once and used as the corner radius of the category badge
     * border.
     */
    private int cornerRadius;

    public TrendsAdapter(Activity context, List<TimeLineItem> data, Account account) {
        super(data);
        this.activity = context;
        this.account = account;
        this.teacherAccount = AppConfig.isTeacherAccount(activity);
        this.audioPlayer = new AudioPlayer();
        this.cornerRadius = NetworkUtil.dip2px(activity,13.0F);
    }

    public void setListener(OnTimeLineListener listener) {
        this.listener = listener;
    }

    public void setSchoolZone(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Types come from each item's getXiaoXueItemType; the value 1 is returned only when the list
     * is empty. Types not handled in createTrendsViewHolder get the plain layout with the stub
     * left uninflated.
     */
    @Override
    public int getItemViewType(int position) {
        return data.size() > 0 ? ((TimeLineItem) data.get(position)).getXiaoXueItemType(): 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TrendsViewHolder holder = createTrendsViewHolder(parent,viewType);
        return holder;
    }

    /**
     * A ViewStub can be inflated only once, so the type chosen here fixes which extra views the
     * holder has. Types 2 and 7 share the image layout, and any type without a case leaves every
     * type-specific field null. The cases in bindTimeLineItem must match these, or binding touches
     * null views.
     */
    public TrendsViewHolder createTrendsViewHolder(ViewGroup parent, int viewType){
        LayoutInflater lf = LayoutInflater.from(parent.getContext());
        View view = lf.inflate(R.layout.recycler_item_xiaoxue_trends, parent, false);
        TrendsViewHolder holder = new TrendsViewHolder(view,viewType);
        switch (viewType){
            case 2:
                holder.viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
                View view1 = holder.viewStub.inflate();
                holder.imageRoot = view1.findViewById(R.id.ll_trends_image_root);
                holder.imagesView = (MultiImageView) view1.findViewById(R.id.miv_trends_pic);
                break;
            case 3:
                holder.viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_video);
                View view2 = holder.viewStub.inflate();
                holder.videoRoot = view2.findViewById(R.id.fl_trends_video_root);
                holder.videoImage = (ColorFilterImageView) view2.findViewById(R.id.iv_trends_video);
                break;
            case 4:
                holder.viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_audio);
                View view3 = holder.viewStub.inflate();
                holder.audioRoot = view3.findViewById(R.id.ll_trends_audio_root);
                holder.audioButton = (ImageButton) view3.findViewById(R.id.ib_trends_audio_src);
                holder.audioLength = (TextView) view3.findViewById(R.id.tv_trends_audio_length);
                break;

            case 6:
                holder.viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_second_class);
                View view4 = holder.viewStub.inflate();
                holder.secondClassRoot = view4.findViewById(R.id.ll_trends_second_class_root);
                holder.secondClassPoster = (ImageView) view4.findViewById(R.id.iv_trends_second_class_poster);
                holder.secondClassTitle = (TextView) view4.findViewById(R.id.iv_trends_second_class_title);
                holder.secondClassDesc = (TextView) view4.findViewById(R.id.iv_trends_second_class_desc);
                break;
            // Honor posts reuse the image layout, so bindHonor fills imagesView and imageRoot just
            // as bindImages does.
            case 7:
                holder.viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
                View view6 = holder.viewStub.inflate();
                holder.imageRoot = view6.findViewById(R.id.ll_trends_image_root);
                holder.imagesView = (MultiImageView) view6.findViewById(R.id.miv_trends_pic);
                break;
            case 8:
                holder.viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_share_courseware);
                View view7 = holder.viewStub.inflate();
                holder.shareRoot = view7.findViewById(R.id.ll_trends_share_courseware_root);
                holder.sharePicture = (ColorFilterImageView) view7.findViewById(R.id.iv_trends_share_pic);
                holder.shareTitle = (TextView) view7.findViewById(R.id.iv_trends_share_title);
                holder.shareDesc = (TextView) view7.findViewById(R.id.iv_trends_share_desc);
                break;
            case 9:
                holder.viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_sync_class);
                View view8 = holder.viewStub.inflate();
                holder.syncClassRoot = view8.findViewById(R.id.ll_trends_sync_class_root);
                holder.syncClassPoster = (ImageView) view8.findViewById(R.id.iv_trends_sync_class_poster);
                holder.syncClassTitle = (TextView) view8.findViewById(R.id.iv_trends_sync_class_title);
                holder.syncClassDesc = (TextView) view8.findViewById(R.id.iv_trends_sync_class_desc);
                break;
        }
        return holder;
    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void bindItem(ViewHolderHelper h, Object object) {
        TrendsViewHolder holder = (TrendsViewHolder) h;
        TimeLineItem trendsItem = (TimeLineItem) object;
        bindTimeLineItem(holder, trendsItem);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void bindTimeLineItem(TrendsViewHolder holder, final TimeLineItem item) {
        // The position is looked up with indexOf, which uses the item's equals, and returns -1 if
        // the item is missing. Every click handler bound below captures this value, so it must be
        // refreshed by a rebind when rows move.
        final int position = data.indexOf(item);
        // Each section gets its own try/catch; an exception, for example from missing fields in
        // one item, is only logged and the later sections are still bound.
        try {
            bindHeader(holder, item, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Dispatches on the same type values used when the holder was created, so each case
            // touches only the views that its stub layout provided.
            switch (item.getXiaoXueItemType()) {
                case 2:
                    bindImages(holder, item, position);
                    break;
                case 3:
                    bindVideo(holder, item, position);
                    break;
                case 4:
                    bindAudio(holder, item, position);
                    break;
                case 6:
                    bindSecondClass(holder, item, position);
                    break;

                case 7:
                    bindHonor(holder, item, position);
                    break;
                case 8:
                    bindCourseware(holder, item, position);
                    break;
                case 9:
                    bindSyncClass(holder, item, position);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bindOperate(holder, item, position);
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
     * Shows the image grid when the item has images, otherwise hides its root so a recycled holder
     * doesn't show the previous item's images.
     */
    private void bindImages(TrendsViewHolder holder, final TimeLineItem item, final int position) {
        if (item.hasImages()) {
            final ArrayList<String> imageList = item.getImageList();
            holder.imagesView.setList(imageList, imageList.size());
            holder.imageRoot.setVisibility(View.VISIBLE);
            holder.imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    if(imageList.size() > 0 && imageList.get(0).startsWith("file://")) return;
                    if (listener != null){
                        JSONObject extra = new JSONObject();
                        // The preview receives the whole list plus the tapped index; for example,
                        // tapping the third of four images sends index 2 with all four URLs.
                        extra.put("imageList", imageList);
                        extra.put("index", Integer.valueOf(index));
                        listener.redirect(position, extra, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                    }
                }
            });

        } else {
            holder.imageRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the video's cover picture and forwards taps to the video preview with the item's video
     * URL; without a video the block is hidden.
     */
    private void bindVideo(TrendsViewHolder holder, final TimeLineItem item, final int position) {
        if (item.hasVideo()) {
            ImageLoader.getInstance().displayImage(item.getVideoPic(), holder.videoImage,
                    ImageOptionsUtil.optImageBig());
            holder.videoRoot.setVisibility(View.VISIBLE);
            holder.videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        JSONObject extra = new JSONObject();
                        extra.put("videoUrl", item.getVideoUrl());
                        listener.redirect(position, extra, TimeLineRedirectEnum.REDIRECT_VIDEO_PREVIEW);
                    }
                }
            });

        } else {
            holder.videoRoot.setVisibility(View.GONE);
        }
    }

    /**
     * The button toggles playback. If anything is playing it stops and the static icon is
     * restored; otherwise the animated drawable is set, started and the sound URL played.
     */
    private void bindAudio(final TrendsViewHolder holder, final TimeLineItem item, final int position) {
        if (item.hasAudio()) {
            holder.audioRoot.setVisibility(View.VISIBLE);
            holder.audioLength.setText(item.getAudioLenStr());
            holder.audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                        voiceAnimation.stop();
                        holder.audioButton.setImageResource(R.drawable.chatfrom_voice_playing);
                    } else {
                        holder.audioButton.setImageResource(R.drawable.voice_from_icon_anim);
                        // The AnimationDrawable is taken from the button after setting the
                        // animated resource, so the cast depends on voice_from_icon_anim being an
                        // animation-list drawable.
                        voiceAnimation = (AnimationDrawable) holder.audioButton.getDrawable();
                        voiceAnimation.start();
                        audioPlayer.play(item.getSoundUrl());
                        // The completion listener is set again on every play, so it always resets
                        // the row that started the current playback.
                        audioPlayer.setOnPlayCompleteListener(new AudioPlayer.OnPlayCompleteListener() {
                            @Override
                            public void onPlayComplete() {
                                voiceAnimation.stop();
                                holder.audioButton.setImageResource(R.drawable.chatfrom_voice_playing);
                            }
                        });
                    }
                }
            });
        } else {
            holder.audioRoot.setVisibility(View.GONE);
        }
    }


    /**
     * Binds a promoted classroom card; the title uses getZhuTiName and falls back to getTitle only
     * when that name is empty.
     */
    private void bindSecondClass(TrendsViewHolder holder, TimeLineItem item, final int position) {
        final Classroom secondClass = item.getSecondClassInfo();
        if (secondClass != null) {
            holder.secondClassRoot.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(secondClass.getImgUrl(), holder.secondClassPoster,
                    ImageOptionsUtil.optImageSmall());
            String title = StringUtils.isEmpty(secondClass.getZhuTiName())?secondClass.getTitle():secondClass.getZhuTiName();
            holder.secondClassTitle.setText(title);
            holder.secondClassDesc.setText(secondClass.getContext());

            holder.secondClassRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The redirect carries no extra data; the receiver is expected to look up the
                    // classroom through the position.
                    if (listener != null) {
                        listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CLASS_ROOM);
                    }
                }
            });

        } else {
            holder.secondClassRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a synchronized-class card. getDescription fills the title and getShowDesc the
     * description, and a tap opens the post detail rather than the classroom.
     */
    private void bindSyncClass(TrendsViewHolder holder, TimeLineItem item, final int position){
        final PromoteClassroom syncClass = item.getSynClassroomInfo();
        if (syncClass != null) {
            holder.syncClassRoot.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(syncClass.getImageUrl(), holder.syncClassPoster,
                    ImageOptionsUtil.optImageSmall());
            holder.syncClassTitle.setText(syncClass.getDescription());
            holder.syncClassDesc.setText(syncClass.getShowDesc());

            holder.syncClassRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                    }
                }
            });

        } else {
            holder.syncClassRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the honor's single image URL into a one-element list so the shared MultiImageView can
     * display it. No click listener is set here.
     */
    private void bindHonor(TrendsViewHolder holder, TimeLineItem item, int position){
        PromoteHonor item1 = item.getZouYHonorInfo();
        if(item1!=null){
            holder.imageRoot.setVisibility(View.VISIBLE);
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(item1.getImgUrl());
            holder.imagesView.setList(imageList,imageList.size());
            holder.imagesView.setVisibility(View.VISIBLE);
        }else{
            holder.imageRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the shared courseware card: cover image, description as title and getSize as the
     * second line. No click handling is attached.
     */
    private void bindCourseware(TrendsViewHolder holder, TimeLineItem item, int position){
        PromoteCourseware item1 = item.getSharingCourseWareInfo();
        if(item1!=null){
            holder.shareRoot.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item1.getConvImgUrl(), holder.sharePicture,
                    ImageOptionsUtil.optImageSmall());
            holder.shareTitle.setText(item1.getDescription());
            holder.shareDesc.setText(item1.getSize());
        }else{
            holder.shareRoot.setVisibility(View.GONE);
        }
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindHeader(final TrendsViewHolder holder, final TimeLineItem item, final int position) {
        // For a delegated post (isTeacherDaiFa) seen by a teacher account, the publisher's id
        // seeds the default avatar; every other case uses the owner's id. The avatar click below
        // applies the same rule.
        String userId = item.isTeacherDaiFa() && teacherAccount ? item.getPublishUserId() : item.getUserId();
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar,
                ImageOptionsUtil.optDefaultUserHead(userId));
        holder.userName.setText(item.getTruename());

        // A result of 0 or below means no role icon. drawable then stays null, which clears the
        // right-hand compound drawable left over from a recycled row.
        int userRoleType = AppUtil.getTeacherUserRoleIcon(item.getUserType(), false);
        Drawable drawable = null;
        if (userRoleType > 0) {
            drawable = activity.getResources().getDrawable(userRoleType);
        }
        holder.userName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        SpannableString content = ExpressionUtil.getExpression(activity, item.getContext(), false);
        String createTime = item.getSendDate();
        try {
            // Rewrites the send date into a year-month-day pattern; if parsing fails the raw
            // string from the item is shown unchanged.
            createTime = DateUtils.format(DateUtils.parse(createTime),"yyyy年MM月dd日");
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.createTime.setText(createTime);

        // The category badge is shown only when a category name exists. Its text colour and its
        // 2-unit rounded border both come from the colour resource mapped to the item's category.
        String category = item.getXiaoXueCategoryName();
        if(!StringUtils.isEmpty(category)){
            holder.category.setText(category);
            holder.category.setVisibility(View.VISIBLE);
            int textColorRes = AppUtil.getXiaoXueTextColorIdByCategory(item.getCategory());
            int textColor = activity.getResources().getColor(textColorRes);
            holder.category.setTextColor(textColor);
            GradientDrawable trendsBg =ViewUtils.createRoundedBorderDrawable(activity,2,cornerRadius, textColorRes, R.color.transparent);
            // setBackground needs API 16, so older devices go through the deprecated
            // setBackgroundDrawable with the same drawable.
            if(VersionUtils.isJellyBeanOrLater()){
                holder.category.setBackground(trendsBg);
            }else{
                holder.category.setBackgroundDrawable(trendsBg);
            }
        }else{
            holder.category.setVisibility(View.GONE);
        }

        holder.content.setText(content);
        // The content view is hidden when the expression-parsed text is empty, so posts with media
        // only take no text space.
        holder.content.setVisibility(StringUtils.isEmpty(content.toString()) ? View.GONE : View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press offers only the copy action. Passing a null comment and
                // commentPosition 0 makes the shared dialog act on the post text itself.
                List<ActionItem> textActions = new ArrayList<>();
                textActions.add(new ActionItem(R.color.common_color_333333, "复制"));
                showCommentActionDialog(holder, position, 0, item, null, textActions);
                return true;
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String userId = teacherAccount && item.isTeacherDaiFa() ?
                            item.getPublishUserId() : item.getUserId();
                    JSONObject extra = new JSONObject();
                    extra.put("userCode", userId);
                    listener.redirect(position, extra, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                }
            }
        });
    }

    private void bindComments(final TrendsViewHolder holder, final TimeLineItem item, final int position) {
        // The comment count text comes from getObjectCount, which addComment and comment deletion
        // adjust through changeCommentCount.
        holder.commentCount.setText("" + item.getObjectCount());

        holder.commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters rapid repeat taps, so the comment dialog isn't opened
                // twice.
                if (!ViewUtils.isFastDoubleClick()) {
                    showCommentDialog(holder, position, holder.commentDialog, null, item);
                }
            }
        });

        // The holder's comment adapter is attached and refilled on each bind; clearing first stops
        // comments of a previously bound item from staying in a recycled row.
        if (item.hasComment()) {
            holder.commentListView.setAdapter(holder.commentAdapter);
            holder.commentAdapter.clear();
            holder.commentAdapter.addAll(item.getCommentList());
            holder.commentListView.setVisibility(View.VISIBLE);
            // Row-level item listeners are cleared so taps reach only the CommentAdapter callbacks
            // set just below.
            holder.commentListView.setOnItemClickListener(null);
            holder.commentListView.setOnItemLongClickListener(null);
            holder.commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
                @Override
                public void onCommentClick(int commentPosition, Comment comment, CommentAdapter commentAdapter) {
                    if (!ViewUtils.isFastDoubleClick()) {
                        // For comments with account type 1 the family user id is compared against
                        // the current account; other comments use getUserId.
                        String userId = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                        // Own comments are not replied to
                        if (!AccountPreferences.isSameUserCode(activity, userId)) {
                            showCommentDialog(holder, position, holder.commentDialog, comment, item);
                        }
                    }
                }

                @Override
                public void onCommentLongClick(int commentPosition, Comment comment, CommentAdapter commentAdapter) {
                    List<ActionItem> itemMap = new ArrayList<>();
                    itemMap.add(new ActionItem(R.color.common_color_333333, "复制"));
                    // Delete is offered only when the comment's getUserId matches the signed-in
                    // user; everyone gets copy.
                    if (AccountPreferences.isSameUserCode(activity, comment.getUserId())) {
                        itemMap.add(new ActionItem(R.color.common_color_f46337, "删除"));
                    }
                    showCommentActionDialog(holder, position, commentPosition, item, comment, itemMap);
                }

                @Override
                public void onNameClick(SpannableString clickString, String userId,
                                        String trueName, int objectId, CommentAdapter commentAdapter) {
                    if (listener != null) {
                        JSONObject extra = new JSONObject();
                        extra.put("userCode", userId);
                        listener.redirect(position, extra, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            holder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }
        // The "more comments" link appears when hasMoreThan(50) is true and opens the post detail,
        // where the full list can be shown.
        holder.moreCommentText.setVisibility(item.hasMoreThan(50) ? View.VISIBLE : View.GONE);
        holder.moreCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            }
        });
    }

    private void bindLikes(final TrendsViewHolder holder, final TimeLineItem item
            , final int position) {
        // This list is the same object that toggleLike edits, so a rebind after a toggle shows the
        // added or removed entry.
        final ArrayList<GrowPathLike> likes = item.getZanList();
        holder.likeCountText.setText("" + item.getGoodCount());
        if (item.isLiked()) {
            holder.thumbUpView.setLike();
        } else {
            holder.thumbUpView.setUnlike();
        }
        // Tapping the container only starts the thumb animation. The data change happens in the
        // OnThumbUp callback below, which calls toggleLike.
        holder.likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastDoubleClick()) {
                    if(item.isLiked()) {
                        holder.thumbUpView.UnLike();
                    }else{
                        holder.thumbUpView.Like();
                    }
                }
            }
        });

        holder.thumbUpView.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
            @Override
            public void onThumbUp(boolean isLiked) {
                toggleLike(holder, position, item);
            }
        });

        // The liker list gets both the entries and the total count, so the text can reflect more
        // likes than are loaded; the whole block is hidden when hasFavort is false.
        if (item.hasFavort()) {
            holder.favortAdapter.setLikes(likes, item.getGoodCount());
            holder.favortAdapter.refreshText();
            holder.favortLayout.setVisibility(View.VISIBLE);
            holder.favortAdapter.setClickListener(
                    new FavortAdapter.LikeClickListener() {
                        @Override
                        public void onLikeClick(GrowPathLike like, int likePosition) {
                            if (listener != null) {
                                JSONObject extra = new JSONObject();
                                extra.put("userCode", like.getUserId());
                                listener.redirect(position, extra, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                            }
                        }
                    });
            holder.likeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.likeLayout.setVisibility(View.GONE);
        }
    }

    private void bindOperate(final TrendsViewHolder holder, final TimeLineItem item, final int position) {
        // The source label shows only when getFrom is non-empty. Class-photo posts get a highlight
        // colour, and only they respond to taps with the class-photo redirect.
        if (!StringUtils.isEmpty(item.getFrom())) {
            holder.comeFrom.setVisibility(View.VISIBLE);
            holder.comeFromLabel.setVisibility(View.VISIBLE);
            holder.comeFrom.setText(item.getFrom());
            holder.comeFrom.setTextColor(activity.getResources().getColor(isClassPhoto(item)?
                    R.color.common_color_ffa200:R.color.tab_normal_xiaoxue));

            holder.comeFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getCategory() == PublishCategory.CLASSPHOTO.getValue()
                            && listener != null){
                        listener.redirect(position,null,TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the row's layout space even when there is no
            // source.
            holder.comeFrom.setVisibility(View.INVISIBLE);
            holder.comeFromLabel.setVisibility(View.INVISIBLE);
        }

        // Posts awaiting approval replace the operate bar with a pending-review label that opens
        // showAuditDialog; this branch takes priority over the upload-state checks.
        if (item.isCanAudit()) {
            holder.operateLayout.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText("待审核");
            holder.stateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAuditDialog(item, position, holder);
                }
            });
        } else {
            // A post not yet uploaded with resendType 0 that AppUtil treats as local batch data
            // shows neither the operate bar nor the state icon. Any other unsent post shows the
            // icon, which opens a resend/delete menu.
            if (!item.isUploaded()) {
                if(item.getResendType() == 0 && AppUtil.isLocalBatchData(item)){
                    holder.operateLayout.setVisibility(View.GONE);
                    holder.stateIcon.setVisibility(View.GONE);
                }else{
                    // INVISIBLE keeps the operate bar's space so the row height stays the same
                    // while the state icon is shown.
                    holder.operateLayout.setVisibility(View.INVISIBLE);
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.stateIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<ActionItem> textActions = new ArrayList<>();
                            textActions.add(new ActionItem(R.color.common_color_333333, "重发"));
                            textActions.add(new ActionItem(R.color.common_color_f46337, "删除"));
                            showCommentActionDialog(holder, position, 0, item, null, textActions);
                        }
                    });
                }

            } else {
                holder.operateLayout.setVisibility(View.VISIBLE);
                holder.stateText.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.GONE);
            }
        }

        // The more button appears only when hasOperateActions finds at least one permitted action;
        // the menu that opens is built from the same flags.
        holder.moreButton.setVisibility(hasOperateActions(item) ? View.VISIBLE : View.GONE);
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastDoubleClick()) {
                    showItemActionDialog(item, position, holder);
                }
            }
        });

        // Every bind hides the progress bar; the resend action shows it until the next rebind of
        // this row.
        holder.progressBar.setVisibility(View.GONE);
    }

    private boolean isClassPhoto(TimeLineItem item){
        return item.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }

    /**
     * Posts pending audit never show the more button; otherwise any one of the five permission
     * flags is enough.
     */
    private boolean hasOperateActions(TimeLineItem item) {
        return !item.isCanAudit() && (item.isCanDelete() || item.isCanHide()
                || item.isCanCollect() || item.isCanShare() || item.isCanRecord());
    }

    /**
     * Flips the like state from the pre-change values. For example, isZan 1 becomes 0, the good
     * count drops by one and the user's entry is removed; isZan 0 becomes 1, the count rises and a
     * new entry is put at the head. After the rebind the listener receives the old isZan value.
     */
    private synchronized void toggleLike(TrendsViewHolder holder, int position, TimeLineItem item) {
        ArrayList<GrowPathLike> likes = item.getZanList();
        boolean isLiked = item.isLiked();
        int isLike = item.getIsZan();
        item.setIsZan(isLiked ? 0 : 1);
        item.changeGoodCount(!isLiked);
        if (isLiked) {
            int index = -1;
            // The loop doesn't break, so index ends on the last entry whose user id matches the
            // current user; if none matches, nothing is removed.
            for (GrowPathLike like : likes) {
                if (AccountPreferences.isSameUserCode(activity, like.getUserId())) {
                    index = likes.indexOf(like);
                }
            }
            if (index > -1) {
                likes.remove(index);
            }

        } else {
            GrowPathLike pathLike = new GrowPathLike();
            pathLike.setUserId(account.getUserId());
            pathLike.setTrueName(account.getTrueName());
            likes.add(0, pathLike);
        }
        bindLikes(holder, item, position);

        if (listener != null) {
            listener.praise(position, isLike);
        }
    }

    /**
     * Appends a local comment at the end of the item's list, bumps the count and rebinds before
     * the listener is told. When c is non-null the new comment is a reply to c's author.
     */
    private void addComment(final TrendsViewHolder holder, Comment c, String commentText, int position, final TimeLineItem item) {
        boolean isComment = c != null;
        Comment tempNewComment = new Comment();
        if (isComment) {
            tempNewComment.setTargetUserId(c.getUserId());
            tempNewComment.setTargetUserName(c.getTrueName());
        }
        tempNewComment.setUserId(account.getUserId());
        tempNewComment.setTrueName(account.getTrueName());
        tempNewComment.setContext(commentText);
        tempNewComment.setFamilyUserId(account.getFamilyStudentUserId());
        tempNewComment.setUserAccountType(account.getUserAccountType());
        // Marks the optimistic comment as deletable by its author.
        tempNewComment.setIsCanDetele(1);
        item.getCommentList().add(tempNewComment);
        item.changeCommentCount(true);
        bindComments(holder, item, position);

        if (listener != null) {
            JSONObject commentAdd = new JSONObject();
            commentAdd.put("target", item.getId());
            commentAdd.put("userid", account.getUserId());
            commentAdd.put("studentUserId", account.getFamilyStudentUserId());
            commentAdd.put("userAccountType", Integer.valueOf(account.getUserAccountType()));
            commentAdd.put("content", commentText);
            // For a reply to a type 1 account, targetuserid carries the family user id and
            // targetStudentUserId the comment's user id; for other types the student id is sent as
            // an empty string.
            if (isComment) {
                commentAdd.put("targetUserAccountType", Integer.valueOf(c.getUserAccountType()));
                if(c.getUserAccountType() == 1){
                    commentAdd.put("targetuserid", c.getFamilyUserId());
                    commentAdd.put("targetStudentUserId", c.getUserId());
                }else{
                    commentAdd.put("targetuserid", c.getUserId());
                    commentAdd.put("targetStudentUserId", "");
                }
            }

            commentAdd.put("category", AppUtil.getCategory(item.getCategory()));
            // The second argument is always 0 here, whatever the comment's position in the list.
            listener.commentAdd(position, 0, commentAdd);
        }
    }

    /**
     * Each holder owns its own dialog. The send listener is replaced on every open so the text
     * goes to the current item and reply target, and nothing happens while the dialog is already
     * showing.
     */
    private void showCommentDialog(final TrendsViewHolder holder, final int position,
                                   final CommentDialog commentDialog, final Comment temp, final TimeLineItem item) {
        boolean isComment = temp != null;
        if (!commentDialog.isShowing()) {
            commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                @Override
                public void onClickSend(String text) {
                    addComment(holder, temp, text, position, item);
                }
            });
            // The hint names the reply target for replies and shows a plain comment prompt for
            // top-level comments.
            commentDialog.setTextHint(isComment ? "回复 " + temp.getTrueName() + "：" : "评论");
            commentDialog.show();
        }
    }

    /**
     * A tap while this dialog is showing only dismisses it. Otherwise it opens only when items is
     * non-empty, and choices are dispatched by the label text, so labels must match the case
     * strings exactly.
     */
    private void showCommentActionDialog(final TrendsViewHolder holder, final int position, final int commentPosition, final TimeLineItem item, final Comment comment, List<ActionItem> items) {
        if (commentActionDialog == null) {
            commentActionDialog = new ActionBottomDialog(activity);
        }
        if (commentActionDialog.isShowing()) {
            commentActionDialog.dismiss();
        } else if (items != null && items.size() > 0) {
            commentActionDialog.setDataList(items);
            commentActionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                @Override
                public void onItemClick(int itemPosition, ActionItem actionItem) {
                    switch (actionItem.text) {
                        // With a comment, it is removed from the adapter and from the item's list
                        // at commentPosition, then the count is decremented and the comments
                        // rebound; exceptions are swallowed and the listener is notified anyway.
                        // Without a comment the whole post is deleted through the listener.
                        case "删除":
                            if (comment != null) {
                                try {
                                    holder.commentAdapter.removeItem(commentPosition);
                                    ((TimeLineItem) data.get(position)).getCommentList().remove(commentPosition);
                                    item.changeCommentCount(false);
                                    bindComments(holder, item, position);
                                } catch (Exception e) {
                                }
                                if (listener != null) {
                                    JSONObject deleteComment = new JSONObject();
                                    deleteComment.put("targetId", item.getId());
                                    deleteComment.put("id", comment.getId());
                                    listener.commentDel(position, commentPosition, deleteComment);
                                }
                            } else {
                                if (listener != null) {
                                    listener.delete(position);
                                }
                            }
                            break;
                        case "复制":
                            // Copies the comment's text when a comment was passed, otherwise the
                            // post's own text.
                            String content = "";
                            if(comment!=null){
                                content = comment.getContext();
                            }else{
                                content = item.getContext();
                            }
                            AppUtil.copyText(activity, content);
                            break;
                        case "重发":
                            // Shows the progress bar in place of the state icon until the resend
                            // result causes a rebind, since bindOperate hides the bar again.
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.stateIcon.setVisibility(View.GONE);

                            if (listener != null) {
                                listener.redirect(position,new JSONObject(),TimeLineRedirectEnum.REDIRECT_RESEND);
                            }
                            break;
                    }
                }
            });
            commentActionDialog.setShowTitle(false);
            commentActionDialog.setShowCancelBtn(false);
            commentActionDialog.show(false, Gravity.CENTER);
        }
    }

    /**
     * Builds the menu only from the item's permission flags; if none is set no dialog appears. A
     * tap while the menu is open closes it.
     */
    private void showItemActionDialog(final TimeLineItem item, final int position, final TrendsViewHolder holder) {
        if (itemActionDialog == null) {
            itemActionDialog = new ActionBottomDialog(activity);
        }
        if (itemActionDialog.isShowing()) {
            itemActionDialog.dismiss();
        } else {
            List<ActionItem> items = new ArrayList<>();
            if (item.isCanRecord()) {
                items.add(new ActionItem(R.color.common_color_333333, "收录至优秀作品集"));
            }
            if (item.isCanCollect()) {
                items.add(new ActionItem(R.color.common_color_333333, "收藏"));
            }
            if (item.isCanShare()) {
                items.add(new ActionItem(R.color.common_color_333333, "分享至校园空间"));
            }

            if (item.isCanDelete()) {
                items.add(new ActionItem(R.color.common_color_f46337, "删除"));
            } else if (item.isCanHide()) { // 不可同时
                items.add(new ActionItem(R.color.common_color_f46337, "隐藏"));
            }
            if (items.size() > 0) {
                itemActionDialog.setDataList(items);
                itemActionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int itemPosition, ActionItem actionItem) {
                        // Every action is forwarded to the listener by position only; the adapter
                        // itself doesn't change the item for these actions.
                        switch (actionItem.text) {
                            case "删除":
                                if (listener != null) {
                                    listener.delete(position);
                                }
                                break;
                            case "收藏":
                                if (listener != null) {
                                    listener.collect(position);
                                }
                                break;
                            case "分享至校园空间":
                                if (listener != null) {
                                    listener.share(position,1);
                                }
                                break;
                            case "隐藏":
                                if (listener != null) {
                                    listener.hide(position);
                                }
                                break;
                            case "收录至优秀作品集":
                                if (listener != null) {
                                    listener.recommend(position);
                                }
                                break;
                        }
                    }
                });
                itemActionDialog.setShowTitle(false);
                itemActionDialog.setShowCancelBtn(true);
                itemActionDialog.show(true, Gravity.BOTTOM);
            }
        }
    }

    /**
     * Shares itemActionDialog with the more-button menu. Both actions depend only on isCanAudit,
     * so nothing is shown once a post no longer needs approval.
     */
    private void showAuditDialog(final TimeLineItem item, final int position, final TrendsViewHolder holder) {
        if (itemActionDialog == null) {
            itemActionDialog = new ActionBottomDialog(activity);
        }
        if (itemActionDialog.isShowing()) {
            itemActionDialog.dismiss();
        } else {
            List<ActionItem> items = new ArrayList<>();
            if (item.isCanAudit()) {
                items.add(new ActionItem(R.color.common_color_f46337, "审核通过"));
                items.add(new ActionItem(R.color.common_color_f46337, "隐藏该信息"));
            }
            if (items.size() > 0) {
                itemActionDialog.setDataList(items);
                itemActionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int itemPosition, ActionItem actionItem) {
                        switch (actionItem.text) {
                            case "隐藏该信息":
                                if (listener != null) {
                                    listener.hide(position);
                                }
                                break;
                            case "审核通过":
                                if (listener != null) {
                                    // Approval clears the audit flag and rebinds the operate bar
                                    // before notifying the listener, so the pending label
                                    // disappears right away; without a listener nothing changes.
                                    item.setIsCanAudit(0);
                                    bindOperate(holder, item, position);
                                    listener.audit(position);
                                }
                                break;
                        }
                    }
                });
                itemActionDialog.setShowTitle(false);
                itemActionDialog.setShowCancelBtn(true);
                itemActionDialog.show(true, Gravity.BOTTOM);
            }
        }
    }

    /**
     * The field initializers run after super(itemView) returns, so findView can already resolve
     * views in the item layout. The stub-dependent fields start null and are set in
     * createTrendsViewHolder.
     */
    public static class TrendsViewHolder extends ViewHolderHelper {
        CircleImageView avatar = (CircleImageView) findView(R.id.iv_trends_usericon);
        TextView userName = (TextView) findView(R.id.tv_trends_username);
        TextView content = (TextView) findView(R.id.tv_trends_content);
        TextView createTime = (TextView) findView(R.id.tv_trends_createtime);
        TextView category = (TextView) findView(R.id.tv_trends_category);
        TextView comeFromLabel = (TextView) findView(R.id.tv_trends_comefrom_txt);
        TextView stateText = (TextView) findView(R.id.tv_trends_state);
        TextView comeFrom = (TextView) findView(R.id.tv_trends_comefrom);
        TextView commentCount = (TextView) findView(R.id.tv_trends_comment);
        ImageView moreButton = (ImageView) findView(R.id.iv_trends_more);
        ImageView stateIcon = (ImageView) findView(R.id.iv_trends_state);
        ViewStub viewStub = (ViewStub) findView(R.id.viewstub_difference);
        ProgressBar progressBar = (ProgressBar) findView(R.id.pb_trends_state);

        FavortListView favortLayout = (FavortListView) findView(R.id.flv_trends_like);
        CustomListView commentListView = (CustomListView) findView(R.id.lv_trends_comment);

        View operateLayout = findView(R.id.ll_trends_operate);
        View commentLayout = findView(R.id.ll_coment_root);
        View likeLayout = findView(R.id.ll_like_root);

        TextView moreCommentText = (TextView) findView(R.id.tv_trends_morecomment);
        TextView likeCountText = (TextView) findView(R.id.tv_trends_like);
        LinearLayout likeContainer = (LinearLayout) findView(R.id.ll_trends_like);
        ThumbUpView thumbUpView = (ThumbUpView) findView(R.id.tp_trends_like);

        FavortAdapter favortAdapter;
        CommentAdapter commentAdapter;
        CommentDialog commentDialog;

        MultiImageView imagesView;
        ColorFilterImageView videoImage;
        ImageButton audioButton;
        TextView audioLength;
        View imageRoot;
        View videoRoot;
        View audioRoot;
        View shareRoot;
        View secondClassRoot;
        View syncClassRoot;

        TextView secondClassTitle;
        TextView syncClassTitle;
        TextView shareTitle;
        ImageView secondClassPoster;
        ImageView syncClassPoster;
        ColorFilterImageView sharePicture;
        TextView secondClassDesc;
        TextView syncClassDesc;
        TextView shareDesc;

        /**
         * Each holder owns its liker adapter, comment adapter and comment dialog. The liker
         * adapter is attached here, while the comment adapter is attached in bindComments only
         * when the item has comments.
         */
        public TrendsViewHolder(View itemView, int viewType) {
            super(itemView);
            favortAdapter = new FavortAdapter(itemView.getContext(), 0);
            commentAdapter = new CommentAdapter(itemView.getContext());
            favortLayout.setAdapter(favortAdapter);
            commentDialog = new CommentDialog(itemView.getContext());
        }
    }
}
