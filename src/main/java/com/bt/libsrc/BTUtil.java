/*
 * Collects static helpers an Android app uses for update checks, server messages, ad ids, dialogs,
 * sharing, web views and small formatting jobs. The update path starts at checkNewVersionAsync:
 * isCheckUpdate limits it to once a day while a network is up, checkNewVersion fetches a
 * properties file on a background thread, and onPostExecute on the main thread stores the ad
 * settings and then shows either a server message or an update prompt. Persistent state lives in
 * the per-package SharedPreferences from getPrefs: the last check time, the last shown message,
 * the don't-ask-again flag and the ad ids. The dialog buttons lead to openBrowser, openWebView or
 * share, which start activities on the given Context.
 */
package com.bt.libsrc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class BTUtil {



    /**
     * Keys in the getPrefs file; setAdIds writes these three and getAdMobId, getMobClixId and
     * isAdMob read them back.
     */
    static final String KEY_ADMOB_ID = "admobidkey";
    static final String KEY_MOBCLIX_ID = "mobclixidkey";
    static final String KEY_ISADMOB = "isadmobkey";
    /**
     * Holds the last server message shown through the plain alert; the share and rating dialogs do
     * not record it, so those can come back on the next daily check.
     */
    static final String KEY_MESSAGE = "message";
    static final String VERSION_DONT_ASK_AGAIN_KEY = "verDontaskAgain";

    /**
     * Minimum gap between update checks: one day, 86,400,000 ms.
     */
    static final long REQ_INTERVAL = DateUtils.DAY_IN_MILLIS;
    static final String ADMOB_PUBLISHER_ID_KEY = "ADMOB_PUBLISHER_ID";

    /**
     * checkNewVersion appends the package name, "&version=" and the version code, plus any extra
     * params.
     */
    static final String APPENGINE_URL = "https://updates.example/check?name=";


    /**
     * Runs nothing unless isCheckUpdate passes, and that call stamps the check time before the
     * request, so a failed request still waits a full day. param is added after "&" as raw query
     * text, and null adds nothing. As with any AsyncTask, execute must be called from the main
     * thread, and the dialogs are built on ctx.
     */
    public static void checkNewVersionAsync(final String param, final Context ctx) {
        if(isCheckUpdate(ctx)) {
            new AsyncTask<Object , Object, Properties>() {

                @Override
                protected Properties doInBackground(Object... params) {
                    System.out.println("Checking new version:");
                    // Runs off the main thread because checkNewVersion blocks on the network; it
                    // yields null on any failure.
                    return checkNewVersion(param, ctx);
                }

                @Override
                protected void onPostExecute(Properties result) {
                    // A null result means the request or parse failed, and nothing is shown.
                    if(result != null) {
                        String version = result.getProperty("version");
                        String update = result.getProperty("update");
                        // Ad settings are stored before any dialog logic, so even a response that
                        // shows nothing still updates the ids.
                        setAdIds(result, ctx);
                        boolean mandatory;
                        try {
                            // update codes: "1" forces the update prompt, "2" sends the message to
                            // the share dialog and "3" to the rating dialog; any other value or
                            // none gives the optional prompt.
                            mandatory = update == null ? false : "1".equals(update.trim());
                            System.out.println("New version: " + version + " update: " + update);
                            boolean isShare = update == null ? false : "2".equals(update.trim());
                            boolean isRank = update == null ? false : "3".equals(update.trim());
                            String message = result.getProperty("message");
                            String oldMessage = getPrefs(ctx).getString(KEY_MESSAGE, "");
                            // A message is shown only if it differs from the stored one and is
                            // over 6 characters long: "Hello!" is skipped, "Hello!!" is shown. The
                            // return below means a round that shows a message never shows an
                            // update prompt too.
                            if(!oldMessage.equals(message) && message != null && message.length() > 6) {
                                if(isShare) {
                                    showShareDialog(ctx, message);
                                } else if(isRank) {
                                    showMarketDialog(ctx, message);
                                }
                                else {
                                    BTUtil.showOkAlert(ctx, "Message From Server", message);
                                    getPrefs(ctx).edit().putString(KEY_MESSAGE, message).commit();
                                }
                                return;
                            }
                            // version must parse as an int, or the NumberFormatException is caught
                            // below and no prompt appears. Example: server "12" against installed
                            // 11 prompts. If getVersionCode returned -1, any version of 0 or more
                            // prompts.
                            if(version != null && Integer.parseInt(version) > getVersionCode(ctx)) {
                                // The don't-ask-again flag holds back only the optional prompt; a
                                // mandatory one shows regardless.
                                boolean noReq = getPrefs(ctx).getBoolean(VERSION_DONT_ASK_AGAIN_KEY, false);
                                if(mandatory) {
                                    BTUtil.showOkUpdateAlert(ctx, "Update Available", "Whats New? \n\n" + result.getProperty("changes"));
                                } else if(!noReq){
                                    BTUtil.showAlertWithDAA(ctx, "Update Available", "Whats New? \n\n" + result.getProperty("changes"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }.execute();
        }
    }

    /**
     * Same check with no extra query parameters.
     */
    public static void checkNewVersionAsync(final Context ctx) {
        checkNewVersionAsync(null, ctx);
    }

    /**
     * Returns a new vertical LinearLayout with v on top and a banner ad below, both full width and
     * wrap-content high. The caller should show the returned layout in v's place; v must not
     * already have a parent, or addView throws.
     */
    public static View wrapAdMob(Activity act, View v) {
        LinearLayout layout = new LinearLayout(act);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams parms =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(parms);
        layout.addView(v);

        // admob layout

        AdView _adview = new AdView(act, AdSize.BANNER, getAdMobApId(act));

        // Display an initial ad
        _adview.setVisibility(View.VISIBLE);
        // Requests the first ad right away, before the layout is attached.
        _adview.loadAd(new AdRequest());
        LinearLayout.LayoutParams _adparms =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        _adview.setLayoutParams(_adparms);
        layout.addView(_adview);

        return layout;
    }

    /**
     * Reads only the manifest meta-data; FrameActivity.getAdMobApId also consults the id stored
     * from the server.
     */
    public static String getAdMobApId(Activity activity) {
        return getMetaDataString(ADMOB_PUBLISHER_ID_KEY, activity);
    }


    /**
     * Returns -1 if the package lookup fails, which makes any non-negative server version count as
     * newer.
     */
    public static int getVersionCode(Context ctx) {
        try {
            return ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Writes the server ad settings in one commit. A missing admobid or mobclixid keeps the
     * previous value, but isadmob is always rewritten: anything except "1" after trimming, absence
     * included, stores false.
     */
    protected static void setAdIds(Properties result, Context ctx) {
        String admobid = result.getProperty("admobid");
        String mobclixid = result.getProperty("mobclixid");
        String isAdmob = result.getProperty("isadmob");
        SharedPreferences prefs = getPrefs(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        if(admobid != null) {
            editor.putString(KEY_ADMOB_ID, admobid);
        }
        if(mobclixid != null) {
            editor.putString(KEY_MOBCLIX_ID, mobclixid);
        }
        if(isAdmob != null && "1".equals(isAdmob.trim())){
            editor.putBoolean(KEY_ISADMOB, true);
        } else {
            editor.putBoolean(KEY_ISADMOB, false);
        }
        editor.commit();
    }

    public static boolean isAdMob(Context ctx) {
        return getPrefs(ctx).getBoolean(KEY_ISADMOB, false);
    }

    /**
     * A stored id that is null or shorter than 7 characters counts as unusable, so the default is
     * used: a stored "abc" returns defaultValue.
     */
    public static String getAdMobId(Context ctx, String defaultValue) {
        String temp = getPrefs(ctx).getString(KEY_ADMOB_ID, defaultValue);
        if(temp == null || temp.length() < 7) {
            temp = defaultValue;
        }
        return temp;
    }

    public static String getMobClixId(Context ctx, String defaultValue) {
        return getPrefs(ctx).getString(KEY_MOBCLIX_ID, defaultValue);
    }

    public static SharedPreferences getPrefs(Context ctx) {
        // The file is named after the package, so each app using this class keeps its own values.
        return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Reads the URL line by line; an I/O error returns the lines read so far, or an empty list if
     * the open itself fails.
     */
    public static List<String> getListFromUrl(String url) {
        List<String> listString = new ArrayList<String>();
        try {
            InputStream input = getStreamFromServer(url);
            if(input != null) {
                DataInputStream dis = new DataInputStream(input);
                String lineString;
                while((lineString = dis.readLine()) != null) {
                    listString.add(lineString);
                }
                dis.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return listString;
    }

    /**
     * Appends "\n" after every line, so non-empty output ends with a newline; on an I/O error it
     * returns what was read so far. The stream is left open for the caller.
     */
    public static String getStringFromStream(DataInputStream dis) {
        StringBuffer sb = new StringBuffer();
        try {
            String lineString;
            while((lineString = dis.readLine()) != null) {
                sb.append(lineString);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * The timestamp is written only when this returns true, so the next check comes 24 hours after
     * the last one that ran. On the first run the stored value is 0, so the check passes whenever a
     * network is up.
     */
    public static boolean isCheckUpdate(Context ctx) {
        SharedPreferences prefs = getPrefs(ctx);
        long lastchecktime = prefs.getLong("lastchecktime", 0);
        // The comparison is strict, so exactly one day after the last check does not yet pass.
        boolean check = isNetConnected(ctx) && System.currentTimeMillis() - lastchecktime > REQ_INTERVAL;
        if(check)
            prefs.edit().putLong("lastchecktime", System.currentTimeMillis()).commit();
        return check;

    }


    private static Properties checkNewVersion(Context ctx) {
        return checkNewVersion(null, ctx);
    }


    /**
     * Blocking network call, so it is only run from doInBackground; any exception, including a
     * failed open, returns null. Example: package "a.b", version 11, params "x=1" appends
     * "a.b&version=11&x=1" to APPENGINE_URL.
     */
    private static Properties checkNewVersion(String params, Context ctx) {
        DataInputStream dis;
        try {
            String url = APPENGINE_URL + ctx.getPackageName() + "&" + "version=" + getVersionCode(ctx)
                    + ((params != null) ? "&" + params : "");
            System.out.println("Check version url: " + url);
            dis = new DataInputStream(getStreamFromServer(url));
            Properties properties = new Properties();
            try {
                // Properties.load parses key=value lines, reading bytes as ISO-8859-1; the finally
                // closes the stream even when parsing throws.
                properties.load(dis);
            } finally {
                dis.close();
            }
            System.out.println("Retrieved properties: " + properties);
            return properties;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts key=value as a UTF-8 form on the calling thread, then opens WebViewActivity with the
     * posted URL and the response body as extras. BasicResponseHandler throws for status 300 or
     * above; that is caught here, so no activity starts.
     */
    public static void openWebViewWithData(final Context ctx, String url, String key, String value) {
        try{

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(key, value));

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            HttpResponse response = httpclient.execute(httppost);

            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            String data = responseHandler.handleResponse(response);
            Intent i = new Intent(ctx, WebViewActivity.class);
            i.putExtra("URL", httppost.getURI().toString());
            i.putExtra("data", data);
            ctx.startActivity(i);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Update prompt with three choices: Later just dismisses, Update opens the store page, and
     * Don't Ask Again sets VERSION_DONT_ASK_AGAIN_KEY, which makes checkNewVersionAsync skip later
     * optional prompts. Nothing in this class clears that flag.
     */
    public static void showAlertWithDAA(final Context ctx, String title, String text) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(text);
        alertBuilder.setCancelable(true);
        alertBuilder.setNeutralButton("Later", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openBrowser(ctx, "market://details?id=" + ctx.getPackageName());
            }

        });
        alertBuilder.setNegativeButton("Don't Ask Again", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getPrefs(ctx).edit().putBoolean(VERSION_DONT_ASK_AGAIN_KEY, true).commit();
            }

        });
        alertBuilder.create().show();
    }

    /**
     * Single-button update prompt; it stays cancelable, so back or an outside tap also dismisses
     * it without updating.
     */
    public static void showOkUpdateAlert(final Context ctx, String title, String text) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(text);
        alertBuilder.setCancelable(true);

        alertBuilder.setNeutralButton("Update", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openBrowser(ctx, "market://details?id=" + ctx.getPackageName());
            }

        });

        alertBuilder.create().show();
    }

    /**
     * OK opens the store page through openBrowser, since the market URL is not one of the special
     * cases in showOkCancel.
     */
    public static void showMarketDialog(Context ctx, String message) {
        showOkCancel(ctx, "Feedback", message, "Go to Market", "Later", getMarketURL(ctx));
    }

    /**
     * The literal "share" makes the OK button in showOkCancel open the share chooser with the app
     * name.
     */
    public static void showShareDialog(Context ctx, String message) {
        showOkCancel(ctx, "Share", message, "Share", "Later", "share");
    }

    /**
     * OK checks okUrl in this order: exactly "share" opens share; a "mailto" prefix opens an email
     * chooser to the address after the first colon; otherwise WebViewActivity if isWebView, else
     * the browser. okUrl must not be null, as startsWith is called on it.
     */
    public static void showOkCancel(final Context ctx, String title, String text, String okText, String cancelText,
            final String okUrl, final boolean isWebView) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(text);
        alertBuilder.setCancelable(true);

        alertBuilder.setPositiveButton(okText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if("share".equals(okUrl)) {
                    BTUtil.share(ctx, getAppName(ctx));
                } else if(okUrl.startsWith("mailto")) {
                    String[] mailAddr = okUrl.split(":");
                    if(mailAddr.length > 1) {
                        String addr = mailAddr[1];
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.putExtra(Intent.EXTRA_EMAIL, new String[] { addr });
                        email.putExtra(Intent.EXTRA_SUBJECT, "");
                        email.putExtra(Intent.EXTRA_TEXT, "");
                        email.setType("message/rfc822");
                        ctx.startActivity(Intent.createChooser(email,
                                "Choose"));
                    }
                } else if(isWebView) {
                    openWebView(ctx, okUrl);
                }
                else {
                    BTUtil.openBrowser(ctx, okUrl);
                }
            }

        });
        alertBuilder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        alertBuilder.create().show();
    }

    /**
     * Defaults isWebView to false, so plain URLs go to the external browser.
     */
    public static void showOkCancel(Context ctx, String title, String text, String okText, String cancelText,
            String okUrl) {
        showOkCancel(ctx, title, text, okText, cancelText, okUrl, false);
    }

    public static void showOkAlert(Context ctx, String title, String text) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
        alertBuilder.setTitle(title);
        alertBuilder.setMessage(text);
        alertBuilder.setCancelable(true);

        alertBuilder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });

        alertBuilder.create().show();
    }

    /**
     * Opens the URL and blocks until connected; the caller owns the stream and must close it.
     */
    public static InputStream getStreamFromServer( String url) throws IOException {
        URL target = new URL(url);
        return target.openStream();
    }

    /**
     * startActivity throws ActivityNotFoundException if no app handles the URI, for example a
     * market: link with no store app.
     */
    public static void openBrowser(Context ctx, String url) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        ctx.startActivity(i);
    }


    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String getVersion(Context ctx) {
        String s = "";
        try {
            s = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return s;
    }

    /**
     * Returns an empty string if the package lookup fails or the label is null.
     */
    public static String getAppName(Context ctx) {
        String s = "";
        try {
            ApplicationInfo ap = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).applicationInfo;
            CharSequence label = ctx.getPackageManager().getApplicationLabel(ap);
            if (label == null)
                label = "";
            s = label.toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return s;
    }

    /**
     * Needs the ACCESS_NETWORK_STATE permission; no active network counts as not connected.
     */
    public static boolean isNetConnected(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showLongToast(Context ctx, String text) {
        Toast t = Toast.makeText(ctx, text, Toast.LENGTH_LONG);
        // Centers the toast, halving its default offsets.
        t.setGravity(Gravity.CENTER, t.getXOffset()/2, t.getYOffset()/2);
        t.show();
    }

    public static void showShortToast(final Context ctx, final String text) {

        Toast t = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, t.getXOffset()/2, t.getYOffset()/2);
        t.show();

    }

    public static void showShortToast(Context ctx, int textId) {

        Toast t = Toast.makeText(ctx, textId, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, t.getXOffset()/2, t.getYOffset()/2);
        t.show();

    }

    static final String SHARE = "share";
    /**
     * A null name becomes empty; the shared text carries the https store link, which, unlike the
     * market: URI, opens on any device.
     */
    public static void share(Context ctx, String appName) {
        if(appName == null) {
            appName = "";
        }
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, appName);
        i.putExtra(Intent.EXTRA_TEXT, "Check out this app " + appName + " : " + getWebMarketURL(ctx));
        i = Intent.createChooser(i, "Share " + appName);
        ctx.startActivity(i);
    }

    /**
     * A null text becomes empty; subject is passed through unchanged.
     */
    public static void shareText(Context ctx, String shareText, String subject) {
        String s = shareText == null ? "" : shareText;
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, s);
        i = Intent.createChooser(i, "Share ");
        ctx.startActivity(i);
    }

    public static String getMarketURL(Context ctx) {
        return "market://details?id=" + ctx.getPackageName();
    }

    static public String getWebMarketURL(Context ctx) {
        return "https://market.android.com/details?id=" + ctx.getPackageName();
    }

    /**
     * WebViewActivity reads the page address from the "URL" extra; the other openWebView helpers
     * add more extras next to it.
     */
    public static void openWebView(Context ctx, String url) {
        Intent i = new Intent(ctx, WebViewActivity.class);
        i.putExtra("URL", url);
        ctx.startActivity(i);
    }
    public static void openWebView(Context ctx, String url, String title,
            String text, String key) {
        Intent i = new Intent(ctx, WebViewActivity.class);
        i.putExtra("URL", url);
        i.putExtra("title", title);
        i.putExtra("text", text);
        i.putExtra("key", key);
        ctx.startActivity(i);
    }


    /**
     * Adds checkONLoad=true and a two-string containsANDRules array to the usual "URL" extra.
     */
    public static void openWebViewYoutube(Context ctx, String url) {
        Intent i = new Intent(ctx, WebViewActivity.class);
        i.putExtra("URL", url);
        i.putExtra("checkONLoad", true);
        i.putExtra("containsANDRules", new String[] {"s.youtube.com", "playback"});
        ctx.startActivity(i);
    }

    public static void openWebViewWallpaper(Context ctx, String url) {
        Intent i = new Intent(ctx, WebViewActivity.class);
        i.putExtra("URL", url);
        i.putExtra("notcontainsANDRules", WebViewActivity.WALLPAPER_NOT_CONTAINS_AND_RULES);
        ctx.startActivity(i);
    }

    public static void openWebViewRingtones(Context ctx, String url) {
        Intent i = new Intent(ctx, WebViewActivity.class);
        i.putExtra("URL", url);
        i.putExtra("containsANDRules", WebViewActivity.RINGTONE_CONTAINS_AND_RULES);
        ctx.startActivity(i);
    }

    /**
     * Reads a string meta-data value declared in AndroidManifest.xml.
     * @param key
     * @param activity
     * @return the value, or null if it is missing
     */
    public static String getMetaDataString(String key, Activity activity) {
        // Any exception returns null, and so does a key whose meta-data value is not a string, as
        // Bundle.getString gives null for other types.
        String s = null;
        try {
            ApplicationInfo ai = activity.getPackageManager()
                    .getApplicationInfo(activity.getComponentName().getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null
                    && ai.metaData.getString(key) != null) {
                s = ai.metaData.getString(key);
            }

        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Returns Date and Time in the format of dd/MM/yyyy hh:mma
     * @return
     */
    public static String getCurrDateAndTime() {
        // hh is the 12-hour clock with an AM/PM marker after the minutes; uses the default locale
        // and time zone.
        SimpleDateFormat sf = new SimpleDateFormat("dd/MM/yyyy hh:mma");
        return sf.format(new Date());
    }


    /**
     * Examples: 3725 gives "1:02:05", 3605 gives "1:00:05", 65 gives "01:05" and 5 gives "05s".
     * Hours are not zero-padded, and the "s" suffix appears only when hours and minutes are both 0.
     */
    public static String getDisplayTime(long seconds) {
        int hour = (int)(seconds/3600);
        int minute = (int)(seconds%3600)/60;
        // seconds%3600%60 is the same as seconds%60, the seconds left over after whole minutes.
        int remseconds = (int)(seconds%3600%60);
        StringBuffer sb = new StringBuffer();
        if(hour > 0)
            sb.append(hour).append(":");
        if(minute > 0 || hour > 0) {
            String min = String.valueOf(minute);
            if(min.length() == 1) {
                min = "0" + min;
            }
            sb.append(min).append(":");
        }

        String sec = String.valueOf(remseconds);
        if(sec.length() == 1) {
            sec = "0" + sec;
        }
        sb.append(sec);
        if(hour == 0 && minute == 0) {
            sb.append("s");
        }
        return sb.toString();
    }

    /**
     * Gives at most two decimals with no trailing zeros: 3.456f becomes "3.46" and 2.0f becomes
     * "2". The six # signs do not cap the integer digits.
     */
    public static String getStrWith2Decimals(float f) {
        DecimalFormat df = new DecimalFormat("######.##");
        return df.format(f);
    }

    /**
     * Every non-blank line must contain "=", or parts[1] throws. Only the text up to a second "="
     * is kept, so "a=b=c" maps a to "b", and "a=" maps a to "". Keys and values are not trimmed.
     */
    public static Properties parseToProps(DataInputStream stream) throws IOException {
        Properties props = new Properties();

        String lineString;
        while((lineString = stream.readLine()) != null) {
            if(lineString.trim().length() != 0) {
                // The -1 limit keeps the trailing empty part, so "a=" splits into ["a", ""];
                // without it the array would have one element and parts[1] would throw.
                String[] parts = lineString.split("=", -1);
                props.setProperty(parts[0], parts[1]);
            }
        }
        return props;
    }


    /**
     * Returns null if the asset cannot be opened; decodeStream also returns null for data it
     * cannot decode.
     */
    public static Bitmap getBitmapFromAsset(Context ctx, String strName) {
        AssetManager assetManager = ctx.getAssets();

        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * key is any preference name the caller picks; after Don't Show Again, every later call with
     * the same key shows nothing. It shares the getPrefs file, so it must not reuse the keys
     * above.
     */
    public static void showDialogWithDAA(final Context ctx, String title, String text, final String key) {
        if(!getPrefs(ctx).getBoolean(key, false)) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
            alertBuilder.setTitle(title);
            alertBuilder.setMessage(text);
            alertBuilder.setCancelable(true);
            alertBuilder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            alertBuilder.setNegativeButton("Don't Show Again", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getPrefs(ctx).edit().putBoolean(key, true).commit();

                }
            });

            alertBuilder.create().show();
        }
    }

    /**
     * shareId must name an ImageButton in the activity's current layout, so call this after
     * setContentView; appName is a string resource id resolved only when the button is clicked.
     */
    public static void initShare(final Activity activity, int shareId, final int appName) {
        ImageButton ib = (ImageButton) activity.findViewById(shareId);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(activity, activity.getResources().getString(appName));
            }
        });
    }

}
