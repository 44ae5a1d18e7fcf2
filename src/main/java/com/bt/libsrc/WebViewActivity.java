/*
 * Hosts a WebView whose page, user agent, cache mode, back behaviour and link-routing rules all
 * come from the launching intent's extras. MyClient decides for each URL whether to load it in
 * place or hand it to an external viewer, using the rule sets checked by isDefaultBrowser. canStop
 * is shared state: it is set while a page loads and cleared when the load finishes or fails. It
 * drives both the Back key and which of the stop and refresh menu items is shown.
 */
package com.bt.libsrc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bt.lib.R;

public class WebViewActivity extends FrameActivity {

	public static final String KEY_CONTAINS_AND_RULES = "containsANDRules";
	public static final String KEY_NOTCONTAINS_AND_RULES = "notcontainsANDRules";
	public static final String KEY_USERAGENT = "useragent";
	public static final String KEY_URL_LOADING = "shouldurloverloading";
	public static final String KEY_CHECK_ON_LOAD = "checkONLoad";
	/**
	 * Ready-made rule sets. As contains rules, the first sends a URL out only if it holds all of
	 * dl, zedge and ringtone. As not-contains rules, the second sends a URL out only if it holds
	 * neither images nor google.
	 */
	public final static String[] RINGTONE_CONTAINS_AND_RULES = new String[] { "dl", "zedge", "ringtone" };
	public final static String[] WALLPAPER_NOT_CONTAINS_AND_RULES = new String[] { "images", "google" };

	public static final String IPHONE_USERAGENT = "Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3";

	private static final int ID_SAVEIMAGE = 8;
	boolean shouldOverrideUrlLoading = true;
	boolean checkOnLoad = false;
	/**
	 * True while a page load is in progress; onBackPressed and onPrepareOptionsMenu read it.
	 */
	boolean canStop;
	WebView wv;

	private boolean backEnabled;

	private String[] containsANDRules;
	private String[] notContainANDRules;

	private String weburl;

