/*
 * Renders a list of timeline posts as RecyclerView rows and turns taps on each row into callbacks
 * on an OnTimeLineListener. onCreateViewHolder inflates one shared row layout and fills its
 * ViewStub with a block chosen by the item type: images, video, audio, classroom cards, an honor
 * picture or courseware. bindItem then fills the header, that block, the footer, the likes and the
 * comments. Likes, new comments and comment deletions change the TimeLineItem in place and rebind
 * the row before the listener hears of them. One audio player, its animation and two lazily built
 * action dialogs are shared by all rows.
 */
package com.elbevik.app.sst.module.frame.view.trends;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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
 * Rows come from the base adapter's data list, and each row is bound through the bindItem override
 * below.
 */
public class TimelineAdapter extends BaseRecyclerAdapter<TimeLineItem, TimelineAdapter.TimelineViewHolder> {
    /**
     * Pixel value derived once from 13dp in the constructor; it is passed with the category color
     * when the category badge drawable is built.
     */
    private int radiusPx;
    /**
     * May stay null; every callback path checks it before calling, so without a listener taps
     * change only local state.
     */
    private OnTimeLineListener listener;
    /**
     * Built on first use in showCommentActions and reused for the copy, delete and resend menus of
     * every row.
     */
    private ActionBottomDialog actionDialog;

    private Activity activity;
    private Account account;
    private boolean editable;
    /**
     * A single player for the whole adapter, so play and stop state is shared by all audio rows
     * rather than kept per row.
     */
    private AudioPlayer mediaPlayer;
    /**
     * Holds the AnimationDrawable of the row that last started playback; it is only assigned when
     * a play starts, so it is null until then.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Built on first use in showMoreActions and reused for every row's collect, share, delete and
     * record menu.
     */
    private ActionBottomDialog moreDialog;


    public TimelineAdapter(Activity activity, List<TimeLineItem> mDataList, Account account) {
        super(mDataList);
        this.activity = activity;
        this.account = account;
        mediaPlayer = new AudioPlayer();
        // Converts 13dp to pixels for this activity's display, so the badge keeps the same visual
        // size across screen densities.
        radiusPx = NetworkUtil.dipToPx(activity, 13);
    }

    public void setListener(OnTimeLineListener listener) {
        this.listener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code picks the row layout. With an empty list it answers 1, a type
        // that onCreateViewHolder gives no extra block.
        return data.size() > 0 ? data.get(position).getXiaoXueItemType() : 1;
    }

