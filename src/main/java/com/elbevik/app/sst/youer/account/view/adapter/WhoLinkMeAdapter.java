/*
 * Shows people linked to the current account, each with an avatar, a name with an optional
 * relationship, a school-and-class line and a link button. The list is held by
 * BaseRecyclerAdapter; its generic bindItem casts and hands off to the typed overload. The
 * constructor works out the image options, the corner radius and the theme color once, and every
 * row uses them to build its link button background. Tapping the link button reports the item and
 * its list index to an optional listener.
 */
package com.elbevik.app.sst.youer.account.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.SdkVersionUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.youer.account.model.WhoLinkMe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WhoLinkMeAdapter extends BaseRecyclerAdapter {

    private DisplayImageOptions imageOptions;
    private Context context;
    /**
     * 13dp converted to pixels once, for the rounded link button background.
     */
    private int cornerRadius;
    /**
     * A color resource chosen by the isSpecial flag given to the constructor.
     */
    private int themeColorRes;
    private OnWhoLinkMeClickListener listener;

    public WhoLinkMeAdapter(Context context, List<WhoLinkMe> whoLinkMeList, boolean isSpecial) {
        super(whoLinkMeList);
        this.context = context;
        this.imageOptions = ImageOptionsUtil.optImageUserHead();
        this.cornerRadius = NetworkUtil.dpToPx(context, 13.0F);
        this.themeColorRes = isSpecial ? R.color.nav_action_color_youer : R.color.nav_action_color_xiaoxue;
    }

    /**
     * 构建class_name
     */
    private String buildClassName(WhoLinkMe item) {
        // The school name comes first, then a space and the class name. "A" and "B" give "A B", a
        // class alone gives " B", and neither gives "".
        String classDescribe = "";

        if (!StringUtils.isEmpty(item.getSchoolName())) classDescribe = item.getSchoolName();
        if (!StringUtils.isEmpty(item.getClassName())) classDescribe += " " + item.getClassName();
        return classDescribe;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WhoLinkMeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_who_link_me, parent, false);
        return new WhoLinkMeViewHolder(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void bindItem(BaseRecyclerAdapter.ViewHolderHelper holder, Object item) {
        bindItem((WhoLinkMeViewHolder) holder, (WhoLinkMe) item);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void bindItem(WhoLinkMeViewHolder holder, final WhoLinkMe item) {
        // indexOf returns the first element equal to item, or -1 if there is none; this value is
        // what the click listener receives.
        final int position = data.indexOf(item);
        ImageLoader.getInstance().displayImage(item.getAvatar(), holder.headView, imageOptions);

        // The identity icon is hidden on every bind here.
        holder.identityIcon.setVisibility(View.GONE);

        // With a relationship the name reads "Name (rel)"; otherwise it shows just the true name.
        if (!StringUtils.isEmpty(item.getRelatioship())) {
            holder.nameView.setText(item.getTrueName() + " (" + item.getRelatioship() + ")");
        } else {
            holder.nameView.setText(item.getTrueName());
        }

        holder.classView.setText(buildClassName(item));

        // Each bind builds a new rounded drawable from the theme color and a transparent color.
        GradientDrawable drawableColor = ViewUtils.createDrawable(context,
                2, cornerRadius, themeColorRes, R.color.transparent);
        // setBackground needs API 16, so older versions use setBackgroundDrawable.
        if (SdkVersionUtil.isJellyBeanOrLater()) {
            holder.linkView.setBackground(drawableColor);
        } else {
            holder.linkView.setBackgroundDrawable(drawableColor);
        }

        holder.linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the tap happens and gets the item with the index
                // found at bind time.
                if (listener != null)
                    listener.onItemClick(item, position);
            }
        });
    }

    public void setListener(OnWhoLinkMeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the avatar, name, identity icon, class line and link button of one row.
     */
    public static class WhoLinkMeViewHolder extends ViewHolderHelper {
        private CircleImageView headView;
        private TextView nameView;
        private ImageView identityIcon;
        private TextView classView;
        private TextView linkView;


        public WhoLinkMeViewHolder(View view) {
            super(view);
            headView = (CircleImageView) view.findViewById(R.id.iv_head);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            identityIcon = (ImageView) view.findViewById(R.id.iv_identity);
            classView = (TextView) view.findViewById(R.id.tv_school_class);
            linkView = (TextView) view.findViewById(R.id.tv_set_link);
        }
    }

    public interface OnWhoLinkMeClickListener {
        void onItemClick(WhoLinkMe item, int position);
    }

}