	public static boolean isadshown = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The progress feature must be requested before any content view is set, so it precedes
		// super.onCreate.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
		super.onCreate(savedInstanceState);
		wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setPluginsEnabled(true);
		wv.getSettings().setSaveFormData(true);
		wv.getSettings().setSavePassword(true);
		wv.getSettings().setDomStorageEnabled(true);
		registerForContextMenu(wv);
		wv.setWebViewClient(new MyClient());
		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				WebViewActivity.this.setTitle("Loading...");
				// WebView reports progress as 0–100 while the window progress bar spans 0–10000,
				// so 50 becomes 5000. At 100 the title goes back to the app label.
				WebViewActivity.this.setProgress(progress * 100);
				if (progress == 100)
					WebViewActivity.this.setTitle(getResources().getString(getApplicationInfo().labelRes));
			}
		});
		weburl = getIntent().getStringExtra("URL");
		String useragent = getIntent().getStringExtra(KEY_USERAGENT);
		backEnabled = getIntent().getBooleanExtra("backEnabled", true);
		// The cachemode extra is applied only when back navigation is enabled; otherwise the
		// default cache mode stays.
		if (backEnabled) {
			wv.getSettings().setCacheMode(getIntent().getIntExtra("cachemode", WebSettings.LOAD_NORMAL));

		}
		shouldOverrideUrlLoading = getIntent().getBooleanExtra(KEY_URL_LOADING, true);
		checkOnLoad = getIntent().getBooleanExtra(KEY_CHECK_ON_LOAD, false);
		if (useragent != null)
			wv.getSettings().setUserAgentString(useragent);
		initRules();
		String data = getIntent().getStringExtra("data");
		// With a data extra, the HTML is shown with weburl as its base so relative links resolve
		// against it. Otherwise weburl itself is loaded.
		if (data == null)
			wv.loadUrl(weburl);
		else
			wv.loadDataWithBaseURL(weburl, data, "text/html", "UTF-8", null);
		checkAndShowDialog();
	}

	private void checkAndShowDialog() {
		String title = getIntent().getStringExtra("title");
		String text = getIntent().getStringExtra("text");
		String key = getIntent().getStringExtra("key");
		if (title != null && text != null && key != null)
			BTUtil.showDialogWithDAA(this, title, text, key);
	}

	private void initRules() {
		// Either array is null when its extra is absent; isDefaultBrowser treats null and empty
		// the same way.
		containsANDRules = getIntent().getStringArrayExtra(KEY_CONTAINS_AND_RULES);
		notContainANDRules = getIntent().getStringArrayExtra(KEY_NOTCONTAINS_AND_RULES);
	}

	@Override
	public int getInflateId() {
		return R.layout.webview;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		WebView.HitTestResult result = wv.getHitTestResult();
		MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				System.out.println("Save image clicked..");

				return true;
			}
		};
		// Only images, plain or linked, get this menu, with the image URL from getExtra as the
		// header.
		if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			menu.setHeaderTitle(result.getExtra());
			menu.add(0, ID_SAVEIMAGE, 0, "Save Image").setOnMenuItemClickListener(handler);
		}
	}

	public String getYoutubeUrl(String url) {
		// Builds a mobile YouTube watch URL from the text between docid= and the next ampersand.
		// For a?docid=abc&x=1, docIndex is 2, start 8 and end 11, giving v=abc. Without docid= or
		// a following ampersand it returns weburl.
		int docIndex = url.indexOf("docid=");
		int start = docIndex + 6;
		int end = url.indexOf('&', start);
		if (docIndex >= 0 && end > 0)
			return "http://m.youtube.com/watch?v=" + url.substring(start, end);
		return weburl;
	}

	public void openInBrowser(String url) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	class MyClient extends WebViewClient {

		/**
		 * When overriding is on, every navigation is taken over. Rule matches go to an external
		 * viewer, and anything else loads here with canStop set. Returning true stops the
		 * WebView's own handling. Returning false lets the WebView load the URL itself.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (shouldOverrideUrlLoading) {
				System.out.println("shouldoverrideloading: " + url);
				if (isDefaultBrowser(url))
					openInBrowser(url);
				else {
					canStop = true;
					view.loadUrl(url);
				}
				return true;
			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			WebViewActivity.this.canStop = false;
			Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			WebViewActivity.this.canStop = false;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			// With checkOnLoad set, every loaded resource is checked, not just pages, and matches
			// are opened through getYoutubeUrl.
			if (checkOnLoad && isDefaultBrowser(url)) {
				openInBrowser(getYoutubeUrl(url));
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Once the starting URL is an images.google page, any page outside it opens externally
			// and the WebView steps back to stay on the results.
			if (weburl != null && weburl.contains("images.google") && !url.contains("images.google")) {
				openInBrowser(url);
				if (wv.canGoBack())
					wv.goBack();
			} else {
				super.onPageStarted(view, url, favicon);
				canStop = true;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// A Back press during loading only stops the load. A later press goes back in history when
		// that is enabled, and otherwise closes the activity.
		if (wv != null && canStop) {
			canStop = false;
			wv.stopLoading();
			Toast.makeText(getApplicationContext(), "Stopped by user", Toast.LENGTH_SHORT).show();
			return;
		}
		if (backEnabled && wv != null && wv.canGoBack())
			wv.goBack();
		else
			super.onBackPressed();
	}

	public boolean isDefaultBrowser(String url) {

		// Stays false unless at least one rule set is non-empty, so with no rules nothing goes to
		// an external viewer. Every contains rule must occur in the URL and no not-contains rule
		// may; the first failure returns false at once.
		boolean inbrowser = false;
		if (containsANDRules != null && containsANDRules.length > 0) {
			inbrowser = true;
			for (String rule : containsANDRules)
				if (!url.contains(rule))
					return false;
		}
		if (notContainANDRules != null && notContainANDRules.length > 0) {
			inbrowser = true;
			for (String rule : notContainANDRules)
				if (url.contains(rule))
					return false;
		}
		return inbrowser;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.webstop).setVisible(canStop);
		menu.findItem(R.id.webrefresh).setVisible(!canStop);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater i = getMenuInflater();
		i.inflate(R.menu.webmenu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (R.id.webback == item.getItemId())
			this.finish();
		else if (R.id.webrefresh == item.getItemId()) {
			if (wv != null)
				wv.reload();
		} else if (R.id.webstop == item.getItemId() && wv != null)
			wv.stopLoading();
		return true;
	}

	@Override
	public boolean isAdShown() {
		return isadshown;
	}

}
