/*
 * LiveData subclass whose only constructor is private and passes null to m.
 */
package com.talberel.pangoandroid.base;

import androidx.lifecycle.LiveData;

/**
 * A LiveData class that has `null` value.
 */
public class AbsentLiveData extends LiveData {
    private AbsentLiveData() {
        m(null);
    }
}
