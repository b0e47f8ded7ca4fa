package com.lorvivel.wtf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CommandParser {

    public static Command fromIntent(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        return new Command(intent.getIntExtra("com.lorvivel.android.EXTRA_COMMAND", -1), extras);
    }
}
