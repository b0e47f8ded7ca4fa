/*
 * Starts IturanZaztiReminderService whenever this receiver gets a broadcast; the intent's action
 * is never checked, so every delivered intent starts it.
 */
package com.talberel.pangoandroid.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talberel.pangoandroid.services.IturanZaztiReminderService;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startServiceIntent = new Intent(context, IturanZaztiReminderService.class);
        context.startService(startServiceIntent);
    }
}
