package com.fenronor.spotter.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import java.util.Locale;

/**
 * Speech to text: asks the recognizer for an address; the answer comes to the
 * activity's onActivityResult with {@link #REQ_CODE_SPEECH_INPUT}.
 */
public class STT {

	public static final int REQ_CODE_SPEECH_INPUT = 707;

	public static void promptSpeechInput(Activity activity) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		try {
			activity.startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "Speech input is not supported", Toast.LENGTH_SHORT).show();
		}
	}
}
