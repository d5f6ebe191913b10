/*
 * Shows a rate-this-app dialog and keeps its launch counter and opt-out flag in the private
 * preferences file "apprater".
 */
package com.ixratro.sushichefmania;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

	private final static int LAUNCHES_UNTIL_PROMPT = 3;

	// counts the launches; from the third one on it asks for a rating until the player says no
	public static void app_launched(final Context mContext) {
		final SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false))
			return;

		// The count is stored before the threshold check. So launches 1 and 2 return here, and
		// launch 3 and every later one reach the dialog.
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		prefs.edit().putLong("launch_count", launchCount).commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Rate " + mContext.getString(R.string.app_name))
				.setMessage("If you enjoy playing " + mContext.getString(R.string.app_name) + ", please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Rate opens the store link but sets no flag, so the prompt comes back on
						// the next launch, just as it does after Later.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getString(R.string.Market_URL))));
					}
				})
				.setNeutralButton("Later", null)
				.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				});
		builder.show();
	}
}
