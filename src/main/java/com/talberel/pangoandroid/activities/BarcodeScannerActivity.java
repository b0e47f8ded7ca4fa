/*
 * Shows a camera preview that decodes only QR codes and hands the first decoded contents back to
 * the calling activity in the "result" extra with RESULT_OK, or RESULT_CANCELED when the result is
 * null. onCreate restores the flash flag, sets up the action bar, adds the scanner view into
 * content_frame and wires the flash button. onResume registers this activity as the result handler
 * and starts the camera, and onPause stops it. The flash choice is kept in mFlash across
 * recreation and reapplied after the camera starts. Both exits, a scan result and the back button,
 * first tell the data manager not to return to the police screen.
 */
package com.talberel.pangoandroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talberel.pangoandroid.R;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class BarcodeScannerActivity extends PangoActivity implements ZBarScannerView.ResultHandler {

	// fields

	public static final int SCANNER_ACTIVITY_REQUEST_CODE = 5436;

	private ZBarScannerView mScannerView;
	private boolean mFlash;
	private static final String FLASH_STATE = "FLASH_STATE";

	// init

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// With no saved state, as on a first launch, the flash starts off.
		if (savedInstanceState != null) {
			mFlash = savedInstanceState.getBoolean(FLASH_STATE, false);
		}
		else {
			mFlash = false;
		}


		initializeActionBar();

		setContentView(R.layout.activity_barcode_scanner);

		addCameraView();

		setFlashButton();
	}

	@Override
	public boolean shouldCheckReportToPolice() {
		return true;
	}

	private void initializeActionBar() {

		if (mActionBar != null) {

			View actionBarView = getLayoutInflater().inflate(R.layout.view_action_bar_barcode_scanner, null);

			mActionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
			mActionBar.setCustomView(actionBarView);
			mActionBar.setDisplayShowCustomEnabled(true);

			// The inflated custom view's parent is cast to Toolbar so its content insets can be
			// zeroed; without this, a gap is left at the left edge of the bar.
			Toolbar parent =(Toolbar)actionBarView.getParent();
			parent.setContentInsetsAbsolute(0,0);

			// make the custom view occupy the entire width:
			View v = mActionBar.getCustomView();
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			v.setLayoutParams(lp);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(FLASH_STATE, mFlash);
	}

	@Override
	public int getFragmentContainerLayout() {
		return R.id.content_frame;
	}

	private void addCameraView() {

		mScannerView = new ZBarScannerView(this);
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		formats.add(BarcodeFormat.QRCODE);

		mScannerView.setFormats(formats);

		// The scanner view is always created even if content_frame is missing, so the lifecycle
		// methods that call mScannerView never meet a null field.
		ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
		if (contentFrame != null) {
			contentFrame.addView(mScannerView);
		}
	}

	private void setFlashButton() {

		ImageView flashView = (ImageView) findViewById(R.id.view_barcode_scanner_overlay_flash_button);
		if (flashView != null) {

			flashView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleFlash((ImageView) v);
				}
			});
		}
	}

	// ui

	private void toggleFlash(ImageView v) {

		// The flag, the button icon and the camera flash are switched together, so the icon always
		// shows the state that was sent to the camera.
		mFlash = !mFlash;

		if (mFlash) {
			v.setImageResource(R.drawable.ic_flash_on);
		}
		else {
			v.setImageResource(R.drawable.ic_flash_off);
		}

		mScannerView.setFlash(mFlash);
	}

	@Override
	public void handleResult(Result result) {

		// This is set before the result is decided, so it holds for both RESULT_OK and
		// RESULT_CANCELED.
		mDataManager.setPreventReturningToPoliceScreen(true);

		if (result != null) {

			Intent returnIntent = new Intent();
			returnIntent.putExtra("result", result.getContents());
			setResult(RESULT_OK, returnIntent);
		}
		else {
			setResult(RESULT_CANCELED);
		}

		finish();
	}

	// lifecycle

	@Override
	public void onPause() {
		super.onPause();
		mScannerView.stopCamera();
	}

	@Override
	public void onResume() {

		super.onResume();

		mScannerView.setResultHandler(this);

		// start camera on resume
		mScannerView.startCamera();

		// turn flash off at first, then restore the saved flash state after a delay
		mScannerView.setFlash(false);
		// The delay is in milliseconds: the flash is forced off when the camera starts, and 1000
		// ms later the saved mFlash value is applied.
		final int startFlashListDelay = 1000;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				mScannerView.setFlash(mFlash);
			}
		}, startFlashListDelay);
	}

	// misc

	@Override
	public void onBackPressed() {
		// This sets the same flag as handleResult, so leaving without a scan behaves the same way
		// toward the police screen.
		mDataManager.setPreventReturningToPoliceScreen(true);
		super.onBackPressed();
	}
}
