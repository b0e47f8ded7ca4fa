/*
 * Gates entry to MainActivity behind a terms-of-use dialog, using flags in the default
 * SharedPreferences. While the first-run flag is unset or true, onCreate shows TERMS_OF_USE with
 * Accept and Decline buttons. Accept clears that flag, records acceptance and launches
 * MainActivity. Decline leaves the flag true and finishes, so the dialog appears again next time.
 * Once the flag is false, onCreate sets ACCEPT_TERMS to false and goes straight to MainActivity.
 * Both buttons and the later-run branch finish this activity, so it does not stay under
 * MainActivity.
 */
package com.fenronor.spotter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class StartActivity extends Activity {
	/**
	 * Shared by onCreate and both button listeners, which write through it after onCreate has
	 * returned.
	 */
	private SharedPreferences mPreferences;
	/**
	 * Rebuilt each time MainActivity is launched, so the same flag is added to a fresh intent on
	 * both launch paths.
	 */
	public Intent mapViewerIntent;
	public static final String PREF_BOOL_FIRST_RUN = "PrefBoolFirstRun";
	/**
	 * Set to true by Accept, and set to false by Decline and on every later start.
	 */
	public static final String ACCEPT_TERMS = "AcceptTerms";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the application context's default preferences, so these flags are the same store
		// any other code in the app sees.
		mPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		// Defaults to true when the key is absent, so a fresh install counts as a first run.
		boolean isFirstRun = mPreferences.getBoolean(PREF_BOOL_FIRST_RUN, true);
		if (isFirstRun) {
			AlertDialog alertDialog = new AlertDialog.Builder(StartActivity.this).create();
			alertDialog.setTitle("Terms of use");
			alertDialog.setMessage(TERMS_OF_USE);
			
			alertDialog.setButton("Accept", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Each flag goes through its own edit with a synchronous commit, so both
					// values are written before MainActivity is started.
					mPreferences.edit().putBoolean(PREF_BOOL_FIRST_RUN, false).commit();
					mPreferences.edit().putBoolean(ACCEPT_TERMS, true).commit();
					mapViewerIntent = new Intent(StartActivity.this, MainActivity.class);
					// REORDER_TO_FRONT brings an existing MainActivity in the task forward instead
					// of stacking a second copy.
					mapViewerIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(mapViewerIntent);
					// Finishing here means back from MainActivity does not return to this
					// activity.
					finish();
					}
				});
			alertDialog.setButton2("Decline", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Writes the first-run flag back to true so the dialog is shown again on the
					// next launch; MainActivity is not started.
					mPreferences.edit().putBoolean(PREF_BOOL_FIRST_RUN, true).commit();
					mPreferences.edit().putBoolean(ACCEPT_TERMS, false).commit();					
					finish();
					}
				}); 
			alertDialog.show();
		} else {
			// ACCEPT_TERMS therefore reads true only between pressing Accept and the next start of
			// this activity.
			mPreferences.edit().putBoolean(ACCEPT_TERMS, false).commit();
			mapViewerIntent = new Intent(StartActivity.this, MainActivity.class);
			mapViewerIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(mapViewerIntent);
			finish();
		}
	}
	
	/**
	 * Shown word for word as the dialog message: "\n\n" separates the numbered clauses and a tab
	 * follows each number.
	 */
	public static final String TERMS_OF_USE = "By clicking on \"Accept\" you confirm that: \n\n1.\tYou have read and agreed to Our terms of use further detailed at www.parkingapp.example (\"Terms of Use\"), privacy policy further detailed at www.parkingapp.example (\"Privacy Policy\"), and copyright policy further detailed at www. parkingapp.example (\"Copyright Policy\"). The use of this application - Parking Navigator (\"Application\")- is subject to Your agreement to the terms of the aforementioned Terms of Use, Privacy Policy, and Copyright Policy (collectively, the \"Agreements\"), and indicates Your consent to such terms. This summary does not replace any of the Agreements, and is intended for Your convenience only.\n" +
			"\n2.\tYour use of the Application is at Your sole risk. Location and other data may not be accurate. \n" +
			"\n3.\tYou agree to use the Application solely in accordance with any applicable law, including all laws and regulations governing transportation. \n" +
			"\n4.\tWe have neither control over nor responsibility for the online connection required to use the Application in any way nor control over or responsibility for any disruption, failure or breakdown of such online connection. \n" +
			"\n5.\tThe Application is distributed without any warranty, and only in the hope it will be useful. For more details see the Terms of Use. \n" +
			"\n6.\tYou hereby confirm that You own all exclusive rights to any data and/or information and/or content which you provide to Us through the Application (collectively, the \"Content\"), and may license such rights to Us. You keep all title and rights to the Content, but You grant Us a worldwide, free, non-exclusive, irrevocable, transferrable and perpetual license to use, copy, distribute, create derivate works of, publicly display, publicly perform, sub-license and exploit in any other manner the Content. Subject to the aforementioned, We and Our licensors keep all title and rights to the Application's database, which You may use for non-commercial and private purposes only. \n" +
			"\n7.\tNeither We nor any of Our shareholders, directors, employees, advisors, service providers (including anyone on behalf of any of them) shall be liable to You and/or to any third party for any reason whatsoever, as a result of usage of the Application. You hereby irrevocably release all of the above from any liability of any kind, for any consequences arising out of any use of the Application, including without limitation for any loss of profit, damage to reputation, fee, expense, and any kind of damage (whether direct or indirect and/or financial or non-financial).\n";

}
