/*
 * RecyclerView adapter that turns a list of Activitis into rows showing title, address, date range
 * and a thumbnail. BaseRecyclerAdapter holds the list in data and hands each item to bindItem,
 * which casts the holder to ActivitiesViewHolder and the item to Activitis; any other type there
 * throws ClassCastException. A tap on a row reports the record and its list index to the listener,
 * if one is set.
 */
package com.elbevik.app.sst.module.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constant.enums.ImageShowType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.news.model.Activitis;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * <p>
 * 活动 适配器
 * </p>
 */
public class ActivitiesAdapter extends BaseRecyclerAdapter {

	/**
	 * Used only to inflate row layouts.
	 */
	private Context						context;
	private OnActivityClickListener	listener;

	public ActivitiesAdapter(Context context, List<Activitis> data) {
		super(data);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createActivitiesHolder(parent, viewType);
	}

	@Override
	protected void bindItem(ViewHolderHelper holder, Object item) {
		bindActivity((ActivitiesViewHolder) holder, (Activitis) item);
	}

	public ActivitiesViewHolder createActivitiesHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_activities_home, parent, false);
		return new ActivitiesViewHolder(view);
	}

	protected void bindActivity(ActivitiesViewHolder holder, final Activitis activity) {
		// indexOf finds the first element equal to this one; Activitis does not override equals,
		// so this compares by reference. The lookup scans the list on every bind, and the index is
		// fixed until the row is bound again.
		final int position = data.indexOf(activity);
		holder.titleView.setText(activity.getTitle());
		holder.addressView.setText(activity.getAddress());
		// Both dates need at least 10 characters. A null or shorter date throws, the exception is
		// caught, and the time text is cleared.
		try {
			holder.timeView.setText(activity.getStartDate().subSequence(0, 10) + "至"
					+ activity.getEndDate().subSequence(0, 10));
		} catch (Exception e) {
			holder.timeView.setText("");
			e.printStackTrace();
		}
		// The first piece from StringUtils.split, converted by AppUtil.getImageForType to the
		// SMALL variant, becomes the thumbnail, with ic_empty_small as the loader's placeholder;
		// an empty URL or an empty split falls back to the news icon.
		String url = activity.getFileUrl();
		if (!StringUtils.isEmpty(url)) {
			String[] split = StringUtils.split(url);
			if (split != null && split.length > 0) {
				String tempUrl = AppUtil.getImageForType(split[0], ImageShowType.SMALL);
				ImageLoader.getInstance().displayImage(tempUrl, holder.iconView,
						ImageOptionsUtil.optImageNews(R.drawable.ic_empty_small));

			} else {
				holder.iconView.setImageResource(R.drawable.icon_communication_news);
			}
		} else {
			holder.iconView.setImageResource(R.drawable.icon_communication_news);
		}
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps are ignored until a listener has been set.
				if (listener != null) {
					listener.onActivityClick(activity, position);
				}
			}
		});
	}

	public void setOnActivityClickListener(OnActivityClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Holds a row's views; its private fields can still be read by the enclosing adapter.
	 */
	public static class ActivitiesViewHolder extends ViewHolderHelper {
		private LinearLayout	contentLayout;
		private TextView		titleView;
		private TextView		addressView;
		private TextView		timeView;
		private ImageView	iconView;

		public ActivitiesViewHolder(View view) {
			super(view);
			contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
			titleView = (TextView) view.findViewById(R.id.tv_notice_title);
			addressView = (TextView) view.findViewById(R.id.tv_notice_desc);
			timeView = (TextView) view.findViewById(R.id.tv_notice_time);
			iconView = (ImageView) view.findViewById(R.id.iv_notice_icon);
		}
	}

	/**
	 * Receives the tapped record and the index computed when the row was bound.
	 */
	public interface OnActivityClickListener {
		void onActivityClick(Activitis activity, int position);
	}

}
