package com.lorvivel.wtf;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * Registers, off the main thread, the push token the host last gave the SDK (or the one passed in).
 */
public class RegisterGcmTask extends AsyncTask<Void, Void, String> {

    private final GcmHelper gcmHelper;
    private final String token;
    private final Context context;

    public RegisterGcmTask(GcmHelper gcmHelper, String token, Context context) {
        this.gcmHelper = gcmHelper;
        this.token = token;
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String id = !TextUtils.isEmpty(token) ? token : new AppCredentialsStore().get(context, AppCredentialsStore.PUSH_TOKEN);
        if (!TextUtils.isEmpty(id)) {
            gcmHelper.register(context, id);
            gcmHelper.storeRegistration(context);
        }
        return id;
    }
}
