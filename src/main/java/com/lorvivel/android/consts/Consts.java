package com.lorvivel.android.consts;

public class Consts {

    /** What made a device-state value get written. */
    public enum Source {
        onChange
    }

    /** The kind of state alert the SDK raises to the host app. */
    public enum LorvivelStateAlert {
        None, Permission, Sensor
    }

    /** Which picker the pickers screen shows. */
    public enum PickersSelection {
        None, Places, Services, Name, Date, Time
    }

    /** The cookie a picker's result carries back. */
    public enum PickersCookie {
        None
    }
}
