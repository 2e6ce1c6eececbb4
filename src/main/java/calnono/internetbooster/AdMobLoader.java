/*
 * Worker thread that picks the ad unit id and then shows a banner ad. run optionally swaps the
 * constructor's id for one read from a fetched XML document, then posts a message. The handler,
 * bound to the constructing thread, adds an AdView with that id to the LinearLayout res_id and
 * loads an ad. Build the loader on the UI thread with an Activity as its context.
 */
package calnono.internetbooster;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.galbemex.lib.banner.ssBanner;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public
class
AdMobLoader
extends
Thread
{

    public
    AdMobLoader ( Context context, String admob_id, int res_id, boolean use_external_id,
		  boolean send_package )
    {
	super();
	
	this.context            = context;
	this.admob_id           = admob_id;
	this.res_id             = res_id;
	this.use_external_id    = use_external_id;
	this.send_package       = send_package;
	// A no-argument Handler binds to the current thread's Looper, so the view work in
	// handleMessage runs on whichever thread built this loader.
	this.handler            = new AdMobLoaderHandler();
	this.xml_url            = "http://ads.example/apps/admob";
	
    }

    public void
    run ()
    {
	
	// Interruption is ignored; the loader just carries on.
	try { sleep ( 200 ); } catch ( InterruptedException e ){}
	
	if ( this.use_external_id ) {

	    Document document = null;
	    
	    if ( this.send_package ) {

		document = ssBanner.getXMLFromURL (
		    this.xml_url + "?app=" + this.context.getPackageName() );

	    } else {

		document = ssBanner.getXMLFromURL ( this.xml_url );
		
	    }
	    
	    if ( document != null ) {

		// Only the first admob element counts; an id of "0", or an empty or missing attribute or
		// element, keeps the constructor's id.
		Element element = (Element) document.getElementsByTagName ( "admob" ).item( 0 );
		String id = element == null ? "" : element.getAttribute( "id" );
		if ( ! id.equals("0") && ! id.equals("") )
		    this.admob_id = id;

	    }
	    
	}
	    
	// Posted even when the fetch fails, so the banner still appears with the default id.
	this.notifyMessage( "admob", "ok" );
	
    }

    public class
    AdMobLoaderHandler
    extends Handler
    {
	
	public void
	handleMessage( Message message )
	{

	    Bundle bundle = message.getData();

	    if ( bundle.containsKey("admob") ) {

		String status = bundle.getString ( "admob" );
		if ( status == "ok" ) {

		    LinearLayout layout = (LinearLayout)( (Activity) AdMobLoader.this.context )
			.findViewById( AdMobLoader.this.res_id );
		    
		    AdView ad_view = new AdView( (Activity) AdMobLoader.this.context, AdSize.BANNER,
						 AdMobLoader.this.admob_id );
		    layout.addView( ad_view );
		    
		    AdRequest ad_request = new AdRequest();
		    ad_request.setTesting( false );
		    ad_view.loadAd( ad_request );
		}

	    }

	}
	
    }
    
    private void
    notifyMessage ( String key, String value )
    {
	Message message = handler.obtainMessage();
	Bundle bundle   = new Bundle();
	bundle.putString ( key, value );
	message.setData ( bundle );
	this.handler.sendMessage ( message );	
    }

    private Context context;
    private String xml_url;
    private String admob_id;
    private int res_id;
    private boolean use_external_id;
    private boolean send_package;
    private AdMobLoaderHandler handler;
    
}
