/*
 * LiveData subclass whose only constructor is private and sets a null value.
 */
package com.talberel.pangoandroid.base;

import androidx.lifecycle.LiveData;

/**
 * A LiveData class that has `null` value.
 */
public class AbsentLiveData extends LiveData {
    private AbsentLiveData() {
        setValue(null);
    }
}
