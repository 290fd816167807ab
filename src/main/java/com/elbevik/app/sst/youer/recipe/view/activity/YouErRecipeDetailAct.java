/*
 * Shows one Recipe received in the launching Intent under the "data" extra, and lets some teacher
 * accounts delete it through RecipeRemovePresenter. createPresenter copies the recipe and its id,
 * author name, user id and school into fields. initView then reads those fields; if recipe is
 * still null it returns and leaves the views unfilled. The delete button opens a confirmation
 * dialog, and only its confirm action calls the presenter. On success the screen sets a shared
 * flag that YouErRecipeHomeAct.onResume reads to drop the row, then finishes.
 */
package com.elbevik.app.sst.youer.recipe.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.recipe.contract.RecipeContract;
import com.elbevik.app.sst.module.recipe.contract.RecipeRemovePresenter;
import com.elbevik.app.sst.module.recipe.model.Recipe;

import java.util.ArrayList;

public class YouErRecipeDetailAct extends BaseAppMVPActivity<RecipeRemovePresenter> implements RecipeContract.RecipeRemoveView {

	@BindView(R.id.tv_head_center_title)
	TextView tvHeadTitle;
	@BindView(R.id.ib_head_back)
	ImageButton ibHeadBack;
	@BindView(R.id.btn_head_right)
	Button btnHeadRight;
	@BindView(R.id.tvTitle)
	TextView tvTitle;
	@BindView(R.id.tvDate)
	TextView tvDate;
	@BindView(R.id.tvContent)
	TextView tvContent;
	@BindView(R.id.layout_pic)
	RelativeLayout layoutPic;
	@BindView(R.id.iv_pic)
	ImageView ivPic;
	@BindView(R.id.miv_pic)
	MultiImageView mivPic;

	/**
	 * Filled only by createPresenter from the "data" extra; null means nothing was passed and the
	 * screen content stays empty.
	 */
	private Recipe recipe;
	/**
	 * Image URLs split from the recipe's file URL on '|'. The grid's item listener and the
	 * single-image tap in onClick both hand this list to the photo viewer.
	 */
	private ArrayList<String> picUrls = new ArrayList<>();
	private String trueName;
	private String userId;
	private String schoolId;
	/**
	 * Stays null when no recipe extra exists, and that null is what the presenter receives.
	 */
	private String recipeId;

	@Override
	public RecipeRemovePresenter injectDependencies() {
		return createPresenter();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_recipe_detail;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Guards every recipe access below; all of them would throw on a missing extra.
		if (recipe == null) {
			return;
		}

		tvHeadTitle.setText("食谱");
		btnHeadRight.setText("删除");
		tvTitle.setText(recipe.getTitle());

		tvTitle.requestFocus();
		tvTitle.setFocusableInTouchMode(true);

		// Parents never see delete. Teachers see it only when the recipe carries both a school and
		// an author name, and either isIdentityOne holds or the recipe's school and user both
		// match the logged-in codes. A teacher missing either value, and every other account type,
		// keeps the layout's default visibility.
		if (AppConfig.isParentAccount(this)) {
			btnHeadRight.setVisibility(View.GONE);
		} else if (AppConfig.isTeacherAccount(this)) {
			if (!StringUtils.isEmpty(schoolId) && !StringUtils.isEmpty(trueName)) {
				if (AccountPreferences.isIdentityOne(mAppContext)) {
					btnHeadRight.setVisibility(View.VISIBLE);
				} else {
					if (schoolId.equals(AccountPreferences.getSchoolCode(mAppContext))) {
						if (userId.equals(AccountPreferences.getUserCode(mAppContext))) {
							btnHeadRight.setVisibility(View.VISIBLE);
						} else {
							btnHeadRight.setVisibility(View.GONE);
						}
					} else {
						btnHeadRight.setVisibility(View.GONE);
					}
				}
			}
		}

		// With an author the line reads name, two spaces, then the update date; without one it is
		// the date alone.
		if (StringUtils.isEmpty(trueName)) {
			tvDate.setText(recipe.getUpdateDate());
		} else {
			tvDate.setText(trueName + "  " + recipe.getUpdateDate());
		}
		tvContent.setText(recipe.getWContext());

		String url = recipe.getFileUrl();
		if (!StringUtils.isEmpty(url)) {
			layoutPic.setVisibility(View.VISIBLE);
			picUrls.clear();
			// The pattern is a regex, so the pipe is escaped to split on a literal '|'. For
			// example, "a.jpg|b.jpg" gives two entries and takes the grid branch.
			picUrls = StringUtils.splitToList(url, "\\|");

			if (picUrls.size() == 1) {
				ivPic.setVisibility(View.VISIBLE);
				mivPic.setVisibility(View.GONE);
				// The single-image case loads the whole url string, which here is the one entry.
				ImageLoader.getInstance().displayImage(url, ivPic, ImageOptionsUtil.optImageBig());
			} else {
				ivPic.setVisibility(View.GONE);
				mivPic.setVisibility(View.VISIBLE);
				mivPic.setList(picUrls, picUrls.size());
				mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// Opens the viewer on the full list at the tapped index.
						SSTPhotoViewAct.start(YouErRecipeDetailAct.this, "", null, picUrls, position, true, false);
					}
				});
			}
		} else {
			layoutPic.setVisibility(View.GONE);
		}
	}

	@OnClick({ R.id.ib_head_back, R.id.btn_head_right, R.id.iv_pic })
	public void onClick(View view) {
		// Drops a tap that follows the previous one too quickly, so one press cannot open two
		// dialogs or viewers.
		if (ViewUtils.isFastClick())
			return;
		switch (view.getId()) {
		case R.id.ib_head_back:
			finish();
			break;
		case R.id.btn_head_right:
			// Only onSure starts the removal; cancel and the neutral button do nothing, and the
			// screen stays as it was.
			new CommonDialogUtils(this, 1, false, Gravity.CENTER, "提示", "是否确定删除?",
					-1, "取消", "确定", "", new OnDialogListener() {
						@Override
						public void onSure() {
							((RecipeRemovePresenter) getPresenter()).execute();
						}

						@Override
						public void onNeutralButton() {

						}

						@Override
						public void onCancel() {

						}
					}, false, true);
			break;
		case R.id.iv_pic:
			// ivPic is visible only in the single-image case, so index 0 is the one picture.
			SSTPhotoViewAct.start(this, "", null, picUrls, 0, true, false);
			break;
		}
	}

	/**
	 * Always returns a presenter. When the extra is missing it first calls goDetailError and then
	 * builds the presenter with a null recipeId.
	 */
	public RecipeRemovePresenter createPresenter() {
		recipe = (Recipe) getIntent().getSerializableExtra("data");
		if (recipe == null) {
			goDetailError();
			return new RecipeRemovePresenter(this, recipeId);
		}
		recipeId = recipe.getId();
		trueName = recipe.getTruename();
		userId = recipe.getUserId();
		schoolId = recipe.getSchool();
		return new RecipeRemovePresenter(this, recipeId);
	}

	@Override
	public void showProgress() {
		showLoading(getString(R.string.del_data_start));
	}

	@Override
	public void onRemoveSuccess() {
		showToast(getString(R.string.del_data_success), true);
		// YouErRecipeHomeAct.onResume reads this flag to remove the row it opened, then clears it.
		AppSpUtil.setRecipeDelRefreshState(mAppContext, true);
		finish();
	}

	@Override
	public void onRemoveFailed() {
		// The screen stays open after a failure, so the user can confirm the delete again.
		showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
	}

}
