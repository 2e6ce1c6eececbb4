/*
 * Static UI helpers. Every OkDialog overload funnels into the five-argument String form, and the
 * resource-id ones resolve their text through getString first. Toast picks the long or short
 * duration. OpenUri starts a view intent and reports failure with a long toast.
 */
package com.galbemex.lib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class
ssMisc {
    
    public static void
    OkDialog ( Context context, String title, String msg, String ok )
    {
	// Passes a zero icon id, so the dialog has no icon.
	OkDialog( context, title, msg, ok, 0 );
    }

    public static void
    OkDialog ( Context context, int title_resID, int msg_resID, int ok_resID )
    {
	OkDialog( context, context.getString( title_resID ),
		  context.getString( msg_resID ),
		  context.getString( ok_resID ), 0 );
    }

    public static void
    OkDialog ( Context context, int title_resID, int msg_resID, int ok_resID, int icon_id )
    {
	OkDialog( context, context.getString( title_resID ),
		  context.getString( msg_resID ),
		  context.getString( ok_resID ), icon_id );
    }

    public static void
    OkDialog ( Context context, String title, String msg, String ok, int icon_id )
    {
	AlertDialog.Builder builder = new AlertDialog.Builder ( context );
	builder.setTitle ( title );
	// An icon id of 0 means no icon.
	if ( icon_id != 0 )
	    builder.setIcon ( icon_id );
	builder.setCancelable ( true );
	builder.setMessage ( msg );
	// A null listener leaves the button only dismissing the dialog.
	builder.setNeutralButton ( ok, null );
	builder.show();
    }

    public static void
    Toast ( Context context, int msg_resID, boolean lenght_long )
    {
	Toast ( context, context.getString ( msg_resID ), lenght_long );
    }
    
    public static void
    Toast ( Context context, String msg, boolean lenght_long )
    {
	if ( lenght_long )
	    android.widget.Toast.makeText ( context, msg,
					    android.widget.Toast.LENGTH_LONG ).show();
	else
	    android.widget.Toast.makeText ( context, msg,
					    android.widget.Toast.LENGTH_SHORT ).show();	    
    }

    public static void
    OpenUri (Context context, int uri_resID, int err_msg_resID )
    {
	OpenUri ( context, context.getString( uri_resID ),
		  context.getString( err_msg_resID ) );
    }
    
    public static void
    OpenUri (Context context, String uri, String err_msg )
    {
        try
	{
	    // ACTION_VIEW lets the system pick an app for the URI, such as a browser for a web
	    // address.
	    Intent i = new Intent( Intent.ACTION_VIEW, Uri.parse( uri ) );
	    context.startActivity( i );
        }
        catch ( Exception e )
	{
	    // Any failure, including no app to handle the URI, is swallowed; an empty err_msg
	    // suppresses the toast.
	    if ( ! "".equals( err_msg ) )
		ssMisc.Toast ( context, err_msg, true );
        }        
    }
    
}
