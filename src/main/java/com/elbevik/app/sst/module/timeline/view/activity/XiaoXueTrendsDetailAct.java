/*
 * Shows one timeline post in full: the author header, the text, at most one kind of attached
 * media, the like row and the comment list. It lets the user like, comment, reply, copy and delete
 * their own comments. buildPresenter reads the post id and category from the intent and creates a
 * TimeLineDetailPresenter; each pull-to-refresh asks it for the detail, likes and comments. The
 * View2 callbacks this activity implements bind those results: showTimeLine runs showPraise for
 * the header and media, then onItemDeleted for likes, then onItemUpdated for comments. Media views
 * come from one ViewStub inflated on first use, and every navigating tap goes through showDetail.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.media.AudioPlayer;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.util.VersionUtils;
import com.elbevik.android.common.util.VideoUtil;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.ThumbUpView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.popup.inputbox.CommentDialog;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.common.widget.ColorFilterImageView;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoDetailAct;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.module.classroom.view.activity.ClassroomDetailsAct;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.timeline.presenter.TimeLineDetailContract;
import com.elbevik.app.sst.module.timeline.presenter.TimeLineDetailPresenter;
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
 * Besides the View2 callbacks it handles pull-to-refresh and load-more; the fields account,
 * growId, category and teacherMode are only filled once the presenter has been built through
 * injectDependencies.
 */