    @Override
    public TimelineAdapter.TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_xiaoxue_timeline, parent, false);
        TimelineViewHolder h = new TimelineViewHolder(view, viewType);
        // A ViewStub can be inflated only once, so the type-specific block is chosen here at
        // creation, not at bind. A holder is reused only for rows of the same view type. Types 2
        // and 7 share the image layout. Type 1 and any unlisted type skip the stub, and their
        // type-specific fields stay null.
        switch (viewType) {
            case 2:
                h.stubDifference.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
                View imageView = h.stubDifference.inflate();
                h.layoutImageRoot = imageView.findViewById(R.id.ll_trends_image_root);
                h.multiImageView = (MultiImageView) imageView.findViewById(R.id.miv_trends_pic);
                break;
            case 3:
                h.stubDifference.setLayoutResource(R.layout.list_item_xiaoxue_trends_video);
                View videoView = h.stubDifference.inflate();
                h.layoutVideoRoot = videoView.findViewById(R.id.fl_trends_video_root);
                h.ivVideo = (ColorFilterImageView) videoView.findViewById(R.id.iv_trends_video);
                break;
            case 4:
                h.stubDifference.setLayoutResource(R.layout.list_item_xiaoxue_trends_audio);
                View audioView = h.stubDifference.inflate();
                h.layoutAudioRoot = audioView.findViewById(R.id.ll_trends_audio_root);
                h.ibAudio = (ImageButton) audioView.findViewById(R.id.ib_trends_audio_src);
                h.tvAudioLength = (TextView) audioView.findViewById(R.id.tv_trends_audio_length);
                break;
            case 6:
                h.stubDifference.setLayoutResource(R.layout.list_item_xiaoxue_trends_second_class);
                View secondClassView = h.stubDifference.inflate();
                h.layoutSecondClassRoot = secondClassView.findViewById(R.id.ll_trends_second_class_root);
                h.ivSecondClassPoster = (ImageView) secondClassView.findViewById(R.id.iv_trends_second_class_poster);
                h.tvSecondClassTitle = (TextView) secondClassView.findViewById(R.id.iv_trends_second_class_title);
                h.tvSecondClassDesc = (TextView) secondClassView.findViewById(R.id.iv_trends_second_class_desc);
                break;
            case 9:
                h.stubDifference.setLayoutResource(R.layout.list_item_xiaoxue_trends_sync_class);
                View syncClassView = h.stubDifference.inflate();
                h.layoutSyncClassRoot = syncClassView.findViewById(R.id.ll_trends_sync_class_root);
                h.ivSyncClassPoster = (ImageView) syncClassView.findViewById(R.id.iv_trends_sync_class_poster);
                h.tvSyncClassTitle = (TextView) syncClassView.findViewById(R.id.iv_trends_sync_class_title);
                h.tvSyncClassDesc = (TextView) syncClassView.findViewById(R.id.iv_trends_sync_class_desc);
                break;
            case 7:
                h.stubDifference.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
                View imageView1 = h.stubDifference.inflate();
                h.layoutImageRoot = imageView1.findViewById(R.id.ll_trends_image_root);
                h.multiImageView = (MultiImageView) imageView1.findViewById(R.id.miv_trends_pic);
                break;
            case 8:
                h.stubDifference.setLayoutResource(R.layout.list_item_xiaoxue_trends_share_courseware);
                View courceWareView = h.stubDifference.inflate();
                h.layoutCoursewareRoot = courceWareView.findViewById(R.id.ll_trends_share_courseware_root);
                h.ivSharePic = (ColorFilterImageView) courceWareView.findViewById(R.id.iv_trends_share_pic);
                h.tvShareTitle = (TextView) courceWareView.findViewById(R.id.iv_trends_share_title);
                h.tvShareDesc = (TextView) courceWareView.findViewById(R.id.iv_trends_share_desc);
                break;
            default:
                break;
        }
        return h;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void bindItem(TimelineViewHolder holder, TimeLineItem model) {
        // The position is looked up with indexOf, so it is the first index whose element equals
        // the model, or -1 if the model is absent. The listeners below capture this value and keep
        // it until the row is bound again.
        final int position = data.indexOf(model);
        final TimelineViewHolder h = holder;
        final TimeLineItem item = model;
        try {
            bindHeader(holder, model, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // differences
        try {
            // These cases must match those in onCreateViewHolder, because each bind method uses
            // views that were only found there. Types without a case bind nothing here.
            switch (model.getXiaoXueItemType()) {
                case 2:
                    bindImages(h, item, position);
                    break;
                case 4:

                    bindAudio(h, item, position);

                    break;
                case 3:
                    bindVideo(h, item, position);
                    break;
                case 7:
                    bindHonor(h, item, position);
                    break;
                case 9:
                    bindSyncClass(h, item, position);
                    break;
                case 8:
                    bindCourseware(h, item, position);
                    break;
                case 6:
                    bindSecondClass(h, item, position);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // footer
        try {
            bindFooter(holder, model, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Likes and comments get separate try blocks, so a fault in the like list cannot keep the
        // comments from being bound.
        try {
            bindLikes(holder, model, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bindComments(holder, model, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindImages(final TimelineViewHolder h, final TimeLineItem item, final int position) {
        // A type-2 row with no images hides the whole image block instead of showing an empty
        // grid.
        if (item.hasImages()) {
            final ArrayList<String> images = item.getImageList();
            // The list size is passed together with the list, so the view lays out exactly as many
            // cells as there are URLs.
            h.multiImageView.setList(images, images.size());
            h.layoutImageRoot.setVisibility(View.VISIBLE);
            h.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    // 本地图片不预览
                    if ((images.size() <= 0 || !images.get(0).startsWith("file://")) && listener != null) {
                        JSONObject p = new JSONObject();
                        p.put("imageList", images);
                        p.put("index", index);
                        listener.redirect(position, p, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                    }
                }
            });
        } else {
            h.layoutImageRoot.setVisibility(View.GONE);
        }
    }

    private void bindVideo(final TimelineViewHolder h, final TimeLineItem item, final int position) {
        if (item.hasVideo()) {
            // The thumbnail is loaded through the shared ImageLoader with the big image options.
            // The video itself is only passed on, as videoUrl, when the thumbnail is tapped.
            ImageLoader.getInstance().displayImage(item.getVideoPic(), h.ivVideo, ImageOptionsUtil.optImageBig());
            h.layoutVideoRoot.setVisibility(View.VISIBLE);
            h.ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        JSONObject p = new JSONObject();
                        p.put("videoUrl", item.getVideoUrl());
                        listener.redirect(position, p, TimeLineRedirectEnum.REDIRECT_VIDEO_PREVIEW);
                    }
                }
            });
        } else {
            h.layoutVideoRoot.setVisibility(View.GONE);
        }
    }

    private void bindAudio(final TimelineViewHolder h, final TimeLineItem item, final int position) {
        if (item.hasAudio()) {
            h.layoutAudioRoot.setVisibility(View.VISIBLE);
            h.tvAudioLength.setText(item.getAudioLenStr());
            // The click listener is replaced on every bind, so it always plays this item's sound
            // URL even when the holder is recycled.
            h.ibAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isPlaying reads the one shared player, so a tap on any audio row while a
                    // clip plays stops playback instead of starting this row's clip. The row's
                    // button goes back to its static icon.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        voiceAnimation.stop();
                        h.ibAudio.setImageResource(R.drawable.chatfrom_voice_playing);
                    } else {
                        // The animated drawable is set first and then read back from the button,
                        // because the drawable must come from the view before it can be cast and
                        // started.
                        h.ibAudio.setImageResource(R.drawable.voice_from_icon_anim);
                        voiceAnimation = (AnimationDrawable) h.ibAudio.getDrawable();
                        voiceAnimation.start();
                        mediaPlayer.play(item.getSoundUrl());
                        // The completion callback is set after play starts. It stops the animation
                        // and restores the static icon of the row that started this clip.
                        mediaPlayer.setOnPlayCompleteListener(new AudioPlayer.OnPlayCompleteListener() {
                            @Override
                            public void onPlayComplete() {
                                voiceAnimation.stop();
                                h.ibAudio.setImageResource(R.drawable.chatfrom_voice_playing);
                            }
                        });
                    }
                }
            });
        } else {
            h.layoutAudioRoot.setVisibility(View.GONE);
        }
    }

    private void bindSecondClass(final TimelineViewHolder h, final TimeLineItem item, final int position) {
        final Classroom classroom = item.getSecondClassInfo();
        if (classroom != null) {
            h.layoutSecondClassRoot.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(classroom.getImgUrl(), h.ivSecondClassPoster, ImageOptionsUtil.optImageSmall());
            // The name from getZhuTiName is shown when it is non-empty; otherwise the card falls
            // back to getTitle.
            String title = StringUtils.isEmpty(classroom.getZhuTiName()) ? classroom.getTitle() : classroom.getZhuTiName();
            h.tvSecondClassTitle.setText(title);
            h.tvSecondClassDesc.setText(classroom.getContext());
            h.layoutSecondClassRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // No payload is sent. The receiver identifies the classroom from the
                        // position alone.
                        listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CLASS_ROOM);
                    }
                }
            });
        } else {
            h.layoutSecondClassRoot.setVisibility(View.GONE);
        }
    }

    private void bindSyncClass(final TimelineViewHolder h, final TimeLineItem item, final int position) {
        final PromoteClassroom classroom = item.getSynClassroomInfo();
        if (classroom != null) {
            h.layoutSyncClassRoot.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(classroom.getImageUrl(), h.ivSyncClassPoster, ImageOptionsUtil.optImageSmall());
            // The title view shows getDescription and the second line shows getShowDesc; the card
            // has no separate title field.
            h.tvSyncClassTitle.setText(classroom.getDescription());
            h.tvSyncClassDesc.setText(classroom.getShowDesc());
            h.layoutSyncClassRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A tap on a sync-class card opens the post's detail page, the same target
                        // used by the "more comments" link.
                        listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                    }
                }
            });
        } else {
            h.layoutSyncClassRoot.setVisibility(View.GONE);
        }
    }

    private void bindHonor(final TimelineViewHolder h, final TimeLineItem item, final int position) {
        final PromoteHonor honor = item.getZouYHonorInfo();
        if (honor != null) {
            h.layoutImageRoot.setVisibility(View.VISIBLE);
            final ArrayList<String> images = new ArrayList<String>();
            // The honor has a single picture, so it is wrapped in a one-item list to reuse the
            // image grid. No preview click is attached to it.
            images.add(honor.getImgUrl());
            h.multiImageView.setList(images, images.size());
            h.multiImageView.setVisibility(View.VISIBLE);

        } else {
            h.layoutImageRoot.setVisibility(View.GONE);
        }
    }

    private void bindCourseware(final TimelineViewHolder h, final TimeLineItem item, final int position) {
        final PromoteCourseware courseware = item.getSharingCourseWareInfo();
        if (courseware != null) {
            h.layoutCoursewareRoot.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(courseware.getConvImgUrl(), h.ivSharePic, ImageOptionsUtil.optImageSmall());
            h.tvShareTitle.setText(courseware.getDescription());
            // The size value is shown as the description line. The card has no click handling of
            // its own.
            h.tvShareDesc.setText(courseware.getSize());
        } else {
            h.layoutCoursewareRoot.setVisibility(View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindHeader(final TimelineViewHolder h, final TimeLineItem item, final int position) {
        // The post text is converted to a span first, so expression markup in it is rendered
        // before it is placed in tvContent.
        SpannableString contentSpan = ExpressionUtil.getExpression(activity, item.getContext(), false);
        String dateStr = item.getSendDate();
        // If splitting or reparsing the date throws, dateStr keeps the raw server string, the week
        // labels are left as they were and the exception is only logged.
        try {
            String[] dates = DateUtils.getWeekParts(dateStr);
            // The date is parsed and reformatted to a year-month-day pattern with Chinese unit
            // characters for display.
            dateStr = DateUtils.format(DateUtils.parse(dateStr), "yyyy年MM月dd日");
            // The week labels are set only when exactly two parts come back: the first goes to
            // tvWeekChinese and the second to tvWeekEnglish.
            if (dates != null && dates.length == 2) {
                h.tvWeekChinese.setText(dates[0]);
                h.tvWeekEnglish.setText(dates[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SpannableString dateSpan = AppUtil.getSpannableTextView(dateStr, 16, 13, true, false);
        h.tvCreateTime.setText(dateSpan);
        String xiaoxue_category_name = item.getXiaoXueCategoryName();
        if (!StringUtils.isEmpty(xiaoxue_category_name)) {
            h.tvCategory.setText(xiaoxue_category_name);
            h.tvCategory.setVisibility(View.VISIBLE);
            // One color resource, chosen by category, sets both the badge text color and the badge
            // drawable built from radiusPx.
            int color = AppUtil.getXiaoXueTextColorIdByCategory(item.getCategory());
            h.tvCategory.setTextColor(activity.getResources().getColor(color));
            GradientDrawable gradientDrawable = ViewUtils.createDrawable(activity, 2, radiusPx,
                    color, R.color.transparent);
            // View.setBackground exists only from API 16. Older devices use the deprecated
            // setBackgroundDrawable, which takes the same drawable.
            if (VersionUtils.isAboveJellyBean()) {
                h.tvCategory.setBackground(gradientDrawable);
            } else {
                h.tvCategory.setBackgroundDrawable(gradientDrawable);
            }
        } else {
            h.tvCategory.setVisibility(View.GONE);
        }

        h.tvContent.setText(contentSpan);
        // The text view is hidden when the rendered text is empty, so a media-only post shows no
        // blank line.
        h.tvContent.setVisibility(StringUtils.isEmpty(contentSpan.toString()) ? View.GONE : View.VISIBLE);
        h.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ArrayList<ActionItem> actions = new ArrayList<>();
                actions.add(new ActionItem(R.color.common_color_333333, "复制"));
                // A null comment tells showCommentActions that "copy" should take the post text
                // rather than a comment's text.
                showCommentActions(h, position, 0, item, null, actions);
                return true;
            }
        });


    }

    private void bindComments(final TimelineViewHolder h, final TimeLineItem item, final int position) {
        // The counter shows getObjectCount as plain text. Tapping it opens the comment box for a
        // new, non-reply comment.
        h.tvComment.setText(item.getObjectCount() + "");
        h.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-double-click guard stops a quick second tap from opening the dialog
                // twice or resetting its send listener.
                if (!ViewUtils.isFastDoubleClick()) {
                    showCommentDialog(h, position, h.commentDialog, null, item);
                }
            }
        });
        if (item.hasComment()) {
            // The holder's CommentAdapter is refilled on every bind. A recycled row would
            // otherwise keep the previous post's comments.
            h.commentListView.setAdapter(h.commentAdapter);
            h.commentAdapter.clear();
            h.commentAdapter.addAll(item.getCommentList());
            h.commentListView.setVisibility(View.VISIBLE);
            // The list's own item listeners are cleared, so clicks and long presses reach only the
            // CommentActionListener set on the adapter.
            h.commentListView.setOnItemClickListener(null);
            h.commentListView.setOnItemLongClickListener(null);
            h.commentAdapter.setListener(new CommentAdapter.CommentActionListener() {

                @Override
                public void onCommentLongClick(final int commentIndex, final Comment model, CommentAdapter adapter) {
                    ArrayList<ActionItem> actions = new ArrayList<>();
                    actions.add(new ActionItem(R.color.common_color_333333, "复制"));
                    // "Delete" is offered only when the comment's user id matches the logged-in
                    // user. "Copy" is always offered.
                    if (AccountPreferences.isSameUserCode(activity, model.getUserId())) {
                        actions.add(new ActionItem(R.color.common_color_f46337, "删除"));
                    }
                    showCommentActions(h, position, commentIndex, item, model, actions);
                }

                @Override
                public void onCommentClick(int commentIndex, Comment model, CommentAdapter adapter) {
                    if (!ViewUtils.isFastDoubleClick()) {
                        // For account type 1 the family user id identifies the author, otherwise
                        // the user id. Tapping your own comment opens no reply box.
                        String userCode = model.getUserAccountType() == 1 ? model.getFamilyUserId() : model.getUserId();
                        if (!AccountPreferences.isSameUserCode(activity, userCode)) {
                            showCommentDialog(h, position, h.commentDialog, model, item);
                        }
                    }

                }

                @Override
                public void onNameClick(SpannableString commentName, String commentUserId, String commentValue, int commentType, CommentAdapter commentAdapter) {
                    // Tapping a commenter's name sends only that user's code, under the userCode
                    // key, for a redirect to their space.
                    if (listener != null) {
                        JSONObject object = new JSONObject();
                        object.put("userCode", commentUserId);
                        listener.redirect(position, object, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            h.layoutCommentRoot.setVisibility(View.VISIBLE);
        } else {
            h.layoutCommentRoot.setVisibility(View.GONE);
        }
        // The "more comments" link is shown according to item.hasMoreThan(50) and always leads to
        // the post detail page.
        h.tvMoreComment.setVisibility(item.hasMoreThan(50) ? View.VISIBLE : View.GONE);
        h.tvMoreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            }
        });
    }

    private void bindLikes(final TimelineViewHolder h, final TimeLineItem item, final int position) {
        final ArrayList<GrowPathLike> likes = item.getZanList();
        // The count comes from getGoodCount, which toggleLike changes in place before rebinding,
        // so the new count shows at once.
        h.tvLikeCount.setText(item.getGoodCount() + "");
        // setLike and setUnlike apply the model's current state. The click path below calls Like
        // and UnLike instead.
        if (item.isLiked()) {
            h.thumbUpView.setLike();
        } else {
            h.thumbUpView.setUnlike();
        }
        // The tap checks the model's current liked state, so the direction of the toggle always
        // follows the item rather than the view.
        h.layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastDoubleClick()) {
                    if (item.isLiked()) {
                        h.thumbUpView.UnLike();
                    } else {
                        h.thumbUpView.Like();
                    }
                }
            }
        });
        // The thumb-up callback is rebound on every bind, so toggleLike acts on the item and
        // position now shown in this recycled row.
        h.thumbUpView.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
            @Override
            public void onThumbUp(boolean like) {
                toggleLike(h, position, item);
            }
        });
        // like
        if (item.hasFavort()) {
            // The adapter gets both the like list and the total count, since the list may hold
            // fewer entries than the count. refreshText then redraws the names.
            h.favortAdapter.setLikes(likes, item.getGoodCount());
            h.favortAdapter.refreshText();
            h.likeListView.setVisibility(View.VISIBLE);
            // Tapping a liker's name sends that liker's user id as userCode, for a redirect to
            // their space.
            h.favortAdapter.setClickListener(new FavortAdapter.LikeClickListener() {

                @Override
                public void onLikeClick(GrowPathLike like, int likeIndex) {
                    if (listener != null) {
                        JSONObject object = new JSONObject();
                        object.put("userCode", like.getUserId());
                        listener.redirect(position, object, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            h.layoutLikeRoot.setVisibility(View.VISIBLE);
        } else {
            h.layoutLikeRoot.setVisibility(View.GONE);
        }
    }

    private void bindFooter(final TimelineViewHolder h, final TimeLineItem item, final int position) {
        String from = item.getFrom();
        // The source label and its caption are shown only when getFrom is non-empty. Otherwise
        // both are made INVISIBLE, which keeps the footer spacing.
        if (!StringUtils.isEmpty(from)) {
            h.tvComeFrom.setVisibility(View.VISIBLE);
            h.tvComeFromLabel.setVisibility(View.VISIBLE);
            h.tvComeFrom.setText(from);
            // Class-photo posts show their source in a highlight color, and only their source text
            // redirects when tapped.
            int color = isClassPhoto(item) ? R.color.common_color_ffa200 : R.color.tab_normal_xiaoxue;
            h.tvComeFrom.setTextColor(activity.getResources().getColor(color));
            h.tvComeFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getCategory() == PublishCategory.CLASSPHOTO.getValue() && listener != null) {
                        listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                    }
                }
            });
        } else {
            h.tvComeFrom.setVisibility(View.INVISIBLE);
            h.tvComeFromLabel.setVisibility(View.INVISIBLE);
        }
        // The "more" icon appears when the item allows collect, delete or share. isCanRecord alone
        // does not make it visible.
        h.ivMore.setVisibility(hasOperations(item) ? View.VISIBLE : View.GONE);
        h.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastDoubleClick()) {
                    showMoreActions(item, position, h);
                }
            }
        });
        // The progress bar is hidden on every bind. It is shown only after a resend tap, until the
        // row is bound again.
        h.pbState.setVisibility(View.GONE);
        if (!item.isUploaded()) {
            // An item that is not uploaded, has resend type 0 and counts as local batch data hides
            // both the action bar and the state icon. Every other un-uploaded item keeps the bar's
            // space (INVISIBLE) and shows a state icon that offers resend or delete.
            if (item.getResendType() == 0 && AppUtil.isLocalBatchData(item)) {
                h.layoutOperate.setVisibility(View.GONE);
                h.ivState.setVisibility(View.GONE);
            } else {
                h.layoutOperate.setVisibility(View.INVISIBLE);
                h.ivState.setVisibility(View.VISIBLE);
                h.ivState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ActionItem> actions = new ArrayList<>();
                        actions.add(new ActionItem(R.color.common_color_333333, "重发"));
                        actions.add(new ActionItem(R.color.common_color_f46337, "删除"));
                        showCommentActions(h, position, 0, item, null, actions);
                    }
                });
            }
        } else {
            h.layoutOperate.setVisibility(View.VISIBLE);
            h.ivState.setVisibility(View.GONE);
        }
    }

    private boolean isClassPhoto(TimeLineItem model) {
        return model.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }

    private boolean hasOperations(TimeLineItem model) {
        return model.isCanCollect() || model.isCanDelete() || model.isCanShare();
    }


    /**
     * The synchronized modifier serializes calls on this adapter, so two rapid toggles cannot
     * change the like list and count at the same time.
     */
    private synchronized void toggleLike(final TimelineViewHolder h, final int position, final TimeLineItem model) {
        final ArrayList<GrowPathLike> likes = model.getZanList();
        final boolean isLiked = model.isLiked();
        // The old zan flag is saved before the flip because listener.praise receives the state
        // from before this tap.
        int type = model.getIsZan();
        model.setIsZan(isLiked ? 0 : 1);
        // 处理数量
        model.changeGoodCount(!isLiked);
        // 处理点赞列表
        if (isLiked) {
            // The loop keeps the index of the last entry whose user matches the current user. For
            // example, [A, me, B] gives 1. indexOf returns the first equal element, and -1 means
            // the user's like was not found, so nothing is removed.
            int deletePosition = -1; // 需要删除的位置
            for (GrowPathLike favortItem : likes) {
                // 当前用户的点赞在列表中的位置
                deletePosition = AccountPreferences.isSameUserCode(activity, favortItem.getUserId()) ? likes.indexOf(favortItem) : deletePosition;
            }
            if (deletePosition > -1) {
                likes.remove(deletePosition);
            }

        } else {
            // 点赞
            GrowPathLike like = new GrowPathLike();
            // A new like is built from the account fields and inserted at index 0, so it appears
            // first in the name list.
            like.setUserId(account.getUserId());
            like.setTrueName(account.getTrueName());
            likes.add(0, like);
        }
        // The row is rebound before the listener is told, so the count and the name list update at
        // once whatever the callback does.
        bindLikes(h, model, position);
        if (listener != null) {
            listener.praise(position, type);
        }
    }

    /**
     * Appends the comment to the item locally, increments its count and rebinds, then sends the
     * full request payload to listener.commentAdd.
     */
    private void addComment(final TimelineViewHolder h, final Comment replyTo, String editTextStr, final int position, TimeLineItem item) {
        boolean isReply = replyTo != null;
        final Comment newComment = new Comment();
        if (isReply) {
            // A reply records the target's user id and name, which the comment list can use to
            // show whom the comment answers.
            newComment.setTargetUserId(replyTo.getUserId());
            newComment.setTargetUserName(replyTo.getTrueName());
        }
        newComment.setUserId(account.getUserId());
        newComment.setTrueName(account.getTrueName());
        newComment.setContext(editTextStr);
        newComment.setFamilyUserId(account.getFamilyStudentUserId());
        newComment.setUserAccountType(account.getUserAccountType());
        // The flag is set to 1 because the comment was just written by the current user.
        newComment.setIsCanDetele(1);
        item.getCommentList().add(newComment);
        item.changeCommentCount(true);
        bindComments(h, item, position);

        if (listener != null) {
            JSONObject object = new JSONObject();
            object.put("target", item.getId());
            object.put("userid", account.getUserId());
            object.put("studentUserId", account.getFamilyStudentUserId());
            object.put("userAccountType", account.getUserAccountType());
            object.put("content", editTextStr);
            if (isReply) {
                object.put("targetUserAccountType", replyTo.getUserAccountType());
                // For a target of account type 1, targetuserid carries the family user id and
                // targetStudentUserId carries the user id. Other targets send their user id and an
                // empty student id.
                if (replyTo.getUserAccountType() == 1) {
                    object.put("targetuserid", replyTo.getFamilyUserId());
                    object.put("targetStudentUserId", replyTo.getUserId());
                } else {
                    object.put("targetuserid", replyTo.getUserId());
                    object.put("targetStudentUserId", "");
                }
            }
            object.put("category", AppUtil.getCategory(item.getCategory()));
            // The new comment was appended last, so size minus 1 is its index. For example, 3
            // existing comments give index 3.
            int commentIndex = item.getCommentList().size() - 1;
            listener.commentAdd(position, commentIndex >= 0 ? commentIndex : 0, object);
        }

    }

    /**
     * Each holder owns one CommentDialog. If it is already open the call does nothing, so the send
     * target is not switched while the user types.
     */
    private void showCommentDialog(final TimelineViewHolder h, final int position, final CommentDialog commentDialog, final Comment comment, final TimeLineItem item) {
        boolean isReply = comment != null;
        if (!commentDialog.isShowing()) {
            // The send listener is replaced each time the dialog opens, so it captures the current
            // reply target (or null) and the current item.
            commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                @Override
                public void onClickSend(String content) {
                    addComment(h, comment, content, position, item);
                }
            });
            // The hint names the reply target when there is one, and otherwise shows the plain
            // comment prompt.
            commentDialog.setTextHint(isReply ? "回复 " + comment.getTrueName() + "：" : "评论");
            commentDialog.show();
        }
    }

    private void showCommentActions(final TimelineViewHolder h, final int position, final int commentIndex, final TimeLineItem item, final Comment comment, List<ActionItem> actions) {
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(this.activity);
        }
        // The dialog toggles: a call while it is open only dismisses it and does not show the new
        // actions.
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else {
            // A null or empty action list shows nothing.
            if (actions != null && actions.size() > 0) {
                actionDialog.setDataList(actions);
                actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int index, ActionItem actionItem) {
                        // Actions are matched by their label text, so the labels built by the
                        // callers must equal these case strings exactly.
                        switch (actionItem.text) {
                            case "复制":
                                String value = comment != null ? comment.getContext() : item.getContext();
                                AppUtil.copyText(activity, value);
                                break;
                            case "删除":
                                // Deleting a comment tells the listener first, then removes it
                                // from the adapter and from the post's list, decrements the count
                                // and rebinds. Any exception during the local removal is
                                // swallowed.
                                if (comment != null) {
                                    if (listener != null) {
                                        JSONObject object = new JSONObject();
                                        object.put("targetId", item.getId());
                                        object.put("id", comment.getId());
                                        listener.commentDel(position, commentIndex, object);
                                    }
                                    try {
                                        h.commentAdapter.removeItem(commentIndex);
                                        data.get(position).getCommentList().remove(commentIndex);
                                        item.changeCommentCount(false);
                                        bindComments(h, item, position);
                                    } catch (Exception e) {
                                        // 本地删除失败时忽略
                                    }
                                } else {
                                    // With no comment attached, "delete" refers to the whole post.
                                    // This is the case for the resend menu on an un-uploaded row.
                                    if (listener != null) {
                                        listener.delete(position);
                                    }
                                }
                                break;
                            case "重发":
                                // A resend needs network. On success the row shows the progress
                                // bar in place of the state icon and hands off an empty payload.
                                // With no network only a toast is shown.
                                if (NetworkUtil.isNetworkAvailable(activity)) {
                                    h.pbState.setVisibility(View.VISIBLE);
                                    h.ivState.setVisibility(View.GONE);
                                    if (listener != null) {
                                        JSONObject object = new JSONObject();
                                        listener.redirect(position, object, TimeLineRedirectEnum.REDIRECT_RESEND);
                                    }

                                } else {
                                    CommonToast.showToast(activity, R.drawable.bg_prompt_tip,
                                            activity.getString(R.string.network_not_connected));
                                }
                                break;
                        }
                    }
                });
                // Comment and resend actions open centered, with no title and no cancel button.
                actionDialog.setShowTitle(false);
                actionDialog.setShowCancelBtn(false);
                actionDialog.show(false, Gravity.CENTER);
            }
        }
    }

    private void showMoreActions(final TimeLineItem item, final int position, final TimelineViewHolder h) {
        if (moreDialog == null) {
            moreDialog = new ActionBottomDialog(this.activity);
        }
        // As with the action dialog, a call while the menu is open only dismisses it.
        if (moreDialog.isShowing()) {
            moreDialog.dismiss();
        } else {
            List<ActionItem> actions = new ArrayList<>();
            // Menu entries are built in a fixed order: record, collect, share, delete. Each entry
            // is added only when the item allows it, and an empty menu is never shown.
            if (item.isCanRecord()) {
                actions.add(new ActionItem(R.color.common_color_f46337, "收录至优秀作品集"));
            }

            if (item.isCanCollect()) {
                actions.add(new ActionItem(R.color.common_color_333333, "收藏"));
            }
            if (item.isCanShare()) {
                actions.add(new ActionItem(R.color.common_color_333333, "分享"));
            }
            if (item.isCanDelete()) {
                actions.add(new ActionItem(R.color.common_color_f46337, "删除"));
            }


            if (actions.size() > 0) {
                moreDialog.setDataList(actions);
                moreDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int i, ActionItem actionItem) {
                        switch (actionItem.text) {
                            case "收藏":
                                if (listener != null) {
                                    listener.collect(position);
                                }
                                break;
                            case "分享":
                                if (listener != null) {
                                    // The share callback always receives 1 as its second argument.
                                    listener.share(position, 1);
                                }
                                break;
                            case "删除":
                                if (listener != null) {
                                    listener.delete(position);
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
                // Unlike the comment menu, this one has a cancel button and opens from the bottom.
                moreDialog.setShowTitle(false);
                moreDialog.setShowCancelBtn(true);
                moreDialog.show(true, Gravity.BOTTOM);
            }
        }
    }

    /**
     * The constructor finds the views common to every row. The type-specific fields stay null
     * until onCreateViewHolder inflates the stub for this holder's view type.
     */
    static class TimelineViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {
        TextView tvContent; // 动态内容
        TextView tvWeekChinese; // 星期（中文）
        TextView tvWeekEnglish; // 星期（英文）
        TextView tvCreateTime; // 日期与时间
        TextView tvCategory; // 类型
        TextView tvComeFromLabel; // 来自标题
        TextView tvComeFrom; // 来自内容
        TextView tvComment; // 评论
        TextView tvLikeCount; // 点赞数量
        FavortListView likeListView; // 点赞名字列表
        CustomListView commentListView; // 评论列表
        View layoutLikeRoot; // 点赞父控件
        View layoutCommentRoot; // 评论父控件
        View layoutOperate; // 操作栏
        FavortAdapter favortAdapter; // 点赞列表Adapter
        CommentAdapter commentAdapter; // 评论列表Adapter
        CommentDialog commentDialog;
        ThumbUpView thumbUpView; //点赞
        LinearLayout layoutLike; //点赞
        ImageView ivMore; // 更多
        ImageView ivState; // 发送状态
        ProgressBar pbState; // 进度条
        ViewStub stubDifference;// 差异化布局
        MultiImageView multiImageView;
        ColorFilterImageView ivVideo;
        ColorFilterImageView ivSharePic;
        ImageButton ibAudio;
        View layoutImageRoot;
        View layoutVideoRoot;
        View layoutAudioRoot;
        TextView tvAudioLength; //音频时间长短
        //二课堂
        View layoutSecondClassRoot;
        ImageView ivSecondClassPoster; // 二课堂海报
        TextView tvSecondClassTitle; // 二课堂标题
        TextView tvSecondClassDesc; // 二课堂描述
        //同步课堂
        View layoutSyncClassRoot;
        View layoutCoursewareRoot; //分享课件
        ImageView ivSyncClassPoster; // 同步课堂
        TextView tvSyncClassTitle; // 同步课堂
        TextView tvSyncClassDesc; // 同步课堂
        //分享课件
        TextView tvShareTitle; // 标题
        TextView tvShareDesc; // 描述
        TextView tvMoreComment; // 更多评论

        public TimelineViewHolder(View view, int viewType) {
            super(view);
            this.tvContent = (TextView) findView(R.id.tv_trends_content); // 动态内容
            this.tvWeekChinese = (TextView) findView(R.id.tv_trends_week_chinise); // 周
            this.tvWeekEnglish = (TextView) findView(R.id.tv_trends_week_english); // 周
            this.tvCreateTime = (TextView) findView(R.id.tv_trends_createtime); // 日期与时间
            this.tvCategory = (TextView) findView(R.id.tv_trends_category); // 类型
            this.tvComeFromLabel = (TextView) findView(R.id.tv_trends_comefrom_txt); // 来自标题
            this.tvComeFrom = (TextView) findView(R.id.tv_trends_comefrom); // 来自内容
            this.tvComment = (TextView) findView(R.id.tv_trends_comment); // 评论
            this.ivMore = (ImageView) findView(R.id.iv_trends_more); // 更多
            this.ivState = (ImageView) findView(R.id.iv_trends_state); // 发送状态
            this.stubDifference = (ViewStub) findView(R.id.viewstub_difference); // 差异化布局
            this.pbState = (ProgressBar) findView(R.id.pb_trends_state); // 进度条
            this.likeListView = (FavortListView) findView(R.id.flv_trends_like); // 点赞名字列表
            this.commentListView = (CustomListView) findView(R.id.lv_trends_comment); // 评论列表
            this.layoutOperate = findView(R.id.ll_trends_operate); // 操作栏
            this.layoutCommentRoot = findView(R.id.ll_coment_root); // 评论父控件
            this.layoutLikeRoot = findView(R.id.ll_like_root); // 点赞父控件
            this.tvMoreComment = (TextView) findView(R.id.tv_trends_morecomment); // 更多评论

            this.tvLikeCount = (TextView) findView(R.id.tv_trends_like);
            this.layoutLike = (LinearLayout) findView(R.id.ll_trends_like);
            this.thumbUpView = (ThumbUpView) findView(R.id.tp_trends_like);
            // Each holder creates its own like and comment adapters, so rows never share list
            // state.
            this.favortAdapter = new FavortAdapter(view.getContext(), 0);
            this.commentAdapter = new CommentAdapter(view.getContext());
            // The like list gets its adapter once here. The comment list gets its adapter in
            // bindComments, and only when the post has comments.
            likeListView.setAdapter(favortAdapter);
            // A dialog per holder lets showCommentDialog check whether this row's box is already
            // open.
            this.commentDialog = new CommentDialog(view.getContext());
        }
    }
}
