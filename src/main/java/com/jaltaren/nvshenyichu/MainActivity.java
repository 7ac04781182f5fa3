/*
 * Home tab screen: it looks up the progress bar, tab strip and view pager, then starts a
 * CategoryLoadTask for the category list. onCreate binds no adapter itself; pagerAdapter starts
 * unset and tabs empty. Pausing and resuming are reported to Umeng analytics.
 */
package com.jaltaren.nvshenyichu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;

import com.jaltaren.taonvzhuang.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity{
  
    
    ProgressBar progressBar;
    CategoryPagerAdapter pagerAdapter;
    List tabs=new ArrayList();
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        this.progressBar=(ProgressBar) this.findViewById(R.id.progressBar);
        this.tabStrip=(PagerSlidingTabStrip) this.findViewById(R.id.tabStrip);
        this.viewPager=(ViewPager) this.findViewById(R.id.viewPager);
       
        
        // The task gets this activity, so it can reach the package-visible views found above.
        CategoryLoadTask task=new CategoryLoadTask(this);
        task.execute("http://deals.shop.example/lws/view/ichuanyi/tao_title.php");

    }
    @Override
    protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
    }

}