public class XiaoXueTrendsDetailAct extends BaseAppMVPActivity<TimeLineDetailPresenter> implements OnRefreshListener, OnLoadMoreListener, TimeLineDetailContract.View2 {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView title;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.iv_trends_usericon)
    CircleImageView civUserHead;
    @BindView(R.id.tv_trends_username)
    TextView tvUserName;

    /**
     * One stub serves all media kinds; the bind method for the item's type picks its layout and
     * inflates it the first time, after which the stub is gone from the hierarchy.
     */
    @BindView(R.id.viewstub_difference)
    ViewStub viewStub;
    @BindView(R.id.tv_trends_category)
    TextView tvCategory;
    @BindView(R.id.tv_trends_createtime)
    TextView tvCreateTime;
    @BindView(R.id.tv_trends_content)
    TextView tvContent;
    @BindView(R.id.tv_trends_comefrom_txt)
    TextView tvComeFromText;
    @BindView(R.id.tv_trends_comefrom)
    TextView tvComeFrom;

    /**
     * These media views are not bound by annotation; they stay null until the matching bind method
     * inflates its layout, and imagesView is filled by both bindImages and bindHonor because they
     * inflate the same layout.
     */
    MultiImageView imagesView;

    ColorFilterImageView videoCover;

    ImageButton audioButton;
    TextView audioLength;

    ImageView secondClassPoster;
    TextView secondClassTitle;
    TextView secondClassDesc;
    ImageView syncClassPoster;
    TextView syncClassTitle;
    TextView syncClassDesc;

    ColorFilterImageView coursewareCover;
    TextView coursewareTitle;
    TextView coursewareDesc;

    @BindView(R.id.iv_trends_state)
    ImageView ivState;
    @BindView(R.id.tv_trends_state)
    TextView tvState;
    @BindView(R.id.pb_trends_state)
    ProgressBar pbState;
    @BindView(R.id.iv_trends_more)
    ImageView ivMore;

    @BindView(R.id.ll_trends_operate)
    View lyOperate;
    @BindView(R.id.tv_trends_like)
    TextView tvLikeNum;
    @BindView(R.id.tv_trends_comment)
    TextView tvCommentNum;

    @BindView(R.id.ll_like_root)
    View lyLike;
    @BindView(R.id.tp_trends_like)
    ThumbUpView tpLike;
    @BindView(R.id.flv_trends_like)
    FavortListView flvLike;
    /**
     * Created on the first bind that has likes and reused afterwards, so the list view keeps one
     * adapter.
     */
    FavortAdapter likeAdapter;
    @BindView(R.id.ll_trends_like)
    LinearLayout llLike;

    @BindView(R.id.ll_coment_root)
    View lyComment;
    @BindView(R.id.lv_trends_comment)
    CustomListView lvComment;

    private Account account;
    private String growId;
    /**
     * Category passed in the start intent (0 when the extra is missing); hasFrom tests this value,
     * not the item's own category.
     */
    private int category;
    private CommentDialog commentDialog;
    /**
     * True for a teacher account; together with TimeLineItem.isTeacherDaiFa it decides whether the
     * header uses the publishing user's id instead of the item's user id.
     */
    private boolean teacherMode;
    /**
     * Built once over the presenter's comment list in bindComments; later binds only call
     * notifyDataSetChanged.
     */
    CommentAdapter commentAdapter;

    // Inflated lazily from the view stub
    View imageRoot;
    View videoRoot;
    View secondClassRoot;
    View syncClassRoot;
    View coursewareRoot;
    View audioRoot;

    /**
     * 13 dp converted to pixels, used as the corner radius of the category tag background.
     */
    private int cornerRadius;
    /**
     * Shared by every audio tap and stopped in onDestroy if still playing.
     */
    private AudioPlayer mediaPlayer;
    /**
     * Reused across long-presses; showActionMenu creates it on first use.
     */
    private ActionBottomDialog actionDialog;
    private ActionBottomDialog moreDialog;
    /**
     * Taken from the audio button's drawable when playback starts and stopped on the next tap or
     * on completion.
     */
    private AnimationDrawable voiceAnimation;

    private DisplayImageOptions userHeadOptions;

    @Override
    public TimeLineDetailPresenter injectDependencies() {
        // Called by the base class to obtain the presenter; building it also fills the
        // intent-derived fields.
        return buildPresenter();
    }

    /**
     * Entry point used here and by other screens; REDIRECT_TRENDS_DETAIL calls it to open another
     * post in a new instance of this activity.
     */
    public static void start(Context context, String growId, int category) {
        Intent intent = new Intent(context, XiaoXueTrendsDetailAct.class);
        intent.putExtra("growId", growId);
        intent.putExtra("category", category);
        // NEW_TASK lets the caller pass a non-Activity context such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_trends_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        title.setText("详情");

        // The player, image options and corner radius must exist before the first data arrives, so
        // they are set up before refreshing starts.
        mediaPlayer = new AudioPlayer();
        userHeadOptions = ImageOptionsUtil.optImageUserHead();
        cornerRadius = NetworkUtil.dip2px(mAppContext, 13.0f);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        civUserHead.requestFocus();
        civUserHead.setFocusableInTouchMode(true);
        lyOperate.setVisibility(View.VISIBLE);
        // Like and comment sections start hidden and are shown only once the loaded item has likes
        // or comments.
        lyLike.setVisibility(View.GONE);
        lyComment.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the origin label's space in the layout while no origin
        // is known.
        tvComeFromText.setVisibility(View.INVISIBLE);

        // Puts the layout into its refreshing state for the initial load; the requests themselves
        // are issued in onRefresh.
        ViewUtils.startRefreshing(swipeToLoadLayout);
    }

    @Override
    public void onRefresh() {
        // Without a network the spinner is stopped right away so it does not keep spinning with no
        // request behind it.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            ((TimeLineDetailPresenter) getPresenter()).loadDetail(1);
            ((TimeLineDetailPresenter) getPresenter()).loadLikes();
            ((TimeLineDetailPresenter) getPresenter()).loadComments();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more only fetches further comments; the post and likes are left as they are.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            ((TimeLineDetailPresenter) getPresenter()).loadComments();
        }
    }

    public TimeLineDetailPresenter buildPresenter() {
        // Reads the account, intent extras and teacher flag into fields before constructing the
        // presenter, which receives the id, category and account.
        account = AccountPreferences.loadAccount(mAppContext);
        growId = getIntent().getStringExtra("growId");
        category = getIntent().getIntExtra("category", 0);
        teacherMode = AppConfig.isTeacherAccount(mAppContext);
        return new TimeLineDetailPresenter(this, mAppContext, growId, category, account);
    }

    @Override
    public void showComments() {
        // Comment loading finished, so the refresh indicator is stopped; the list itself is
        // rebound in onItemUpdated.
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops any clip started from bindAudio so sound does not outlive the screen.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        super.onDestroy();
    }

    @Override
    public void showPraise(final TimeLineItem item) {
        // A null item leaves the views as they were.
        if (item != null) {

            String loadUserId = item.getUserId();
            // For a post made by a teacher on another user's behalf, a teacher viewer gets the
            // publishing user's id for the default avatar; the avatar click below picks the user
            // code by the same rule.
            if (item.isTeacherDaiFa() && teacherMode) {
                loadUserId = item.getPublishUserId();
            }
            ImageLoader.getInstance().displayImage(item.getAvatar(), civUserHead, ImageOptionsUtil.optDefaultUserHead(loadUserId));
            tvUserName.setText(item.getTruename());
            // A positive resource id means the user type has a role icon, drawn to the right of
            // the name; otherwise any earlier icon is cleared with null.
            int iconRes = AppUtil.getTeacherUserRoleIcon(item.getUserType(), false);

            Drawable rightIcon = null;
            if (iconRes > 0) {
                rightIcon = getResources().getDrawable(iconRes);
            }
            tvUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
            final SpannableString ss = ExpressionUtil.getExpression(mAppContext, item.getContext(), false);
            String dateText = item.getSendDate();
            // If parsing or formatting throws, dateText still holds the raw send date, so the raw
            // string is shown instead of nothing.
            try {
                dateText = DateUtils.format(DateUtils.parse(dateText), "yyyy年MM月dd日");
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvCreateTime.setText(dateText);

            String tagText = item.getXiaoXueCategoryName();
            // The tag is coloured by the item's category: the same colour id is used for the text
            // and for the rounded background drawable.
            if (!StringUtils.isEmpty(tagText)) {
                tvCategory.setText(tagText);
                tvCategory.setVisibility(View.VISIBLE);
                int rid = AppUtil.getXiaoXueTextColorIdByCategory(item.getCategory());
                tvCategory.setTextColor(getResources().getColor(rid));
                GradientDrawable contentBg = ViewUtils.createGradientDrawable(
                        mAppContext, 2, cornerRadius, rid, R.color.transparent);
                // setBackground exists only from API 16; older devices use the deprecated
                // setBackgroundDrawable.
                if (VersionUtils.isJellyBeanOrLater()) {
                    tvCategory.setBackground(contentBg);
                } else {
                    tvCategory.setBackgroundDrawable(contentBg);
                }
            } else {
                tvCategory.setVisibility(View.GONE);
            }

            tvContent.setText(ss);
            // The text view is hidden when the expression-converted text is empty.
            tvContent.setVisibility(StringUtils.isEmpty(ss.toString()) ? View.GONE : View.VISIBLE);
            // Long-pressing the post text offers only the copy action; passing a null comment
            // makes the copy handler use the item's text.
            tvContent.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    List<ActionItem> actionItems = new ArrayList<ActionItem>();
                    actionItems.add(new ActionItem(R.color.common_color_333333, "复制"));
                    showActionMenu(0, item, null, actionItems);
                    return true;
                }
            });
            civUserHead.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String userCode = teacherMode && item.isTeacherDaiFa() ? item.getPublishUserId() : item.getUserId();
                    JSONObject params = new JSONObject();
                    params.put("userCode", userCode);
                    showDetail(params, item, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                }
            });

            // The item type picks which media block is bound; types not listed (for example 1 or
            // 5) bind no media, leaving the stub uninflated.
            switch (item.getXiaoXueItemType()) {
                case 2:
                    bindImages(item);
                    break;
                case 3:
                    bindVideo(item);
                    break;
                case 4:
                    bindAudio(item);
                    break;
                case 6:
                    bindSecondClass(item);
                    break;
                case 7:
                    bindHonor(item);
                    break;
                case 8:
                    bindCourseware(item);
                    break;
                case 9:
                    bindSyncClass(item);
                    break;
                default:
                    break;
            }

            // The origin row is shown only when hasFrom allows it; its colour and click depend on
            // whether the item is a class photo.
            if (hasFrom(item)) {
                tvComeFromText.setVisibility(View.VISIBLE);
                tvComeFrom.setVisibility(View.VISIBLE);
                tvComeFrom.setText(item.getFrom());
                int rid = isClassPhoto(item) ? R.color.common_color_ffa200 : R.color.tab_normal_xiaoxue;
                tvComeFrom.setTextColor(getResources().getColor(rid));
                tvComeFrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only class photo items react to the origin tap, by opening the album;
                        // other origins show text with no action.
                        if (item.getCategory() == PublishCategory.CLASSPHOTO.getValue()) {
                            showDetail(null, item, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                        }
                    }
                });
            } else {
                tvComeFromText.setVisibility(View.INVISIBLE);
                tvComeFrom.setVisibility(View.INVISIBLE);
            }

            // These resets run last in the header bind; the like and comment sections hidden here
            // are shown again by onItemDeleted and onItemUpdated, which showTimeLine calls after
            // this method.
            lyOperate.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.GONE);
            pbState.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);

            lyComment.setVisibility(View.GONE);
            lyLike.setVisibility(View.GONE);
        }
    }

    private boolean isClassPhoto(TimeLineItem item) {
        // Compares the item's own category, unlike hasFrom, which uses the intent category.
        return item.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }

    @Override
    public void onItemUpdated(TimeLineItem item) {
        // Binds the comment count and list; also called after a local comment delete so the count
        // and visibility follow the change.
        if (item != null) {
            if (tvCommentNum != null) {
                tvCommentNum.setText(item.getObjectCount() + "");
                tvCommentNum.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // isFastClick drops rapid repeat taps; a null comment opens the dialog for
                        // a new top-level comment.
                        if (!ViewUtils.isFastClick()) {
                            showCommentDialog((Comment) null);
                        }
                    }
                });
            }

            // Visibility follows the presenter's loaded comment list, not the item's count: with
            // zero loaded comments the section is hidden even if the count is non-zero.
            int commentSize = ((TimeLineDetailPresenter) getPresenter()).getComments().size();
            if (commentSize > 0) {
                lvComment.setVisibility(View.VISIBLE);
                // Row click handling is left to the adapter's listener, so the list's own item
                // listeners are cleared.
                lvComment.setOnItemClickListener(null);
                lvComment.setOnItemLongClickListener(null);
                bindComments(item);
                lyComment.setVisibility(View.VISIBLE);
            } else {
                lyComment.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemDeleted(final TimeLineItem item) {
        if (item != null) {
            // Binds the like count, the thumb state and the list of users who liked the post.
            ArrayList<GrowPathLike> likesList = item.getZanList();

            tvLikeNum.setText(item.getGoodCount() + "");
            // The thumb view is set to the item's current like state without animation before any
            // taps.
            if (item.isLiked()) {
                tpLike.setLike();
            } else {
                tpLike.setUnlike();
            }
            // Tapping the like area only drives the thumb view; the toggle request to the
            // presenter is sent from the thumb view's listener below.
            llLike.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!ViewUtils.isFastClick()) {
                        if (item.isLiked()) {
                            tpLike.UnLike();
                        } else {
                            tpLike.Like();
                        }
                    }
                }
            });
            tpLike.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {

                @Override
                public void onThumbUp(boolean isThumbUp) {
                    ((TimeLineDetailPresenter) getPresenter()).togglePraise();
                }
            });

            // With no likes the whole like section is hidden and the adapter, if any, keeps its
            // previous data.
            if (item.hasFavort()) {
                if (likeAdapter == null) {
                    likeAdapter = new FavortAdapter(mAppContext, 0);
                    flvLike.setAdapter(likeAdapter);
                }
                // The adapter receives both the like list and the total count, which can differ
                // from the list's size.
                likeAdapter.setLikes(likesList, item.getGoodCount());
                likeAdapter.refreshText();

                flvLike.setVisibility(View.VISIBLE);
                // Tapping a name in the like list opens that user's space.
                likeAdapter.setClickListener(new FavortAdapter.LikeClickListener() {
                    @Override
                    public void onLikeClick(GrowPathLike like, int position) {
                        JSONObject params = new JSONObject();
                        params.put("userCode", like.getUserId());
                        showDetail(params, item, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                });
                lyLike.setVisibility(View.VISIBLE);
            } else {
                lyLike.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showDetail(JSONObject jobject, final TimeLineItem item, TimeLineRedirectEnum timeline) {
        // Central navigation: callers pass the target kind plus a JSON object with the needed
        // values; photo preview needs imageList and index, video needs videoUrl, user space needs
        // userCode, and the other kinds read only the item.
        switch (timeline) {
            case REDIRECT_PHOTO_PREVIEW://图片预览
                ArrayList<String> list = (ArrayList<String>) jobject.get("imageList");
                int index = jobject.getIntValue("index");
                // Tapping the ninth cell (index 8) when there are more than nine images opens the
                // full album instead; for example 12 images and index 8 go to TrendsAlbumAct,
                // while index 3 opens the photo viewer at position 3.
                if (index == 8 && list.size() > 9) {
                    TrendsAlbumAct.start(this, list);
                } else {
                    SSTPhotoViewAct.start(this, item.getId(), PublishCategory.GROWING, list, index, true, false);
                }
                break;
            case REDIRECT_VIDEO_PREVIEW:
                VideoUtil.playVideo(this, jobject.getString("videoUrl"));
                break;
            case REDIRECT_CLASS_ROOM:
                Classroom secondClassRoom = item.getSecondClassInfo();
                if (secondClassRoom != null) {
                    ClassroomDetailsAct.start(this, secondClassRoom, 0);
                }
                break;
            case REDIRECT_CLASS_PHOTO:
                // Builds a minimal album object from the item's target id, cover and name and
                // opens it with the current user's id.
                ClassPhotoList classPhotoList = new ClassPhotoList();
                classPhotoList.setAlbumId(item.getTargetId());
                classPhotoList.setImgUrl(item.getAlbumnCover());
                classPhotoList.setAlbumName(item.getAlbumnName());
                classPhotoList.setImgUrl(item.getAlbumnCover());
                XiaoXueClassPhotoDetailAct.start(mAppContext, true, classPhotoList,
                        account.getUserId(), "", "");
                break;
            case REDIRECT_USER_SPACE://个人空间
                UserHomeAct.start(this, jobject.getString("userCode"), 0, "");
                break;
            case REDIRECT_TRENDS_DETAIL://同步课堂
                // Opens another detail screen for the same item id and category.
                start(this, item.getId(), item.getCategory());
                break;
            default:
                break;
        }
    }

    @Override
    public void showTimeLine(TimeLineItem item) {
        // Order matters: showPraise hides the like and comment sections, and the next two calls
        // show them again when there is data.
        showPraise(item);
        onItemDeleted(item);
        onItemUpdated(item);
    }

    private void bindImages(final TimeLineItem item) {
        // The stub can inflate only once, so the layout is inflated when no image root exists yet
        // and cached for later refreshes.
        if (imageRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
            View imageView = viewStub.inflate();
            imageRoot = imageView.findViewById(R.id.ll_trends_image_root);
            imagesView = (MultiImageView) imageView.findViewById(R.id.miv_trends_pic);
        }
        if (item.hasImages()) {
            final ArrayList<String> imageList = item.getImageList();
            // The full list and its size go to the grid; the click listener captures the same list
            // so previews see what was shown.
            imagesView.setList(imageList, imageList.size());
            imageRoot.setVisibility(View.VISIBLE);
            imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    JSONObject params = new JSONObject();
                    params.put("imageList", imageList);
                    params.put("index", position);
                    showDetail(params, item, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                }
            });
        } else {
            imageRoot.setVisibility(View.GONE);
        }
    }

    private void bindVideo(final TimeLineItem item) {
        // Same inflate-once guard as bindImages, with the video layout.
        if (videoRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_video);
            View view = viewStub.inflate();
            videoRoot = view.findViewById(R.id.fl_trends_video_root);
            videoCover = (ColorFilterImageView) view.findViewById(R.id.iv_trends_video);
        }

        if (item.hasVideo()) {
            // Only the cover image is loaded here; tapping it passes the video URL to showDetail
            // for playback.
            ImageLoader.getInstance().displayImage(item.getVideoPic(), videoCover, ImageOptionsUtil.optImageBig());
            videoRoot.setVisibility(View.VISIBLE);
            videoCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject params = new JSONObject();
                    params.put("videoUrl", item.getVideoUrl());
                    showDetail(params, item, TimeLineRedirectEnum.REDIRECT_VIDEO_PREVIEW);
                }
            });
        } else {
            videoRoot.setVisibility(View.GONE);
        }
    }

    private void bindAudio(final TimeLineItem item) {
        // Same inflate-once guard, caching the button and the length label for the audio layout.
        if (audioRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_audio);
            View audioView = viewStub.inflate();
            audioRoot = audioView.findViewById(R.id.ll_trends_audio_root);
            audioButton = (ImageButton) audioView.findViewById(R.id.ib_trends_audio_src);
            audioLength = (TextView) audioView.findViewById(R.id.tv_trends_audio_length);
        }
        if (item.hasAudio()) {
            audioRoot.setVisibility(View.VISIBLE);
            audioLength.setText(item.getAudioLenStr());
            audioButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // While playing, a tap stops playback and the animation and restores the
                    // static icon; voiceAnimation is set by then because this is the only place
                    // playback starts.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        voiceAnimation.stop();
                        audioButton.setImageResource(R.drawable.chatfrom_voice_playing);
                    } else {
                        // Setting the animated resource first makes getDrawable return an
                        // AnimationDrawable, which is started before playback begins.
                        audioButton.setImageResource(R.drawable.voice_from_icon_anim);
                        voiceAnimation = (AnimationDrawable) audioButton.getDrawable();
                        voiceAnimation.start();
                        mediaPlayer.play(item.getSoundUrl());

                        // On natural completion the same reset as a manual stop runs, so the icon
                        // does not keep animating.
                        mediaPlayer.setOnPlayCompleteListener(new AudioPlayer.OnPlayCompleteListener() {

                            @Override
                            public void onPlayComplete() {
                                voiceAnimation.stop();
                                audioButton.setImageResource(R.drawable.chatfrom_voice_playing);
                            }
                        });
                    }
                }
            });
        } else {
            audioRoot.setVisibility(View.GONE);
        }
    }

    private void bindSecondClass(final TimeLineItem item) {
        // Same inflate-once guard with the second-class layout; views are hidden when the item has
        // no classroom info.
        if (secondClassRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_second_class);
            View view = viewStub.inflate();
            secondClassRoot = view.findViewById(R.id.ll_trends_second_class_root);
            secondClassPoster = (ImageView) view.findViewById(R.id.iv_trends_second_class_poster);
            secondClassTitle = (TextView) view.findViewById(R.id.iv_trends_second_class_title);
            secondClassDesc = (TextView) view.findViewById(R.id.iv_trends_second_class_desc);
        }

        Classroom classroom = item.getSecondClassInfo();
        if (classroom != null) {
            secondClassRoot.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(classroom.getImgUrl(), secondClassPoster, ImageOptionsUtil.optImageSmall());
            String title = classroom.getTitle();
            // A non-empty ZhuTiName replaces the classroom title; otherwise the plain title is
            // shown.
            if (!StringUtils.isEmpty(classroom.getZhuTiName())) {
                title = classroom.getZhuTiName();
            }
            secondClassTitle.setText(title);
            secondClassDesc.setText(classroom.getContext());

            // The click reads the classroom from the item again in showDetail, which also checks
            // it for null.
            secondClassRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDetail(null, item, TimeLineRedirectEnum.REDIRECT_CLASS_ROOM);
                }
            });
        } else {
            secondClassRoot.setVisibility(View.GONE);
        }
    }

    private void bindSyncClass(final TimeLineItem item) {
        // Same inflate-once guard with the sync-class layout.
        if (syncClassRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_sync_class);
            View view = viewStub.inflate();
            syncClassRoot = view.findViewById(R.id.ll_trends_sync_class_root);
            syncClassPoster = (ImageView) view.findViewById(R.id.iv_trends_sync_class_poster);
            syncClassTitle = (TextView) view.findViewById(R.id.iv_trends_sync_class_title);
            syncClassDesc = (TextView) view.findViewById(R.id.iv_trends_sync_class_desc);
        }

        PromoteClassroom classroom = item.getSynClassroomInfo();
        if (classroom != null) {
            syncClassRoot.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(classroom.getImageUrl(), syncClassPoster, ImageOptionsUtil.optImageSmall());
            // The title line shows the classroom's description and the second line its
            // show-description text.
            syncClassTitle.setText(classroom.getDescription());
            syncClassDesc.setText(classroom.getShowDesc());

            syncClassRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDetail(null, item, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            });
        } else {
            syncClassRoot.setVisibility(View.GONE);
        }
    }

    private void bindHonor(TimeLineItem item) {
        // Reuses the image layout and cached views from bindImages, so only one of the two
        // inflates it.
        if (imageRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
            View imageView = viewStub.inflate();
            imageRoot = imageView.findViewById(R.id.ll_trends_image_root);
            imagesView = (MultiImageView) imageView.findViewById(R.id.miv_trends_pic);
        }
        PromoteHonor honor = item.getZouYHonorInfo();
        if (honor != null) {
            imageRoot.setVisibility(View.VISIBLE);
            // A one-element list holding the honour image is fed to the same grid; no click
            // listener is set here, so taps keep whatever listener was set before.
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(honor.getImgUrl());
            imagesView.setList(imageList, imageList.size());
            imagesView.setVisibility(View.VISIBLE);
        } else {
            imageRoot.setVisibility(View.GONE);
        }
    }

    private void bindCourseware(TimeLineItem item) {
        // Same inflate-once guard with the courseware layout; the block has no click handling.
        if (coursewareRoot == null) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_share_courseware);
            View view = viewStub.inflate();
            coursewareRoot = view.findViewById(R.id.ll_trends_share_courseware_root);
            coursewareCover = (ColorFilterImageView) view.findViewById(R.id.iv_trends_share_pic);
            coursewareTitle = (TextView) view.findViewById(R.id.iv_trends_share_title);
            coursewareDesc = (TextView) view.findViewById(R.id.iv_trends_share_desc);
        }
        PromoteCourseware courseware = item.getSharingCourseWareInfo();
        if (courseware != null) {
            coursewareRoot.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(courseware.getConvImgUrl(), coursewareCover, ImageOptionsUtil.optImageSmall());
            coursewareTitle.setText(courseware.getDescription());
            // The description line shows the courseware size value.
            coursewareDesc.setText(courseware.getSize());
        } else {
            coursewareRoot.setVisibility(View.GONE);
        }
    }

    private void bindComments(final TimeLineItem item) {
        // The adapter and its listener are created once; the listener captures the item from this
        // first call.
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(mAppContext, ((TimeLineDetailPresenter) getPresenter()).getComments());
            lvComment.setAdapter(commentAdapter);
            commentAdapter.setListener(new CommentAdapter.CommentActionListener() {

                @Override
                public void onNameClick(SpannableString text, String code, String name, int accountType, CommentAdapter adapter) {
                    JSONObject params = new JSONObject();
                    params.put("userCode", code);
                    showDetail(params, item, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                }

                @Override
                public void onCommentClick(int position, Comment comment, CommentAdapter adapter) {
                    if (!ViewUtils.isFastClick()) {
                        // For account type 1 the commenter is identified by the family user id;
                        // tapping your own comment does nothing, any other opens a reply.
                        String commentUserId = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                        if (!AccountPreferences.isSameUserCode(mAppContext, commentUserId)) {
                            showCommentDialog(comment);
                        }
                    }
                }

                @Override
                public void onCommentLongClick(int position, Comment comment, CommentAdapter adapter) {
                    List<ActionItem> actionItems = new ArrayList<ActionItem>();
                    actionItems.add(new ActionItem(R.color.common_color_333333, "复制"));
                    // Copy is always offered; delete is added only when the comment's user id is
                    // the current user's.
                    if (AccountPreferences.isSameUserCode(mAppContext, comment.getUserId())) {
                        actionItems.add(new ActionItem(R.color.common_color_f46337, "删除"));
                    }
                    showActionMenu(position, item, comment, actionItems);
                }
            });
        } else {
            // Later calls rely on the presenter's list having changed in place and just refresh
            // the rows.
            commentAdapter.notifyDataSetChanged();
        }
    }

    private void showActionMenu(final int position, final TimeLineItem item, final Comment comment, final List<ActionItem> actionItems) {
        // One dialog is created lazily and reused for every long-press.
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(XiaoXueTrendsDetailAct.this);
        }

        // If the menu is already open, the new trigger closes it instead of reopening it with new
        // items.
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else {
            // An empty or null action list shows nothing.
            if (actionItems != null && actionItems.size() > 0) {
                actionDialog.setDataList(actionItems);
                actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {

                    @Override
                    public void onItemClick(int pos, ActionItem actionItem) {
                        String actionText = actionItem.text;
                        // Actions are told apart by their label text, so these strings must match
                        // the labels built in bindComments and showPraise.
                        if (actionText.equals("删除")) {
                            if (comment != null) {
                                // The row is removed and the count decremented locally first; a
                                // failure there is caught so the presenter's delete request still
                                // goes out.
                                try {
                                    commentAdapter.removeItem(position);
                                    item.changeCommentCount(false);
                                    onItemUpdated(item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((TimeLineDetailPresenter) getPresenter()).deleteComment(position, comment);
                            }
                        } else if (actionText.equals("复制")) {
                            // With a comment the comment's text is copied, otherwise the post's
                            // text.
                            String context = comment != null ? comment.getContext() : item.getContext();
                            AppUtil.copyText(mAppContext, context);
                        }
                    }
                });
                actionDialog.setShowTitle(false);
                actionDialog.setShowCancelBtn(false);
                actionDialog.show(false, Gravity.CENTER);
            }
        }

    }

    private void showCommentDialog(final Comment comment) {
        // Type 0 is a new comment and type 1 a reply to the given comment.
        int type = comment != null ? 1 : 0;
        if (commentDialog == null) {
            commentDialog = new CommentDialog(XiaoXueTrendsDetailAct.this);
        }
        // While the dialog is open nothing changes; otherwise the send listener is replaced each
        // time so it captures the current comment, which may be null.
        if (!commentDialog.isShowing()) {
            commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {

                @Override
                public void onClickSend(String text) {
                    ((TimeLineDetailPresenter) getPresenter()).sendComment(comment, text);
                }
            });
            // The hint is the plain comment label, or the reply label followed by the replied-to
            // user's name.
            String hint = type == 0 ? "评论" : "回复 " + comment.getTrueName() + "：";
            commentDialog.setTextHint(hint);
            commentDialog.show();
        }
    }

    private boolean hasFrom(TimeLineItem item) {
        // True only when the intent category is none of PAPER, WRITE, DRAW, PHOTO or REWARD and
        // the item has a non-empty origin; opening with PHOTO hides the origin even when one is
        // set.
        return category != PublishCategory.PAPER.getValue() &&
                category != PublishCategory.WRITE.getValue() &&
                category != PublishCategory.DRAW.getValue() &&
                category != PublishCategory.PHOTO.getValue() &&
                category != PublishCategory.REWARD.getValue() &&
                !StringUtils.isEmpty(item.getFrom());
    }

}
