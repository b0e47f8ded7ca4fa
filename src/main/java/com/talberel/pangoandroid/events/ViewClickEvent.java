/*
 * Event that names which view was clicked. GasHistoryButton is the only ViewClickedType value.
 */
package com.talberel.pangoandroid.events;

public class ViewClickEvent {

    private ViewClickedType mViewClickedType;

    public ViewClickEvent(ViewClickedType view) {
        mViewClickedType = view;
    }

    public ViewClickedType getViewClickedType() {
        return mViewClickedType;
    }

    public enum ViewClickedType {GasHistoryButton}
}
