/*
 * RecyclerView adapter that shows Activitis records as journal rows with a title, the raw Content
 * text and a thumbnail. Its flow follows ActivitiesAdapter: BaseRecyclerAdapter passes each item
 * to bindItem, which casts it to Activitis and the holder to JournalViewHolder. It differs in
 * showing no date or address. The row click calls the listener with no null check, so
 * setOnJournalClickListener must be called before a row can be tapped.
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
 * 日志 适配器
 * </p>
 */
public class JournalAdapter extends BaseRecyclerAdapter {

	/**
	 * Used only to inflate row layouts.
	 */
	private Context						context;
	private OnJournalClickListener		listener;

	public JournalAdapter(Context context, List<Activitis> data) {
		super(data);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createJournalHolder(parent, viewType);
	}

	@Override
	protected void bindItem(ViewHolderHelper holder, Object item) {
		// Any item that is not an Activitis, or a holder that is not a JournalViewHolder, throws
		// ClassCastException here.
		bindJournal((JournalViewHolder) holder, (Activitis) item);
	}

	public JournalViewHolder createJournalHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_journalis_home, parent, false);
		return new JournalViewHolder(view);
	}

	protected void bindJournal(JournalViewHolder holder, final Activitis activity) {
		// Finds the item's index by reference, since Activitis does not override equals; the value
		// is captured once for this bind.
		final int position = data.indexOf(activity);
		holder.titleView.setText(activity.getTitle());
		// Content is set as plain text, with no HTML rendering.
		holder.contentView.setText(activity.getContent());

		String url = activity.getFileUrl();
		if (!StringUtils.isEmpty(url)) {
			// Only the first piece of the split URL is shown, in its SMALL variant; an empty URL
			// or an empty split shows the news icon.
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
				// Runs with no null check, so the listener must be set before this point.
				listener.onJournalClick(activity, position);
			}
		});
	}

	public void setOnJournalClickListener(OnJournalClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Holds a row's views; its private fields can still be read by the enclosing adapter.
	 */
	public static class JournalViewHolder extends ViewHolderHelper {
		private LinearLayout	contentLayout;
		private TextView		titleView;
		private TextView		contentView;
		private ImageView	iconView;

		public JournalViewHolder(View view) {
			super(view);
			contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
			titleView = (TextView) view.findViewById(R.id.tv_notice_title);
			contentView = (TextView) view.findViewById(R.id.tv_notice_desc);
			iconView = (ImageView) view.findViewById(R.id.iv_notice_icon);
		}
	}

	public interface OnJournalClickListener {
		void onJournalClick(Activitis journal, int position);
	}

}
