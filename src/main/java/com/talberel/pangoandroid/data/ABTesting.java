package com.talberel.pangoandroid.data;

import android.content.Context;

import java.util.Random;

/**
 * A/B testing of the older generation: on its first run the install is put in group A or B at random,
 * and keeps that group (setting "ABTestingGroup").
 */
public class ABTesting {

	public enum Group { A, B }

	private static final String PREFS_GROUP = "ABTestingGroup";

	public ABTesting(Context context) {
		android.content.SharedPreferences prefs = context.getSharedPreferences(DataManager.PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getString(PREFS_GROUP, null) == null) {
			prefs.edit().putString(PREFS_GROUP, (new Random().nextBoolean() ? Group.A : Group.B).name()).apply();
		}
	}
}
