/*
 * Builds one radio button per group name, then starts a background load of the category groups
 * that receives the activity twice. Until gridAdapter is set and groups holds the chosen index, a
 * group change only records groupIndex. The search box has a text watcher and an editor-action
 * listener; search turns its keyword into a query URL and opens a list screen with it.
 */
package com.jaltaren.nvshenyichu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaltaren.taonvzhuang.util.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Browse tab: category groups, one chosen at a time, shown three categories a row under the
 * group's header image, and a search box with suggestions.
 */
public class GuangYiGuangActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	String[] categoryNames = {"女装", "女鞋", "包包", "配饰"};

	/** One list of categories per entry of categoryNames; entry 0 of each is the group's header. */
	List<List<Map<String, String>>> groups = new ArrayList<List<Map<String, String>>>();

	int groupIndex = 0;

	ProgressBar progressBar;

	ImageView imageView;

	ListView gridView;

	ItemGridAdapter gridAdapter;

	AutoCompleteTextView searchText;

	ImageView clearButton;

	View suggestionView;

	List suggestions = new ArrayList();

	ArrayAdapter<String> suggestionAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guangyiguang);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		imageView = (ImageView) findViewById(R.id.headerImage);
		gridView = (ListView) findViewById(R.id.categoryList);
		searchText = (AutoCompleteTextView) findViewById(R.id.searchText);
		clearButton = (ImageView) findViewById(R.id.clearButton);
		suggestionView = findViewById(R.id.suggestionView);

		RadioGroup groupRadio = (RadioGroup) findViewById(R.id.groupRadio);
		for (int i = 0; i < categoryNames.length; i++) {
			RadioButton button = new RadioButton(this);
			// Ids run from 1, so name i gets id i + 1 and onCheckedChanged subtracts 1: checking
			// the third button sets groupIndex to 2.
			button.setId(i + 1);
			button.setText(categoryNames[i]);
			groupRadio.addView(button);
		}
		// Checked before the listener is attached, so this first check calls nothing and
		// groupIndex keeps its starting 0.
		groupRadio.check(1);
		groupRadio.setOnCheckedChangeListener(this);

		imageView.setOnClickListener(new GuangYiGuangItemClickListener(this));
		searchText.addTextChangedListener(new SearchTextWatcher(this));
		searchText.setOnEditorActionListener(new SearchActionListener(this));
		clearButton.setOnClickListener(this);

		new GuangYiGuangLoadTask(this, this).execute(new String[]{"http://app.api.shopapi.example/tb99/iphone/category.php"});
	}

	// Another group chosen: its categories and its header image are shown.
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		groupIndex = checkedId - 1;
		if (gridAdapter != null && groupIndex < groups.size()) {
			gridAdapter.notifyDataSetChanged();
			// The header image file is the cid of the group's first entry, URI-encoded, plus
			// ".png"; a cid of 12 gives a file named 12.png.
			ImageLoader.getInstance().displayImage("http://app.api.shopapi.example/tb99/iphone/images/now_lsit/"
					+ Uri.encode(groups.get(groupIndex).get(0).get("cid")) + ".png", imageView);
		}
	}

	@Override
	public void onClick(View v) {
		// Setting the text also runs the search box's text watcher, as any text change does.
		searchText.setText("");
	}

	/**
	 * Opens the goods found for the search box's keyword; empty text opens nothing.
	 */
	void search() {
		// Trimmed, so text of only spaces counts as empty.
		String keyword = searchText.getText().toString().trim();
		if (keyword.length() == 0) {
			return;
		}
		try {
			Intent intent = new Intent(this, GuangYiGuangListActivity.class);
			// URLEncoder turns a space into + and other characters into %XX bytes of their UTF-8
			// form; the price range is fixed at 0 to 99999.
			intent.putExtra("url", String.format("http://deals.shop.example/jkjby/view/tmzk_api.php?sort=s&keyword=%s&price=0,99999",
					URLEncoder.encode(keyword, "UTF-8")));
			intent.putExtra("title", keyword);
			Tracker.track();
			startActivity(intent);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			e.printStackTrace();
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
