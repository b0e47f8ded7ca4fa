/*
 * Intent service that parses each received intent into a command and starts the matching service
 * for it.
 */
package com.lorvivel.android.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lorvivel.wtf.Command;
import com.lorvivel.wtf.CommandParser;
import com.lorvivel.wtf.ServiceStarter;

public class CommandService extends IntentService {

    public CommandService() {
        super("CommandService");
    }

    @Override
    public void onHandleIntent(@NonNull Intent intent) {
        // Renames the worker thread so its work can be identified in thread dumps and logs.
        Thread.currentThread().setName("CommandServiceThread");
        Command command = CommandParser.fromIntent(getApplicationContext(), intent);
        ServiceStarter.start(getApplicationContext(), command);
    }
}
