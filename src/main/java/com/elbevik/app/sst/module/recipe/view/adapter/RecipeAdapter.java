/*
 * Binds Recipe objects to RecyclerView rows on top of BaseRecyclerAdapter. createRecipeViewHolder
 * inflates list_item_recipe, and bindItem casts each item and passes it to bindRecipe. bindRecipe
 * fills the time, title, date line, body preview and first picture. It then wires the row's click
 * to the listener from setOnItemClickListener, passing the row's index. XiaoXueRecipeHomeAct uses
 * that index to open a recipe and later remove it.
 */
package com.elbevik.app.sst.module.recipe.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.recipe.model.Recipe;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class RecipeAdapter extends BaseRecyclerAdapter {

    private Context context;
    private OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecipeViewHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, Object item) {
        bindRecipe((RecipeViewHolder) holder, (Recipe) item);
    }

    public RecipeAdapter(Context context, List<Recipe> items) {
        super(items);
        this.context = context;
    }

    /**
     * Binds one row. For "yyyy-MM-dd HH:mm:ss" the time text becomes "<weekday>  HH:mm" and the
     * date text "yyyy-MM-dd". An empty UpdateDate leaves the time text empty, and a null FoodType
     * is handled like any other value.
     */
    protected void bindRecipe(final RecipeViewHolder holder, Recipe recipe){
        try {
            // indexOf finds the first element equal to recipe. The click listener below captures
            // that index, so it stays fixed until the row is bound again.
            final int position = data.indexOf(recipe);
            String time = "";
            String date = "";
            String week = "";
            if(!StringUtils.isEmpty(recipe.getUpdateDate())){
                // time runs from the last space to the end, and date from the start to the first
                // space. An UpdateDate without a space throws here.
                time = recipe.getUpdateDate().substring(recipe.getUpdateDate().lastIndexOf(" "));
                date = recipe.getUpdateDate().substring(0,recipe.getUpdateDate().indexOf(" "));
                week = DateUtils.getWeekDay(recipe.getUpdateDate());
            }
            // Drops the seconds: " 08:30:00" becomes " 08:30". With an empty UpdateDate, time is
            // "" and the time text is left empty.
            holder.tvTime.setText(time.isEmpty() ? "" : week + " " + time.substring(0,time.lastIndexOf(":")));
            holder.tvTitle.setText(recipe.getTitle());
            if("0".equals(recipe.getFoodType())){
                holder.tvDate.setText(date.trim());
            }else if("1".equals(recipe.getFoodType())){
                // SendDate is shown unparsed between the "预计:" prefix and the " 发出" suffix.
                holder.tvDate.setText("预计:" +  recipe.getSendDate() + " 发出");
            }

            holder.tvInfo.setText(recipe.getWContext());
            if(!StringUtils.isEmpty(recipe.getFileUrl())){
                String[] picArray = recipe.getFileUrl().split("\\|");
                // The length check covers a value made only of separators, such as "|", which
                // splits to an empty array.
                if(picArray.length>0){
                    holder.ivPics.setVisibility(View.VISIBLE);
                    // The tag records which URL this holder expects. onLoadingComplete then
                    // ignores a bitmap that arrives after the holder has been rebound to another
                    // recipe.
                    holder.ivPics.setTag(picArray[0]);
                    // The preview is limited to 3 lines with a picture and 5 without.
                    holder.tvInfo.setMaxLines(3);
                    ImageLoader.getInstance().displayImage(picArray[0], holder.ivPics, ImageOptionsUtil.optImageBig(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                            if(uri.equals(holder.ivPics.getTag()))
                                holder.ivPics.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
            }else{
                holder.ivPics.setVisibility(View.GONE);
                holder.tvInfo.setMaxLines(5);
            }

            // A new listener is set on every bind and replaces the one a recycled row had. It does
            // nothing until setOnItemClickListener has been called.
            holder.layoutContent.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }catch (Exception e){
            // items with malformed data are left partly bound
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class RecipeViewHolder extends ViewHolderHelper {

        /**
         * Each view is looked up once, when the holder is built, through ViewHolderHelper's
         * findView.
         */
        TextView tvDate = findView(R.id.tvDate);
        TextView tvTitle = findView(R.id.tvTitle);
        TextView tvTime = findView(R.id.tvTime);
        ImageView ivPics = findView(R.id.ivPics);
        TextView tvInfo = findView(R.id.tvInfo);
        View layoutContent = findView(R.id.layout_content);

        public RecipeViewHolder(View itemView) {
            super(itemView);
        }
    }

    public RecipeViewHolder createRecipeViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_recipe, parent, false);
        return new RecipeViewHolder(v);
    }
}
