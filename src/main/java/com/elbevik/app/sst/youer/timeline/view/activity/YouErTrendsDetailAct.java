/*
 * Shows one post as a list header with its images, praises and counts, with its comments as the
 * list rows, and drives all loading through TimelineDetailPresenter. The presenter is built from
 * the intent extras, and loadDetail then fetches the post. The presenter answers through
 * showDetail, refreshPraises, refreshComments, refreshCounts and removeCommentAt, which all redraw
 * from the shared timeLineItem. Pull-to-refresh resets the page to 1 and reloads, while pulling up
 * asks for more. The images and comments lists are owned here and handed to their adapters once,
 * so they are always cleared and refilled in place.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.AlbumGridAdapter;
import com.elbevik.app.sst.module.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.youer.timeline.mvp.TimelineDetailContract;
import com.elbevik.app.sst.youer.timeline.mvp.TimelineDetailPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 幼儿园动态详情: one post of the class circle or growth record with its praises and comments.
 * Praising and commenting change the post at once and are then sent.
 */
public class YouErTrendsDetailAct extends BaseAppMVPActivity<TimelineDetailPresenter> implements OnRefreshListener,
        OnLoadMoreListener, TimelineDetailContract.View2 {

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView commentListView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView dateView;
    private TextView contentView;
    private CustomGridView imageGrid;
    private TextView praiseButton;
    private TextView countView;
    private TextView praiseNamesView;
    private EditText commentInput;

    /**
     * Null until the first showDetail. The praise and send handlers check it before acting, and so
     * do the refresh methods.
     */
    private TimeLineItem timeLineItem;
    /**
     * Given to AlbumGridAdapter in initView; showDetail refills this same list and then notifies
     * the adapter.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * Copy of timeLineItem's comments, rebuilt by refreshComments. The long-click handler indexes
     * into it.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private AlbumGridAdapter imageAdapter;
    private CommentAdapter commentAdapter;

    /**
     * The extras are read back in injectDependencies. growId and from are read as strings, and
     * category as an int that falls back to 0 when missing.
     */
    public static void start(Context context, String growId, int category, String from) {
        Intent intent = new Intent(context, YouErTrendsDetailAct.class);
        intent.putExtra("growId", growId);
        intent.putExtra("category", category);
        intent.putExtra("from", from);
        // NEW_TASK lets callers start this screen from any Context, not only from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_trends_detail;
    }

    @Override
    public TimelineDetailPresenter injectDependencies() {
        // Reads getIntent(), so it depends on the extras written by start(). A missing growId or
        // from reaches the presenter as null.
        return new TimelineDetailPresenter(this, mAppContext, AccountPreferences.loadAccount(mAppContext),
                AppConfig.isTeacherAccount(mAppContext), getIntent().getStringExtra("growId"),
                getIntent().getIntExtra("category", 0), getIntent().getStringExtra("from"));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_head_center_title)).setText("详情");
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        commentListView = (ListView) findViewById(R.id.swipe_target);
        commentInput = (EditText) findViewById(R.id.et_detail_comment);

        // Inflated against the list but not attached to it, so its layout params suit the
        // ListView; addHeaderView then makes it list position 0.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_youer_trends_detail_head, commentListView, false);
        avatarView = (ImageView) header.findViewById(R.id.iv_detail_avatar);
        nameView = (TextView) header.findViewById(R.id.tv_detail_name);
        dateView = (TextView) header.findViewById(R.id.tv_detail_date);
        contentView = (TextView) header.findViewById(R.id.tv_detail_content);
        imageGrid = (CustomGridView) header.findViewById(R.id.gv_detail_images);
        praiseButton = (TextView) header.findViewById(R.id.tv_detail_praise);
        countView = (TextView) header.findViewById(R.id.tv_detail_counts);
        praiseNamesView = (TextView) header.findViewById(R.id.tv_detail_praise_names);
        // Because of this header, every list position is one more than its comment index; the
        // long-click handler subtracts getHeaderViewsCount() to correct for this.
        commentListView.addHeaderView(header);

        imageAdapter = new AlbumGridAdapter(this, images);
        imageGrid.setAdapter(imageAdapter);
        commentAdapter = new CommentAdapter(this, comments);
        commentListView.setAdapter(commentAdapter);
        // This activity answers both pulls itself, through onRefresh and onLoadMore.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initEvent() {
        ((ImageButton) findViewById(R.id.ib_head_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens before the post is loaded or when ViewUtils.isFastClick()
                // reports a fast click. The current liked state is passed so the presenter knows
                // which way to toggle.
                if (timeLineItem != null && !ViewUtils.isFastClick()) {
                    getPresenter().togglePraise(timeLineItem.isLiked());
                }
            }
        });
        ((Button) findViewById(R.id.btn_detail_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so a comment made only of spaces gets the error
                // toast.
                String content = commentInput.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
                } else if (timeLineItem != null) {
                    // The box is emptied as soon as the comment is handed to the presenter, before
                    // any answer arrives. If the post is not loaded yet, nothing is sent and the
                    // text stays in the box.
                    getPresenter().addComment(null, content, 32);
                    commentInput.setText("");
                }
            }
        });
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions equal indexes in images, because the grid's adapter shows that
                // list. The viewer therefore opens on the tapped picture. No null check is needed,
                // since the grid has no items before showDetail sets timeLineItem.
                SSTPhotoViewAct.start(YouErTrendsDetailAct.this, timeLineItem.getId(), PublishCategory.GROWING, images, position, true, false);
            }
        });
        commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with one header, the first comment is at position 1 and gives index 0.
                // A press on the header gives index -1 and is ignored.
                int index = position - commentListView.getHeaderViewsCount();
                // Only comments whose getIsCanDetele() is 1 can be deleted. Returning false leaves
                // the long press unconsumed.
                if (index < 0 || index >= comments.size() || comments.get(index).getIsCanDetele() != 1) {
                    return false;
                }
                Comment comment = comments.get(index);
                // Nothing is removed here; the list changes only when the presenter calls back
                // through removeCommentAt.
                getPresenter().deleteComment(33, index, comment.getId(), comment.getUserId());
                return true;
            }
        });
    }

    @Override
    protected void processLogic() {
        // The first load passes the same code, 40, as onRefresh, while onLoadMore passes 25.
        getPresenter().loadDetail(40);
    }

    @Override
    public void onRefresh() {
        // The page is reset before loading, so a refresh starts again from the first page.
        getPresenter().setCurrentPage(1);
        getPresenter().loadDetail(40);
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh, this leaves the page setting untouched.
        getPresenter().loadDetail(25);
    }

    @Override
    public void showDetail(TimeLineItem item) {
        // Stored first, because refreshPraises and refreshCounts below read it, as do the click
        // handlers.
        timeLineItem = item;
        ImageLoader.getInstance().displayImage(item.getAvatar(), avatarView, ImageOptionsUtil.optImageUserHead());
        nameView.setText(item.getTruename());
        dateView.setText(DateUtils.formatDate(item.getSendDate()));
        contentView.setText(item.getContext());
        // The list is cleared before adding, so a reload does not duplicate pictures; a null image
        // list leaves an empty grid.
        images.clear();
        if (item.getImageList() != null) {
            images.addAll(item.getImageList());
        }
        imageAdapter.notifyDataSetChanged();
        // The comment rows are not filled here; only refreshComments fills them.
        refreshPraises();
        refreshCounts();
    }

    @Override
    public void refreshPraises() {
        StringBuilder names = new StringBuilder();
        if (timeLineItem != null && timeLineItem.getZanList() != null) {
            for (GrowPathLike praise : timeLineItem.getZanList()) {
                // No separator goes before the first name, and later names follow a full-width
                // comma: praises by A and B give "A，B".
                names.append(names.length() == 0 ? "" : "，").append(praise.getTrueName());
            }
        }
        praiseNamesView.setText(names);
        // With no praises, or no post yet, the line is hidden rather than shown blank.
        praiseNamesView.setVisibility(names.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshComments() {
        // The list is rebuilt from the post on every call, so it always matches timeLineItem; a
        // null comment list leaves it empty.
        comments.clear();
        if (timeLineItem != null && timeLineItem.getCommentList() != null) {
            comments.addAll(timeLineItem.getCommentList());
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCounts() {
        if (timeLineItem != null) {
            // The label follows isLiked, showing "已赞" when liked and "赞" otherwise.
            praiseButton.setText(timeLineItem.isLiked() ? "已赞" : "赞");
            // Fills the counts string resource with getGoodCount() and then getObjectCount(), in
            // that argument order.
            countView.setText(getString(R.string.youer_trends_detail_counts, timeLineItem.getGoodCount(), timeLineItem.getObjectCount()));
        }
    }

    @Override
    public void stopRefresh() {
        // Ends whichever pull animation, refresh or load more, is running.
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }

    @Override
    public void removeCommentAt(int position) {
        // The count is lowered before redrawing, so the counts line already shows the new number.
        // Both the rows and the counts are rebuilt from timeLineItem, which must already be set,
        // as it is whenever a comment can be long-pressed.
        timeLineItem.changeCommentCount(false);
        refreshComments();
        refreshCounts();
    }
}
