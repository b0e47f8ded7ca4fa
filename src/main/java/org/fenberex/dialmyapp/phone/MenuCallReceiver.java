package org.fenberex.dialmyapp.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.util.AppUtils;
import org.fenberex.dialmyapp.webview.WebViewActivity;

/**
 * What the call receivers share: an intercepted call opens the company's menu screen with the
 * bundle that AbstractCallReceiver made (url, contact_point, hangup_call, profile json), or starts
 * the company's "outgoing-intent" (bundle "intent"), and ends the call when the company asks.
 */
abstract class MenuCallReceiver extends AbstractCallReceiver {
    /** The screen that shows a company's menu. */
    static final String MENU_ACTIVITY = WebViewActivity.class.getName();
    private static final String KEY_MILLISECONDS_BEFORE_HANGUP = "DMA_MILLISECONDS_BEFORE_HANGUP_MCR";
    public static final String CALL_INTERCEPTED = "call intercepted";

    MenuCallReceiver(PhoneManager phoneManager, String intentAction) {
        super(phoneManager, intentAction);
    }

    /**
     * @return the class name of the screen that shows the menu
     */
    protected String getMenuActivity() {
        return MENU_ACTIVITY;
    }

    @Override
    protected void callReceiverHandleMessage(Message msg, Handler handler) {
        final Bundle bundle = msg.getData();
        final Context app = (Context) msg.obj;
        switch (msg.what) {
            case WHAT_ANALIZE:
                startActivity(bundle, app);
                if (bundle.getBoolean("hangup_call")) {
                    int delay = application.getPreferences().getInt(KEY_MILLISECONDS_BEFORE_HANGUP, MILLISECONDS_BEFORE_END_CALL);
                    runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            phoneManager.endCall();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                }
                break;
            case WHAT_DELAY:
                application.debugBroadcast(CALL_INTERCEPTED, "url", bundle.getString("url"), "contact_point", bundle.getString("contact_point"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void startActivity(Bundle bundle, Context app) {
        final String outgoingIntent = bundle.getString("intent");
        if (outgoingIntent != null) {
            try {
                AppUtils.startActivity(app, new JSONObject(outgoingIntent), null);
            } catch (JSONException e) {
                e("Bad outgoing-intent: " + outgoingIntent, e);
            }
            return;
        }
        final Intent intent = new Intent()
                .setClassName(app, getMenuActivity())
                .putExtras(bundle)
                .putExtra("state", getState())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        app.startActivity(intent);
    }
}
