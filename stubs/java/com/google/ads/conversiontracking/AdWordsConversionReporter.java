// Stand-in for the AdWords conversion tracking SDK, which no registry serves: only what the app calls.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

/** Reports an ad conversion: the report goes to the log. */
public class AdWordsConversionReporter {

    private static final String TAG = "AdWordsConversion";

    private AdWordsConversionReporter() {
    }

    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
                                              boolean repeatable) {
        Log.i(TAG, "conversion " + conversionId + " " + label + " " + value + (repeatable ? " (repeatable)" : ""));
    }
}
