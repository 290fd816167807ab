/*
 * Binds Recipe items from the list passed to BaseRecyclerAdapter into inflated list_item_recipe
 * rows. bindItem casts each holder and item and passes them to bindRecipe. Each row shows a day
 * label with hour and minute, the title, a second line chosen by foodType, the text, and the first
 * image if there is one. A tap on a row reports the recipe and its bind-time index to the listener
 * set with setClickListener.
 */
package com.elbevik.app.sst.youer.recipe.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.recipe.model.Recipe;

import java.util.List;

public class RecipeListAdapter extends BaseRecyclerAdapter {

	public interface OnRecipeClickListener {
		void onRecipeClick(Recipe recipe, int position);
	}

	private Context context;

	private OnRecipeClickListener clickListener;

	public RecipeListAdapter(Context context, List<Recipe> recipes) {
		super(recipes);
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createRecipeViewHolder(parent, viewType);
	}

	@Override
	protected void bindItem(ViewHolderHelper helper, Object item) {
		bindRecipe((RecipeViewHolder) helper, (Recipe) item);
	}

	protected void bindRecipe(final RecipeViewHolder holder, final Recipe recipe) {
		// indexOf returns the first element equal to recipe, taken at bind time. The click
		// listener below captures it, so it is only correct until the list changes and the row is
		// rebound.
		final int position = data.indexOf(recipe);
		String time = "";
		String date = "";
		String tvDate = "";
		if (!StringUtils.isEmpty(recipe.getUpdateDate())) {
			// time runs from the last space, and date runs up to the first space. For example, "X
			// 08:30:15" gives time " 08:30:15" and date "X". The code below trims time to "
			// 08:30". An empty update date leaves all three strings empty.
			time = recipe.getUpdateDate().substring(recipe.getUpdateDate().lastIndexOf(" "));
			date = recipe.getUpdateDate().substring(0, recipe.getUpdateDate().indexOf(" "));
			tvDate = DateUtils.getDayLabel(recipe.getUpdateDate());
		}
		// drop the part after the last colon of the time
		int lastColon = time.lastIndexOf(":");
		holder.tvTime.setText(tvDate + " " + (lastColon >= 0 ? time.substring(0, lastColon) : time));
		holder.tvTitle.setText(recipe.getTitle());
		// foodType "0" shows the date part, and "1" shows the expected send date. Any other value
		// leaves tvDate with whatever text it already had.
		if (recipe.getFoodType().equals("0")) {
			holder.tvDate.setText(date.trim());
		} else if (recipe.getFoodType().equals("1")) {
			holder.tvDate.setText("预计:" + recipe.getSendDate() + " 发出");
		}
		holder.tvInfo.setText(recipe.getWContext());
		if (!StringUtils.isEmpty(recipe.getFileUrl())) {
			String[] strings = recipe.getFileUrl().split("\\|");
			if (strings.length > 0) {
				holder.ivPics.setVisibility(View.VISIBLE);
				// The tag holds the URL this bind asked for; the completion callback compares
				// against it.
				holder.ivPics.setTag(strings[0]);
				// A row with a picture allows 3 lines of text, and a row without one allows 5.
				holder.tvInfo.setMaxLines(3);

				// Only completion is handled; start, failure and cancellation leave the view as it
				// is.
				ImageLoader.getInstance().displayImage(strings[0], holder.ivPics, ImageOptionsUtil.optImageBig(), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// the view may have been recycled for another item meanwhile
						if (imageUri.equals(holder.ivPics.getTag())) {
							holder.ivPics.setImageBitmap(loadedImage);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
		} else {
			holder.ivPics.setVisibility(View.GONE);
			holder.tvInfo.setMaxLines(5);
		}
		// Set on every bind, replacing the listener from the row's previous item. A null
		// clickListener makes the tap do nothing.
		holder.layoutContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null) {
					clickListener.onRecipeClick(recipe, position);
				}
			}
		});
	}

	public RecipeViewHolder createRecipeViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_recipe, parent, false);
		return new RecipeViewHolder(view);
	}

	/**
	 * Looks its views up once when the row is created, so binding does not search the layout
	 * again.
	 */
	public static class RecipeViewHolder extends ViewHolderHelper {
		LinearLayout layoutContent;
		TextView tvTime;
		TextView tvTitle;
		TextView tvDate;

		ImageView ivPics;
		TextView tvInfo;

		public RecipeViewHolder(View itemView) {
			super(itemView);
			layoutContent = (LinearLayout) itemView.findViewById(R.id.layout_content);
			tvTime = (TextView) itemView.findViewById(R.id.tvTime);
			tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
			tvDate = (TextView) itemView.findViewById(R.id.tvDate);
			ivPics = (ImageView) itemView.findViewById(R.id.ivPics);
			tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);

		}
	}

	public void setClickListener(OnRecipeClickListener listener) {
		this.clickListener = listener;
	}
}
