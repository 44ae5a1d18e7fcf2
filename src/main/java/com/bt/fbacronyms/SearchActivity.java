/*
 * Filters the entry list passed in by the main screen as the user types and shows the matches in a
 * list. Tapping a row copies the entry's key, just as on the main screen. Each text change starts
 * a background task that builds a new match list and installs it as a fresh adapter. The full list
 * is shown until the first text change.
 */
package com.bt.fbacronyms;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.bt.libsrc.BTUtil;
import com.bt.libsrc.FrameActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends FrameActivity implements
		AdapterView.OnItemClickListener {

	List<String> list, searchResults;
	ListView searchDisplay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();

	}

	

	protected void filterResults(final String text) {
		AsyncTask task = new AsyncTask() {

			@Override
			protected Object doInBackground(Object... params) {
				// A fresh list is built off the UI thread for each search and handed to its own
				// onPostExecute, which swaps the adapter on the UI thread.
				List<String> searchResults = new ArrayList<String>();
				if (!"".equals(text.trim())) {
					for (String string : list) {
						// Matching is a case-insensitive substring search, so "lol" matches an
						// entry beginning "LOL=".
						if (string.toUpperCase().contains(text.toUpperCase())) {
							searchResults.add(string);
						}
					}
				} else {
					// Empty or blank input gives an empty list, so clearing the field shows no
					// rows rather than the full list.
					searchResults.clear();
				}
				return searchResults;
			}

			@Override
			protected void onPostExecute(Object result) {
				// This assigns the activity's field, not the local list of the same name in
				// doInBackground.
				searchResults = (List<String>) result;
				searchDisplay.setAdapter(new MyListAdapter(searchResults,
						SearchActivity.this));
			}

		};
		task.execute(new Object());

	}

	@Override
	public int getInflateId() {
		return R.layout.searchview;
	}

	public void initialize() {
		searchDisplay = (ListView) findViewById(R.id.searchResults);
		searchDisplay.setOnItemClickListener(this);
		list = this.getIntent().getStringArrayListExtra("list");

		EditText et = (EditText) findViewById(R.id.searchfld);

		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable et) {
				filterResults(et.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		// Every entry stays on screen until the first text change replaces this adapter.
		searchDisplay.setAdapter(new MyListAdapter(list, this));
		

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		String item = (String) v.getTag();
		if (item == null)
			return;
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Same rule as the main screen: only the text before the first "=" is copied.
		String txt = item.split("=")[0];
		clipboard.setText(txt);
		BTUtil.showShortToast(this, txt + " copied to clipboard");

	}

}
