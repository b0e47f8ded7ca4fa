package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.fenberex.dialmyapp.rest.CommonHttpRequest;
import org.fenberex.dialmyapp.rest.DummyResponseParser;
import org.fenberex.dialmyapp.util.preferences.QueuePrefs;

public class ReportingSubsystemWithQueue extends ReportingSubsystem {
    public ReportingSubsystemWithQueue(Context app, String name, String url) {
        super(app, name, url);
        this.queue    = new QueuePrefs(application, name);
    }

    protected void report(String data, String url) {
        report(String.format("@239@%s\n%s", url, data));
    }

    public void report(String data) {
        queue.put(data);
        tryReport();
    }

    protected void reportAfterCall(final String body) {
        if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            report(body);
        } else {
            telephonyManager.listen(new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    if (state != TelephonyManager.CALL_STATE_IDLE) {
                        report(body);
                        telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
                    }
                }
            }, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    protected Object wantToSend() {
        return queue.get();
    }

    @Override
    protected boolean doSend(final Object data) throws Exception {
        String actualUrl = url;
        String actualData = data.toString();
        i("actualData=" + actualData);
        if(actualData.startsWith("@239@")) {
            int pos = actualData.indexOf('\n');
            actualUrl = actualData.substring(5, pos);
            actualData = actualData.substring(pos + 1);
        }

        CommonHttpRequest<String> request = restClient.createRequestWithoutHandler(CommonHttpRequest.Method.POST, actualUrl, new DummyResponseParser(), true);
        request.setBody(actualData);
        final String result = request.runSyncTask();
        if (result == null)
            return false;

        queue.remove();
        return true;
    }

    protected final QueuePrefs queue;
}
