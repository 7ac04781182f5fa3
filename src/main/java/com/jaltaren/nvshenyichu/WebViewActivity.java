/*
 * In-app browser for the "url" and "title" extras, with JavaScript enabled and page handling
 * passed to UrlOverrideClient and WebProgressClient. The "type" extra picks the chrome: 0 shows
 * the navigation bar and back button, 1 only the back button, 2 neither. A non-empty "id" starts a
 * SearchHintTask; tapping the search bar opens another instance of this activity on a
 * search-results page built from keyword, so screens can stack. Back steps through web history
 * before closing.
 */
package com.jaltaren.nvshenyichu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebViewActivity extends Activity implements View.OnClickListener{
    
    /**
     * Any value besides 0, 1 or 2 leaves both bars as the layout defines them.
     */
    private int type=0;
    String title;
    private String url;
    
    WebView webView;
    
    
    private TextView titleView;   
    private TextView backButton;
    TextView searchText;
    
    private ImageView navBackButton;
    private ImageView navForwardButton;
    private ImageView reloadButton;
    private ImageView closeButton;
    private LinearLayout navBar;
    
    RelativeLayout searchBar;
    
    ProgressBar progressBar;
    
    
    /**
     * Search term sent by the search bar; it starts empty, giving an empty q parameter unless
     * something assigns it first.
     */
    String keyword="";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        
        //初始化参数
        this.title=getIntent().getStringExtra("title");
        this.url=getIntent().getStringExtra("url");
        this.type=getIntent().getIntExtra("type", 0);
        backButton=(TextView) this.findViewById(R.id.backButton);
        titleView=(TextView) this.findViewById(R.id.webTitleText);
        searchText=(TextView) this.findViewById(R.id.textView1);
        searchBar=(RelativeLayout) this.findViewById(R.id.searchFrame);
        
        
        webView=(WebView) this.findViewById(R.id.webView);
        navBar=(LinearLayout) this.findViewById(R.id.navBar);
        navBackButton=(ImageView)this.findViewById(R.id.navBackButton);
        navForwardButton=(ImageView)this.findViewById(R.id.navForwardButton);
        reloadButton=(ImageView)this.findViewById(R.id.reloadButton);
        closeButton=(ImageView) this.findViewById(R.id.imageView1);
        progressBar=(ProgressBar) this.findViewById(R.id.webProgressBar);
        

        if(type==0){
            navBar.setVisibility(View.VISIBLE);
            
            backButton.setVisibility(View.VISIBLE);
        }else if(type==1){
            navBar.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }else if(type==2){
            navBar.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        }
        
        String id=this.getIntent().getStringExtra("id");
        // A null or empty id skips the hint request; otherwise it passes number=3 and the id.
        if(id!=null&&!id.equals("")){
            SearchHintTask hintTask=new SearchHintTask(this);
            hintTask.execute(new String[]{"http://api.shop.example/items/mainkey.php?number=3&id="+id});
        }
       
        
        this.backButton.setOnClickListener(this);
        navBackButton.setOnClickListener(this);
        navForwardButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        this.searchBar.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        
      
        // JavaScript is switched on before the first load so the page's scripts run from the
        // start.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        titleView.setText(title);
        
        
        webView.setWebViewClient(new UrlOverrideClient(this));
        webView.setWebChromeClient(new WebProgressClient(this));
        
        
    
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	
	    // Back walks through page history and closes the activity only when none is left; a repeat
	    // count above 0 is ignored.
	    if(webView.canGoBack())
		webView.goBack();
	    else {
		finish();
		super.overridePendingTransition(R.anim.activity_out_from_left,
			    R.anim.activity_out_to_right);
	    }
	  
	}
	return false;
    }
    
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.backButton:
            finish();
            super.overridePendingTransition(R.anim.activity_out_from_left,
        R.anim.activity_out_to_right);
            break;
        case R.id.navBackButton:
            // goBack and goForward do nothing when the WebView has no history in that direction.
            webView.goBack();
            break;
        case R.id.navForwardButton:
            webView.goForward();
            break;
        case R.id.reloadButton:
            webView.reload();
            break;
        case R.id.searchFrame:
            Intent intent=new Intent(WebViewActivity.this,WebViewActivity.class);
            try {
                // The keyword is URL-encoded as UTF-8, e.g. a space becomes +; UTF-8 is always
                // supported, so the catch is not expected to run.
                intent.putExtra("url", "http://api.shop.example/searchtb/search.php?app_id=YOUR_APP_ID&sche=miaosha&app_channel=Android&q="+URLEncoder.encode(keyword,"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            intent.putExtra("title", "搜索结果");
            // Type 1 gives the results page a back button but no navigation bar.
            intent.putExtra("type", 1);
            startActivity(intent);
            // Slide-in transition: the new page enters from the right while this one moves to the
            // left.
            super.overridePendingTransition(R.anim.activity_in_from_right,
        R.anim.activity_in_to_left);
            
            break;
        case R.id.imageView1:
          // Hiding the search bar affects only this page; keyword is kept.
          this.searchBar.setVisibility(View.GONE);
          break;
        }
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
