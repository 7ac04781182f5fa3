/*
 * Gives the main pager one PageFragment per entry in MainActivity.tabs. Page 0 loads a fixed feed
 * URL, and every other page loads a URL built from its tab's title. The page index is passed on as
 * the fragment's site.
 */
package com.jaltaren.nvshenyichu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jaltaren.taonvzhuang.model.CategoryItem;

public final class CategoryPagerAdapter extends FragmentPagerAdapter {
	
	final MainActivity activity;
	
	public CategoryPagerAdapter(final MainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Reads the live tabs list, so it must be set before the pager asks for a count.
		return activity.tabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Position is passed as site; PageFragment and ProductClickListener treat site 0 as the
		// featured page, and the title is concatenated without encoding.
		return (position == 0) ? (PageFragment.newInstance("http://api.fashion.example/featured/featured_json.php", position)) 
				: (PageFragment.newInstance("http://api2.hichao.com/stars?category="+((CategoryItem)activity.tabs.get(position)).getTitle(), position));
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Reporting POSITION_NONE makes the pager drop and instantiate every page again whenever
		// the adapter reports a change.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ((CategoryItem)activity.tabs.get(position)).getTitle();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
