/*
 * Feeds an indicator-backed view pager from a list of TypeMenu entries: each entry becomes a tab
 * that shows its title with its icon above it, and a ContentFragment page built from the optional
 * category, the page index and that entry. getCount, getView, getItem and getMenu all index the
 * same private list, so tab N and page N always refer to the same entry.
 */
package com.elbevik.app.sst.module.honor.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.honor.model.TypeMenu;
import com.elbevik.app.sst.module.honor.view.fragment.ContentFragment;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

public class HonorMenuPagerAdapter extends IndicatorViewPager.IndicatorPagerAdapter {

	/**
	 * Holds its own copy of the caller's entries, so later changes to the caller's list do not
	 * change the page count.
	 */
	private List<TypeMenu> menus = new ArrayList<TypeMenu>();
	private Context context;

	/**
	 * Stays null when the three-argument constructor is used, and is then passed to every page as
	 * null.
	 */
	private String category;

	public HonorMenuPagerAdapter(Context context, FragmentManager fm,
			List<TypeMenu> mMenuList) {
		super(fm);
		this.context = context;
		// When StringUtils.isEmpty reports the list as empty, nothing is copied and the pager has
		// zero pages.
		if (!StringUtils.isEmpty(mMenuList)) {
			menus.addAll(mMenuList);
		}
	}

	public HonorMenuPagerAdapter(Context context, FragmentManager fm,
			List<TypeMenu> mMenuList, String category) {
		super(fm);
		this.context = context;
		if (!StringUtils.isEmpty(mMenuList)) {
			menus.addAll(mMenuList);
		}
		this.category = category;
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		View view = convertView;
		if (view == null) {
			// The layout root must be a TextView, because the view is cast to one below.
			view = View.inflate(context, R.layout.menu_item_honor_index, null);
		}

		TypeMenu menuBean = menus.get(position);
		TextView textView = (TextView) view;
		textView.setText(menuBean.getTitle());
		// The icon is a drawable resource id placed in the top slot, so it sits above the title;
		// an id of 0 shows no icon.
		textView.setCompoundDrawablesWithIntrinsicBounds(0, menuBean.getIcon(),
				0, 0);

		return view;
	}

	@Override
	public Fragment getItem(int position) {
		return ContentFragment.newInstance(category, position, getMenu(position));
	}

	public TypeMenu getMenu(int position) {
		return menus.get(position);
	}

}
