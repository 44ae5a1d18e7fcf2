/*
 * Fetches a JSON description of the latest app version and an optional server message, then shows
 * a dialog for it. checkServerAsync returns early unless BTUtil.isCheckUpdate allows a check.
 * Otherwise it runs checkNewVersion on an AsyncTask background thread and handles the result in
 * onPostExecute on the main thread. Each message that is shown is saved in shared preferences
 * under "message", so the same text is not shown again.
 */
package com.bt.libsrc;

import android.content.Context;
import android.os.AsyncTask;

import java.io.DataInputStream;

import org.json.JSONObject;

public class AppServer {

	  /**
	   * The URL ends in "name=", so checkNewVersion appends the package name directly as that
	   * query value.
	   */
	  static final String APPENGINE_URL = "https://appinfo-server.example/appinfo?name=";

	
	    /**
	     * A non-null extraParams is appended raw after "&"; for example, "a=1" gives
	     * "...&version=N&a=1".
	     */
	    public static void checkServerAsync( final String extraParams, final Context context ) {
	    	
	        if( !BTUtil.isCheckUpdate(context) ) return;
	        
	        AsyncTask<Object, Object, JSONObject> task = new AsyncTask<Object, Object, JSONObject>() {

	            @Override
	            protected JSONObject doInBackground( Object... params ) {
	                System.out.println( "Checking server:" );
	                return checkNewVersion( extraParams, context );
	            }

	            @Override
	            protected void onPostExecute( JSONObject json ) {

	                // A null result means the request failed or returned an empty body, so no
	                // dialog is shown.
	                if( json != null ) {


	                    // Missing keys read as 0 for the ints and as an empty string for the
	                    // texts.
	                    int version = json.optInt( "version" );
	                    int update = json.optInt( "update" );
	                    String title = json.optString( "title" );
	                    String okTxt = json.optString( "okTxt" );
	                    String url = json.optString( "url" );
                        String cancelTxt = json.optString("cancelTxt");
                        
	                    try {
	                        boolean isUpdate = update == 1 ;
	                        System.out.println( "New version: " + version + " update: " + update );



	                        String message = json.optString( "message" );
	                        String msg = BTUtil.getPrefs(context).getString( "message", "");

		                    // A new server message takes precedence over the update check
		                    if (!msg.equals(message) && message != null && message.length() > 6) {

			                    // With title, okTxt and url all non-empty, the message becomes an
			                    // OK/Cancel dialog that carries url; otherwise it is a plain
			                    // alert.
			                    if ((title != null && okTxt != null && url != null && title.length() > 0 && okTxt.length() > 0 && url.length() > 0)) {

                                    if (cancelTxt.length() == 0)
                                        cancelTxt = "Cancel";

                                    BTUtil.showOkCancel(context, title, message, okTxt, cancelTxt, url);

			                    } else
				                    BTUtil.showOkAlert(context, "Message", message);

			                    // The return skips the update check for this run, and the saved
			                    // message lets the next run reach it.
			                    BTUtil.getPrefs(context).edit().putString("message", message).commit();
			                    return;
		                    }


	                        if( version > BTUtil.getVersionCode( context) ) {

		                        boolean verDAA = BTUtil.getPrefs(context).getBoolean("verDontaskAgain", false);

	                            // A forced update (update == 1) is shown even if the user chose
	                            // don't-ask-again.
	                            if( isUpdate ) {
	                                BTUtil.showOkUpdateAlert( context, "Update Available", "Whats New? \n\n" + json.optString( "changes" ) );
		                            return;
	                            }

								if (!verDAA) {
									BTUtil.showAlertWithDAA( context, "Update Available", "Whats New? \n\n" + json.optString( "changes" ) );
								}
	                        }

	                    } catch( Exception e ) {
	                        e.printStackTrace();

	                    }
	                }
	                
	              
	            }
	            
	        };
	        task.execute( );
	    }

	    /**
	     * Any network, stream or JSON parse exception is printed and turned into a null result.
	     */
	    private static JSONObject checkNewVersion( String extraParams, Context context  ) {
	        try {
	            String url = APPENGINE_URL+ context.getPackageName() + "&version=" + BTUtil.getVersionCode( context ) 
	                + ( extraParams != null ? "&"+extraParams : "" );
	            System.out.println( "Check appinfo url: "+  url);
	            DataInputStream ins = new DataInputStream(BTUtil.getStreamFromServer(url));
	            String data = BTUtil.getStringFromStream( ins );
	            ins.close();
	            if( data != null && data.length() > 0  ) {
	                JSONObject json = new JSONObject(  data );
	                System.out.println( "Retrieved json: "+ json );
	                return json;
	            }
	        } catch( Exception e ) {
	            e.printStackTrace();
	        }
	        return null;
	    }

}
