package org.fenberex.dialmyapp.phone;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.fenberex.dialmyapp.app.AppReceiver;
import org.fenberex.dialmyapp.app.Receiver;
import org.fenberex.dialmyapp.app.ReceivingManager;
import org.fenberex.dialmyapp.app.ReceivingSubsystem;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.PermissionUtils;
import org.fenberex.dialmyapp.util.UtilsHuawei;

/**
 * The calls: owns the call receivers (outgoing, incoming, finished), follows the call state to
 * give a finished call its number and duration, and ends or answers calls.
 */
public class PhoneManager extends ReceivingSubsystem {
    public static final String EXTRA_FINISHED_NUMBER = "org.fenberex.dialmyapp.FINISHED_NUMBER";

    /**
     * A number the user chose to call from a menu: its next call is not intercepted.
     */
    public final AtomicReference<String> ignoreIntercept = new AtomicReference<String>();

    private final List<AbstractCallReceiver> callReceivers = new ArrayList<AbstractCallReceiver>();
    private volatile String callNumber;
    private volatile long offhookTime;

    public PhoneManager(Context context) {
        super(context, "PhoneManager");
        callReceivers.add(new OutgoingCallReceiver(this));
        callReceivers.add(new IncomingCallReceiver(this));
        callReceivers.add(new FinishCallReceiver(this));
    }

    @Override
    protected void configureReceivers() {
        super.configureReceivers();

        registerReceiver(Intent.ACTION_NEW_OUTGOING_CALL, new Receiver() {
            @Override
            public void onReceive(ReceivingManager receivingManager, AppReceiver receiver, Intent intent) {
                callNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            }
        });
        registerReceiver(TelephonyManager.ACTION_PHONE_STATE_CHANGED, new Receiver() {
            @Override
            public void onReceive(ReceivingManager receivingManager, AppReceiver receiver, Intent intent) {
                onCallState(intent);
            }
        });
        for (AbstractCallReceiver callReceiver : callReceivers)
            registerReceiver(callReceiver.name, callReceiver);
    }

    private void onCallState(Intent intent) {
        final String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            callNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            offhookTime = SystemClock.elapsedRealtime();
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            if (callNumber != null) {
                intent.putExtra(EXTRA_FINISHED_NUMBER, callNumber);
                intent.putExtra("duration", offhookTime == 0 ? 0L : SystemClock.elapsedRealtime() - offhookTime);
            }
            callNumber = null;
            offhookTime = 0;
        }
    }

    public String getOwnNumber() {
        return new PhoneNumberDetectionManager(application).getOwnNumber();
    }

    private TelecomManager telecom() {
        return (TelecomManager) application.getSystemService(Context.TELECOM_SERVICE);
    }

    /**
     * Ends the current call, where the system lets the application do it.
     */
    public boolean endCall() {
        try {
            return telecom().endCall();
        } catch (SecurityException e) {
            w("Can't end the call", e);
            return false;
        }
    }

    public void answerCall() {
        try {
            telecom().acceptRingingCall();
        } catch (SecurityException e) {
            w("Can't answer the call", e);
        }
    }

    /**
     * Puts a launcher icon for the partner's inbox on the partner's devices.
     */
    public void addHuaweiIcon() {
        if (UtilsHuawei.isHuaweiIsraelPreinstalled(application)) {
            Intent intent = new Intent().setClassName(application, "org.fenberex.dialmyapp.activities.HuaweiIsraelActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            application.createShortcut(application.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(application, "dialmyapp_name")),
                    LibraryResourcesIdentifierUtil.getDrawableIdentifier(application, "dma_dialmyapp_ic_launcher"), intent);
        }
    }

    /**
     * Fills in the own phone number and the emails of the device's accounts, and gives the
     * callback the user's name (the first account's), or null.
     */
    public void getPhonesAndEmails(Set<AccountPhone> phones, Set<AccountEmail> emails, ITypedCallback<String> nameCallback) {
        final String own = getOwnNumber();
        if (own != null)
            phones.add(new AccountPhone(own, AccountPhone.LINENUMBER_PHONE_TYPE));

        String name = null;
        if (PermissionUtils.checkPermissionGranted(application, android.Manifest.permission.GET_ACCOUNTS)) {
            for (Account account : AccountManager.get(application).getAccounts()) {
                if (account.name != null && account.name.contains("@")) {
                    emails.add(new AccountEmail(account.name, account.type));
                    if (name == null)
                        name = account.name.substring(0, account.name.indexOf('@'));
                }
            }
        }
        nameCallback.onSucceed(name);
    }

    /**
     * @return the numbers of the call log by the time of their calls (empty without permission)
     */
    public SortedMap<Long, String> getCallingNumbersByRecency() {
        SortedMap<Long, String> result = new TreeMap<Long, String>();
        if (!PermissionUtils.checkPermissionGranted(application, android.Manifest.permission.READ_CALL_LOG))
            return result;
        Cursor cursor = application.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE}, null, null, CallLog.Calls.DATE + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(0);
                    if (number != null)
                        result.put(cursor.getLong(1), number);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }
}
