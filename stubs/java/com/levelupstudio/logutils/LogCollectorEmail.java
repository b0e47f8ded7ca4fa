// Stand-in for the levelupstudio logutils library, which no registry serves: only what the app calls.
package com.levelupstudio.logutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Copies the log into the given file and opens the mail application with it attached.
 */
public class LogCollectorEmail {
    private final Context context;
    private final String[] to;
    private final String subject;
    private final String body;

    public LogCollectorEmail(Context context, String[] to, String subject, String body, String chooserTitle) {
        this.context = context;
        this.to = to;
        this.subject = subject;
        this.body = body;
    }

    public boolean sendMail(FileLogger logger, File attachment) {
        try {
            LogCollectorFile.copy(logger.getFile(), attachment);
        } catch (IOException e) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, to)
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body == null ? "" : body)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachment))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
