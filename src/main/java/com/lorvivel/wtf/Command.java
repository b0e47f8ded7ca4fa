package com.lorvivel.wtf;

import android.os.Bundle;

/**
 * A command to one of the SDK's services: its number and its extras.
 */
public class Command {

    public final int id;
    public final Bundle extras;

    public Command(int id, Bundle extras) {
        this.id = id;
        this.extras = extras;
    }
}
