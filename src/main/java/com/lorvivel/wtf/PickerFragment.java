package com.lorvivel.wtf;

import androidx.fragment.app.ListFragment;

/**
 * A page of the pickers screen: a list the user picks from. The result tells whether the user picked.
 */
public abstract class PickerFragment extends ListFragment {

    protected boolean picked;

    /** The screen's title while this picker shows. */
    public abstract CharSequence getTitle();

    public boolean getPickerResult() {
        return picked;
    }
}
