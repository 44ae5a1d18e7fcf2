/*
 * Shows a list of acronym lines read from a bundled asset. Tapping a row copies the entry's key to
 * the clipboard, and buttons open search, sharing or a messaging app. onCreate fills the list
 * before it builds the views, so both the adapter and the search screen receive the loaded
 * entries. The search screen gets this same list through the intent extra "list". A server check
 * runs only in non-debug builds.
 */
package com.bt.fbacronyms;

import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bt.libsrc.AppServer;
import com.bt.libsrc.BTUtil;
import com.bt.libsrc.FrameActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MainActivity extends FrameActivity implements AdapterView.OnItemClickListener {

	 ListView lv;
	
	ArrayList<String> fbacronyms = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before initView, because the adapter is built over this list.
		loadAcronyms();
		
		initView();
		BTUtil.showShortToast(this, "Click on a acronyms to copy!");
		if (!BuildConfig.DEBUG) AppServer.checkServerAsync("store=amazon", MainActivity.this);
	}
	private void initView() {
		lv = (ListView) findViewById(android.R.id.list);
		lv.setAdapter(new MyListAdapter(fbacronyms, this));
		lv.setOnItemClickListener(this);
		ImageButton search = (ImageButton)findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, SearchActivity.class);
				// SearchActivity reads this extra under the same "list" key.
				i.putStringArrayListExtra("list", fbacronyms);
				startActivity(i);
				
			}
		});
		ImageButton share = (ImageButton)findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BTUtil.share(MainActivity.this,"Facebook dictionary");
				
			}
		});
		ImageButton msg = (ImageButton)findViewById(R.id.msg);
		msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tries three package names in order and launches the first one that is installed;
				// if none is found, the tap does nothing.
				Intent i = getPackageManager().getLaunchIntentForPackage("com.facebook.orca");
				if (i == null) i = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
				if (i == null) i = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
				if (i != null) startActivity(i);
		
				
			}
		});
	}
	private void loadAcronyms() {
		try {
			// Each line of the asset becomes one entry; if reading fails part way, the entries
			// read so far stay in the list.
			BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open("fbacronyms")));
			String lineString = null;
			while ( (lineString = br.readLine()) != null) {
				fbacronyms.add(lineString);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onCreateOptionsMenu (Menu menu) { //Creating menu items
		MenuInflater inf = getMenuInflater();
		inf.inflate(R.menu.activity_main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected (MenuItem item){  //Actions to be taken when menu item is selected
		String url = "";
		switch(item.getItemId()) { 
		case R.id.menu_fbsymbols:
			url = "http://fbsymbols.com";
			break;
		case R.id.menu_fbtricks:
			url = "http://www.hongkiat.com/blog/20-facebook-tipstricks-you-might-not-know/";
			break;
		case R.id.menu_woogirls:
			url = "http://www.howtowoogirls.com/";
			break;
		case R.id.menu_fbnews:
			url = "https://www.google.com/search?hl=en&gl=in&tbm=nws&q=facebook";
			break;
		}
		BTUtil.openWebView(this, url);
		// Returning false lets the framework continue its normal handling of the item.
		return false;
	}
	@Override
	public int getInflateId() {
		return R.layout.main;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The entry text comes from the row view's tag rather than the adapter position, and rows
		// without a tag are ignored.
		String item = (String) v.getTag();
		if (item == null) return;
		ClipboardManager  clipboard = ( ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Only the text before the first "=" is copied, so "ABC=some meaning" copies "ABC"; an
		// entry with no "=" is copied whole.
		String txt = item.split("=")[0];
		clipboard.setText(txt);
		BTUtil.showShortToast(this, txt +" copied to clipboard");
		
	}

	
}
