package com.lorvivel.wtf;

import android.content.Context;

/**
 * The steps where Play services runs the activity recognition: the step counter is read the same way, its
 * baseline taken by LegacyProvider.initialize.
 */
public class PlayServicesProvider extends LegacyProvider {

    public PlayServicesProvider(Context context) {
        super(context);
    }
}
