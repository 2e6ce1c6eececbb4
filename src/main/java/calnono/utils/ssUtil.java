package calnono.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * This class just helps with some common Messages like Toast or Info
 * So I don't need to write them every time
 */

public class ssUtil {

	/**
	 * Shows the dialog with no icon, because the full overload skips an icon id of 0.
	 */
	public static void OkDialog(Context context, String title, String msg,
			String ok) {
		OkDialog(context, title, msg, ok, 0);
	}

	public static void OkDialog(Context context, int title_resID,
			int msg_resID, int ok_resID) {

		// Each resource id is turned into its string first, so an unknown id throws before any
		// dialog is built.
		OkDialog(context, context.getString(title_resID),
				context.getString(msg_resID), context.getString(ok_resID), 0);
	}

	public static void OkDialog(Context context, int title_resID,
			int msg_resID, int ok_resID, int icon_id) {

		OkDialog(context, context.getString(title_resID),
				context.getString(msg_resID), context.getString(ok_resID),
				icon_id);

	}

	/**
	 * Every other OkDialog overload ends here; the single neutral button has no listener, so
	 * tapping it only closes the dialog.
	 */
	public static void OkDialog(Context context, String title, String msg,
			String ok, int icon_id) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		if (icon_id != 0) {
			builder.setIcon(icon_id);
		}
		// Cancelable lets back also close the dialog.
		builder.setCancelable(true);
		builder.setMessage(msg);

		builder.setNeutralButton(ok, null);

		builder.show();
	}

	public static void Toast(Context context, int msg_resID, boolean lenght_long) {
		Toast(context, context.getString(msg_resID), lenght_long);
	}

	public static void Toast(Context context, String msg, boolean lenght_long) {

		if (lenght_long) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void OpenUri(Context context, int uri_resID, int err_msg_resID) {
		OpenUri(context, context.getString(uri_resID),
				context.getString(err_msg_resID));
	}

	public static void OpenUri(Context context, String uri, String err_msg) {

		// Any exception from starting the view activity, such as no app able to handle the URI, is
		// caught and shown as a long toast of err_msg.
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			context.startActivity(i);

		} catch (Exception e) {
			Toast(context, err_msg, true);
		}
	}
}
