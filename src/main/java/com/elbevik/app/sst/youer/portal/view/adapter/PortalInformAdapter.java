/*
 * Shows notices or news items in a RecyclerView, one inflated row per PortalInform with title,
 * description and formatted date, and a thumbnail only in news mode. The list is held by reference
 * and not copied, so the caller's changes to it show up once the adapter is notified. Row taps are
 * forwarded by position to an optional listener set after construction.
 */
package com.elbevik.app.sst.youer.portal.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.portal.model.PortalInform;

import java.util.List;

/**
 * 通知公告列表,幼儿园新闻
 */
public class PortalInformAdapter extends RecyclerView.Adapter<PortalInformAdapter.InformViewHolder> {

	private Context context;
	private DisplayImageOptions imageOptions;
	private OnItemClickListener listener;
	private List<PortalInform> informs;

	/**
	 * Only the value "2" turns on news mode. Any other value hides the icon.
	 */
	private String displayType = "";//2:新闻模式

	public PortalInformAdapter(Context context, List<PortalInform> informs,String displayType) {
		this.context = context;
		this.displayType = displayType;

		imageOptions = ImageOptionsUtil.optImageSmall();

		this.informs = informs;
	}

	/**
	 * Affects only rows bound afterwards. Existing rows keep their icon state until they are
	 * rebound.
	 */
	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	@Override
	public void onBindViewHolder(InformViewHolder holder, final int position) {
		final PortalInform inform = informs.get(position);

		//标题
		holder.titleView.setText(inform.getTitle());
		//描述
		holder.descView.setText(inform.getDescription());
		//时间
		holder.timeView.setText(DateUtils.formatDate(inform.getListDateStr()));

		//新闻显示模式
		if (this.displayType.equals("2")) {
			//图片地址
			if (!StringUtils.isEmpty(inform.getImageUrl())) {

				holder.iconView.setVisibility(View.VISIBLE);
				// Loaded asynchronously with the small-image options chosen in the constructor.
				ImageLoader.getInstance().displayImage(inform.getImageUrl(), holder.iconView, imageOptions);

			} else {
				holder.iconView.setVisibility(View.GONE);
			}

		} else {
			// Visibility is set on every branch because holders are recycled. Otherwise a row
			// reused from a news item with an image would keep showing that image.
			holder.iconView.setVisibility(View.GONE);
		}

		//点击事件
		holder.contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after binding still receives
				// taps. The position passed is the one captured when the row was bound.
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});

	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty instead of failing.
		return informs == null ? 0 : informs.size();
	}

	@Override
	public InformViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with the parent to get layout params but not attached, because RecyclerView
		// attaches rows itself.
		View view = LayoutInflater.from(context)
				.inflate(R.layout.recycler_item_school_data, parent, false);
		InformViewHolder holder = new InformViewHolder(view);
		return holder;
	}

	public static class InformViewHolder extends RecyclerView.ViewHolder {

		private TextView titleView; //标题
		private TextView timeView; //时间
		private TextView descView; //描述
		private ImageView iconView; // ico

		private View contentView;

		public InformViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_notice_title);
			descView = (TextView) itemView.findViewById(R.id.tv_notice_desc);
			timeView = (TextView) itemView.findViewById(R.id.my_xiaoyuan_item_wen_time);
			iconView = (ImageView) itemView.findViewById(R.id.iv_notice_icon);

			contentView = itemView.findViewById(R.id.layout_content);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

}
