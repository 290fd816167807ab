/*
 * Keeps an Indicator and a ViewPager in step both ways. A tab tap smooth-scrolls the pager, and
 * each onPageSelected moves the indicator, which does not report that back, so the two never chase
 * each other. setAdapter feeds one IndicatorPagerAdapter to both sides, as tabs for the indicator
 * and as a PagerAdapter for the pager. Scroll offsets go to an optional OnIndicatorPageListener,
 * and a drag on the last page that ends without any movement is reported as a scroll past the end.
 */
package com.elbevik.android.common.widget.viewpagerindicator.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ties an Indicator to a ViewPager: the adapter gives each position a tab and a page (a view, or
 * a fragment for an adapter made with a FragmentManager), and the indicator and the pager follow
 * each other.
 */
public class IndicatorViewPager {

    /**
     * Pages of an IndicatorViewPager. Made with a FragmentManager, it pages fragments from
     * getItem; otherwise views from getViewForPage (see IndicatorViewPagerAdapter).
     */
    public abstract static class IndicatorPagerAdapter {

        private final FragmentManager fragmentManager;
        /**
         * Set by the fragment adapter each time the pager picks its primary page; it stays null
         * for view pages.
         */
        private Fragment currentFragment;

        public IndicatorPagerAdapter() {
            this(null);
        }

        public IndicatorPagerAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public abstract int getCount();

        /**
         * The tab of this position.
         */
        public abstract View getView(int position, View convertView, ViewGroup container);

        /**
         * The fragment of this position, for an adapter made with a FragmentManager.
         */
        public Fragment getItem(int position) {
            return null;
        }

        /**
         * The page view of this position, for an adapter made without a FragmentManager.
         */
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            return null;
        }

        /**
         * The fragment shown now, null before the first page is set.
         */
        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        /**
         * The paging mode is chosen from whether a FragmentManager was given, and a new
         * PagerAdapter is built on every call.
         */
        PagerAdapter toPagerAdapter() {
            if (fragmentManager != null) {
                // FragmentPagerAdapter calls getItem only for a position whose fragment the
                // manager does not already hold, so getItem should return a new fragment each
                // time.
                return new FragmentPagerAdapter(fragmentManager) {
                    @Override
                    public Fragment getItem(int position) {
                        return IndicatorPagerAdapter.this.getItem(position);
                    }

                    @Override
                    public int getCount() {
                        return IndicatorPagerAdapter.this.getCount();
                    }

                    @Override
                    public void setPrimaryItem(ViewGroup container, int position, Object object) {
                        super.setPrimaryItem(container, position, object);
                        // setPrimaryItem runs again whenever the current page changes, so this
                        // field follows the visible fragment.
                        currentFragment = (Fragment) object;
                    }
                };
            }
            return new PagerAdapter() {
                @Override
                public int getCount() {
                    return IndicatorPagerAdapter.this.getCount();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Pages are never reused: convertView is always null here and destroyItem
                    // drops the view. A page that leaves the pager's offscreen range is built
                    // again from scratch when it comes back.
                    View page = getViewForPage(position, null, container);
                    container.addView(page);
                    return page;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            };
        }
    }

    /**
     * Pages made of views: getViewForTab gives the tab, getViewForPage the page.
     */
    public abstract static class IndicatorViewPagerAdapter extends IndicatorPagerAdapter {

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        @Override
        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            return getViewForTab(position, convertView, container);
        }
    }

    public interface OnIndicatorPageListener {
        void onPageScrolled(int position, int positionOffsetPixels);

        /**
         * The user dragged on beyond the last page.
         */
        void onScrolledPastLast();
    }

    private final Indicator indicator;
    private final ViewPager viewPager;
    private IndicatorPagerAdapter adapter;
    private OnIndicatorPageListener pageListener;
    /**
     * Together with moved, this detects a drag that cannot move the pager. A drag start sets
     * dragging and clears moved, and any non-zero offset sets moved.
     */
    private boolean dragging;
    private boolean moved;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // Tab taps go straight to the pager. The pager's onPageSelected then calls
                // indicator.setCurrentItem, which does nothing because the tab is already current.
                IndicatorViewPager.this.viewPager.setCurrentItem(select, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero offset alone does not count as movement, so a drag against the last
                // page's edge leaves moved false.
                if (positionOffsetPixels != 0) {
                    moved = true;
                }
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                IndicatorViewPager.this.indicator.setCurrentItem(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                    moved = false;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Example: with 4 pages and page 3 showing, a drag that produces no offset
                    // ends with dragging true, moved false and last true, so onScrolledPastLast
                    // fires. With an empty adapter, count - 1 is -1, which never matches.
                    boolean last = adapter != null && IndicatorViewPager.this.viewPager.getCurrentItem() == adapter.getCount() - 1;
                    if (dragging && !moved && last && pageListener != null) {
                        pageListener.onScrolledPastLast();
                    }
                    // Only IDLE clears dragging. SETTLING leaves it set, so a fling after the drag
                    // still counts as the same gesture.
                    dragging = false;
                }
            }
        });
    }

    /**
     * adapter must not be null. The tab provider is set first, so the indicator builds its tabs
     * and selects tab 0 before the pager gets its adapter. The tabs are built only here, so a
     * change in the item count needs setAdapter again to reach them.
     */
    public void setAdapter(final IndicatorPagerAdapter adapter) {
        this.adapter = adapter;
        indicator.setTabProvider(new Indicator.TabProvider() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public View getTabView(int position, View convertView, ViewGroup parent) {
                return adapter.getView(position, convertView, parent);
            }
        });
        viewPager.setAdapter(adapter.toPagerAdapter());
    }

    public void setOnIndicatorPageListener(OnIndicatorPageListener listener) {
        this.pageListener = listener;
    }

    public void setCurrentItem(int position, boolean smooth) {
        // If the pager's onPageSelected has already moved the indicator, the next call finds the
        // tab current and does nothing.
        viewPager.setCurrentItem(position, smooth);
        indicator.setCurrentItem(position, smooth);
    }
}
