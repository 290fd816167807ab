/*
 * Binds a list of Classroom posts into RecyclerView rows. BaseRecyclerAdapter calls bindItem,
 * which casts and hands off to fillItem to fill a ClassroomViewHolder built by
 * createClassroomViewHolder. User actions leave through ItemActionListener: edit, image and check
 * taps are forwarded directly, while a delete choice first changes the model, refreshes the row
 * and then passes an id/type map to onDeleteRequest. Two bottom dialogs are created lazily and
 * reused for every row. setOnItemClickListener has to be called before rows are tapped, because
 * the check and delete paths call the listener without a null check.
 */
package com.elbevik.app.sst.module.classroom.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.classroom.model.Classroom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassroomListAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Width in pixels given to every MultiImageView: the screen width minus 20 dp, computed once
     * in the constructor. For example, if dip2px turns 20 dp into 60 px, a 1080 px screen gives
     * 1020.
     */
    private int contentWidth;
    private ItemActionListener listener;
    /**
     * Enables the delete control; the edit control also requires it, see isShowEdit.
     */
    private boolean showDelete;

    private Account account;
    private boolean showEdit;

    /**
     * Callbacks for row actions; onDeleteRequest receives a map holding the post id and a type
     * code, "3" for images and "4" for text.
     */
    public interface ItemActionListener {
        void onEditClick(int position, Classroom info);

        void onDeleteRequest(HashMap<String, String> params);

        void onImageClick(int position, ArrayList<String> images);

        void onCheckClick(int position, Classroom info);
    }

    public ClassroomListAdapter(Activity activity, List<Classroom> data, boolean showDelete,
                                boolean showEdit, Account account) {
        super(data);
        this.showDelete = showDelete;
        context = activity;
        contentWidth = NetworkUtil.getScreenWidth(activity) - NetworkUtil.dip2px(activity, 20.0f);
        this.showEdit = showEdit;
        this.account = account;
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolder, Object data) {
        // The cast holds because onCreateViewHolder only ever creates ClassroomViewHolder
        // instances.
        ClassroomViewHolder trendsViewHolder = (ClassroomViewHolder) viewHolder;
        fillItem(trendsViewHolder, (Classroom) data);
    }

    public class ClassroomViewHolder extends ViewHolderHelper {
        private MultiImageView imageView;
        private View trendsImageRoot;
        private TextView feelContentView;
        private TextView recommendCountView;
        private TextView priceCountView;
        private TextView commentCountView;
        private TextView deleteView;
        private TextView titleView;
        private TextView introView;
        private TextView editView;
        private LinearLayout checkLayout;

        private TextView imageHintView;
        private View lineCheckAll;

        public ClassroomViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            introView = (TextView) itemView.findViewById(R.id.tv_introduction);
            editView = (TextView) itemView.findViewById(R.id.tv_edit);
            imageHintView = (TextView) itemView.findViewById(R.id.tv_image_hint);
            feelContentView = (TextView) itemView.findViewById(R.id.tv_feel_content);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);

            recommendCountView = (TextView) itemView.findViewById(R.id.tv_recommend_count);
            priceCountView = (TextView) itemView.findViewById(R.id.tv_price_count);
            commentCountView = (TextView) itemView.findViewById(R.id.tv_comment_count);
            checkLayout = (LinearLayout) itemView.findViewById(R.id.layout_check);
            lineCheckAll = itemView.findViewById(R.id.line_check_all);

            trendsImageRoot = findView(R.id.ll_trends_image_root);
            imageView = (MultiImageView) findView(R.id.miv_trends_pic);
            // Fixes the image grid to contentWidth so the grid lays out against a known width
            // instead of measuring its parent.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(contentWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassroomViewHolder(parent, viewType);
    }

    public ClassroomViewHolder createClassroomViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item layout's root are not applied
        // during inflation.
        View trendsView = LayoutInflater.from(context).inflate(
                R.layout.list_item_classroom, null);
        ClassroomViewHolder feelViewHolder = new ClassroomViewHolder(trendsView);
        return feelViewHolder;
    }

    protected void fillItem(final ClassroomViewHolder holder, final Classroom classroom) {
        // The position is looked up in the data list and captured once at bind time, so the click
        // listeners below report the index the item had then; indexOf gives -1 if the item is not
        // in the list.
        final int position = data.indexOf(classroom);

        // Falls back to the theme's title when ZhuTiName is empty; this line is outside the try,
        // so in that case ZhuTiInfo must be non-null.
        holder.titleView.setText(StringUtils.isEmpty(classroom.getZhuTiName()) ? classroom.getZhuTiInfo().getTitle() : classroom.getZhuTiName());
        // Posts whose Id converts to 0 show the theme's post time and author with the account's
        // school name; others show their own post date, author and class name. Any exception here
        // is swallowed, leaving introView with whatever text it held before.
        try {
            if (StringUtils.toInt(classroom.getId()) == 0) {
                String date1 = DateUtils.formatDate(DateUtils.parseDate(classroom.getZhuTiInfo().getPostTime()), "yyyy年MM月dd日");
                holder.introView.setText(date1 + "    来自:" + classroom.getZhuTiInfo().getTrueName() + "  " + account.getSchoolName());
            } else {
                String date2 = DateUtils.formatDate(DateUtils.parseDate(classroom.getPostDate()), "yyyy年MM月dd日");
                holder.introView.setText(date2 + "    来自:" + classroom.getTrueName() + "  " + classroom.getClassName());
            }
        } catch (Exception e) {
        }
        holder.feelContentView.setHint("还没有上传内容～");
        if (!StringUtils.isEmpty(classroom.getContext())) {
            holder.feelContentView.setText(Html.fromHtml(classroom.getContext()));
            // Long press offers a single copy action through showCopyMenu.
            holder.feelContentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    List<ActionItem> data = new ArrayList<>();
                    data.add(new ActionItem(R.color.common_color_333333, "复制"));
                    showCopyMenu(classroom, data);
                    return true;
                }
            });
        } else {
            holder.feelContentView.setText("");
        }

        holder.imageHintView.setHint("还没有上传图片～");
        if (classroom.hasImages()) {
            holder.imageHintView.setVisibility(View.GONE);
            // A fresh copy goes to the image view and the click callback, so neither shares the
            // model's list.
            final ArrayList<String> list = new ArrayList<String>();
            list.addAll(classroom.getImgList());
            holder.imageView.setList(list, list.size());
            holder.trendsImageRoot.setVisibility(View.VISIBLE);
            holder.imageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (listener != null) {
                        listener.onImageClick(position, list);
                    }
                }
            });
        } else {
            holder.trendsImageRoot.setVisibility(View.GONE);
            holder.imageHintView.setVisibility(View.VISIBLE);
        }

        // View count fills recommendCountView and good count fills priceCountView, in that
        // pairing.
        holder.recommendCountView.setText(classroom.getViewCount() + "");
        holder.priceCountView.setText(classroom.getGoodCount() + "");
        holder.commentCountView.setText(classroom.getCommentCount() + "");

        // Edit is visible only when both showEdit and showDelete are true.
        boolean isShowEdit = showEdit && showDelete;
        holder.editView.setVisibility(isShowEdit ? View.VISIBLE : View.GONE);
        holder.editView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isFastClick filters rapid repeat taps; this is the only listener call in
                // fillItem that checks for null.
                if (!ViewUtils.isFastClick() && listener != null) {
                    listener.onEditClick(position, classroom);
                }
            }
        });
        // 只要有图片或者只要有文字
        boolean isShowDelete = showDelete && (!StringUtils.isEmpty(classroom.getImgList()) || !StringUtils.isEmpty(classroom.getContext()));
        holder.deleteView.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ActionItem> data = new ArrayList<>();
                data.add(new ActionItem(R.color.common_color_f46337, "删除图片"));
                data.add(new ActionItem(R.color.common_color_f46337, "删除文字"));
                // The dialog always lists both delete options, whichever content the post actually
                // has.
                showItemActions(holder, classroom, data);
            }
        });

        // Uses the same Id-equals-0 test as the intro text to hide the divider and the check
        // controls.
        holder.lineCheckAll.setVisibility(StringUtils.toInt(classroom.getId()) == 0 ? View.GONE : View.VISIBLE);
        holder.checkLayout.setVisibility(StringUtils.toInt(classroom.getId()) == 0 ? View.GONE : View.VISIBLE);
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    // Calls the listener without a null check, so it must already be set.
                    listener.onCheckClick(position, classroom);
                }
            }
        });
    }

    /**
     * One dialog of each kind per adapter, created on first use and reused, with its items and
     * click listener replaced on each open.
     */
    private ActionBottomDialog actionDialog, copyActionDialog;

    /**
     * Acts as a toggle: if the dialog is already showing it is dismissed and nothing else happens;
     * an empty or null item list also opens nothing.
     */
    private void showItemActions(final ClassroomViewHolder holder, final Classroom classroom, List<ActionItem> dataList) {
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(context);
        }
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else {
            if (dataList == null || dataList.size() <= 0) {
                return;
            }
            actionDialog.setDataList(dataList);
            actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                @Override
                public void onItemClick(int position, ActionItem act) {
                    String actionText = act.text;
                    // The index is looked up again at click time because the list may have changed
                    // since the row was bound.
                    int index = data.indexOf(classroom);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("id", classroom.getId());
                    // Actions are matched on their label text, so the labels here must stay
                    // identical to those added in fillItem. Each branch updates the model and
                    // refreshes the row before it sends the request.
                    if (actionText.equals("删除图片")) {
                        params.put("type", "3");
                        classroom.setImgList(null);
                        notifyItemChanged(index);
                        listener.onDeleteRequest(params);
                    } else if (actionText.equals("删除文字")) {
                        params.put("type", "4");
                        classroom.setContext("");
                        // The refresh that follows rebinds the row through fillItem, which sets
                        // this hint as well.
                        holder.feelContentView.setHint("还没有上传内容～");
                        notifyItemChanged(index);
                        listener.onDeleteRequest(params);
                    }
                }
            });
            actionDialog.setShowTitle(false);// 不显示标题
            actionDialog.setShowCancelBtn(true);// 显示取消按钮
            actionDialog.show(true, Gravity.BOTTOM);
        }
    }


    /**
     * Same toggle pattern as showItemActions, but centered and without a cancel button.
     */
    private void showCopyMenu(final Classroom info, List<ActionItem> dataList) {
        if (copyActionDialog == null) {
            copyActionDialog = new ActionBottomDialog(context);
        }
        if (copyActionDialog.isShowing()) {
            copyActionDialog.dismiss();
        } else {
            if (dataList == null || dataList.size() <= 0) {
                return;
            }
            copyActionDialog.setDataList(dataList);
            copyActionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                @Override
                public void onItemClick(int position, ActionItem act) {
                    String actionText = act.text;
                    if (actionText.equals("复制")) {
                        // Copies the raw Context string, not the text produced by Html.fromHtml
                        // for display.
                        AppUtil.copyText(context, info.getContext());
                    }
                }
            });
            copyActionDialog.setShowTitle(false);// 不显示标题
            copyActionDialog.setShowCancelBtn(false);// 不显示取消按钮
            copyActionDialog.show(false, Gravity.CENTER);
        }
    }

    /**
     * Replaces any earlier listener; rows already bound read the field at click time, so they use
     * the new one.
     */
    public void setOnItemClickListener(ItemActionListener l) {
        listener = l;
    }
}
