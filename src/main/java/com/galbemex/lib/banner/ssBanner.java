/*
 * Thread that fetches and shows a house banner. The constructor, run on the UI thread with an
 * Activity, adds a hidden ImageView to the given layout and creates the handler. run, started by
 * LoadBanner after an optional delay, fetches XML from service_url and reads the first banner
 * element's image and click URLs. It then downloads the image and, if that works, posts "ok"; the
 * handler shows the bitmap and reveals the layout. The static fetch helpers return null on any
 * failure and are also used by AdMobLoader.
 */
package com.galbemex.lib.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galbemex.lib.utils.ssMisc;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class
ssBanner
extends
Thread
{

    public
    ssBanner ( Context context, String service_url, int layout_id, boolean send_package )
    {
	super();
	
	this.context      = context;
	this.service_url  = service_url;
	this.layout_id    = layout_id;
	this.send_package = send_package;
	this.wait_ms      = 0;

	DisplayMetrics dm = context.getApplicationContext()
	    .getResources().getDisplayMetrics();
	float density     = dm.density;
	
	// The banner is 320 by 48 density-independent pixels: at a density of 2.0 that is 640 by 96
	// pixels.
	LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(
	    (int)(320 * density), (int)(48 * density));
	
	this.banner_view = new ImageView( this.context );
	this.banner_view.setImageBitmap( null );
	
	this.layout = (LinearLayout) ( (Activity) this.context ).findViewById( this.layout_id );
	this.layout.addView( this.banner_view, layout_params );
	// The layout stays hidden until a bitmap has loaded, so a failed fetch leaves no empty slot.
	this.layout.setVisibility( View.GONE );

	this.handler = new ssBannerHandler();
	
    }

    public void
    run ()
    {

	// wait_ms is 0 unless LoadBanner set it.
	try { sleep ( this.wait_ms ); } catch ( InterruptedException e ){}
	
	if ( this.send_package ) {

	    this.document = ssBanner.getXMLFromURL (
		this.service_url + "?app=" + this.context.getPackageName() );
	
	} else {

	    this.document = ssBanner.getXMLFromURL ( this.service_url );

	}
	
	// With no document or no banner element, nothing is posted and the layout stays hidden.
	if ( this.document != null && this.document.getElementsByTagName ( "banner" ).getLength() > 0 ) {
	    
	    NodeList node_list = this.document.getElementsByTagName ( "banner" );
	    // Attribute i holds the image URL and u the link; a missing attribute reads as an empty
	    // string.
	    this.image_url     = ( (Element) node_list.item( 0 ) ).getAttribute( "i" );
	    this.on_click_url  = ( (Element) node_list.item( 0 ) ).getAttribute( "u" );	
	    
	    this.banner_bitmap = ssBanner.getBitmapFromURL ( this.image_url );
	    
	    if ( this.banner_bitmap != null ) {

		this.banner_view.setOnClickListener (

		    new View.OnClickListener() {
			
			public void onClick ( View view ) {
			    
			    // An empty error message means a failed launch shows no toast.
			    ssMisc.OpenUri ( context, on_click_url, "" );
			    
			}
			
		    } 
		    
		);
		
		this.notifyMessage("banner","ok");
		
	    }
	    
	} 

    }

    public void
    LoadBanner ( int wait_ms )
    {
	this.wait_ms = wait_ms; 
	// A Thread can be started only once, so a second call throws IllegalThreadStateException.
	this.start();
    }
    
    public class
    ssBannerHandler
    extends Handler
    {
	
	public void
	handleMessage( Message message )
	{

	    Bundle bundle = message.getData();

	    if ( bundle.containsKey("banner") ) {

		String status = bundle.getString("banner");
		if( status == "ok" ) {
	    
		    // The bitmap is set here rather than in run, so the view's image changes on the
		    // handler's thread.
		    ssBanner.this.banner_view.setImageBitmap ( ssBanner.this.banner_bitmap);
		    ssBanner.this.layout.setVisibility ( View.VISIBLE );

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
    
    public static Bitmap
    getBitmapFromURL(String url)
    {
        Bitmap bitmap = null;
        try
	{
	    URL src = new URL( url );
	    HttpURLConnection conn = ( HttpURLConnection ) src.openConnection ();
	    conn.setDoInput( true );
	    conn.connect();
	    InputStream input = conn.getInputStream();
	    // decodeStream returns null for data it cannot decode, and any IOException also yields
	    // null.
	    bitmap = BitmapFactory.decodeStream(input);
        }
        catch (IOException e)
	{
	}
	
        return bitmap;
    }
    
    public static Document
    getXMLFromURL(String url)
    {
	Document doc = null;
        try
	{
	    URL src = new URL ( url );
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // refuse DOCTYPE declarations where the parser supports it
	    try { dbf.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true ); }
	    catch ( ParserConfigurationException e ) {}
	    // Entity references are kept as nodes rather than replaced by their text.
	    dbf.setExpandEntityReferences( false );
	    DocumentBuilder db = dbf.newDocumentBuilder();
	    doc = db.parse( new InputSource( src.openStream() ) );
	    // normalize merges adjacent text nodes; any exception in fetching or parsing turns into a
	    // null result.
	    doc.getDocumentElement().normalize();	    
        }
        catch(Exception e)
	{
	    doc = null;
        }
	return doc;
    }
    
    Context context;

    Bitmap banner_bitmap;
    ImageView banner_view;
    Document document;
    String on_click_url;
    String image_url;
    LinearLayout layout;
    ssBannerHandler handler;
    String service_url;
    int layout_id;
    int wait_ms;
    boolean send_package;
    
}
