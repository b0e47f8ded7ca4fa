/*
 * Copies a text body carried in an incoming intent into a file at a path named by the same intent,
 * on the IntentService's worker thread. The text is encoded as UTF-8 and streamed to the file in
 * 4096-byte chunks. A write failure is logged and dropped.
 */
package com.talberel.pangoandroid;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class RingtoneIntentService extends IntentService {
    public RingtoneIntentService() {
        super("RingtoneIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            // Both extras are read by fixed string keys, so the sender must use exactly these
            // keys. The path alone decides whether any work is done.
            String ringtonePath = intent.getStringExtra("ringtone_path_key");
            String responseBody = intent.getStringExtra("response_body_key");
            // A missing or empty path makes the whole call a no-op, and no file is created.
            if (!TextUtils.isEmpty(ringtonePath)) {
                File file = new File(ringtonePath);
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    byte[] buffer = new byte[4096];
                    // The body extra must be present whenever the path is set. The file gets the
                    // UTF-8 bytes, not the character count, so non-ASCII text takes more bytes
                    // than it has characters. FileOutputStream replaces any earlier content of the
                    // file.
                    inputStream = new ByteArrayInputStream(responseBody.getBytes(Charset.forName("UTF-8")));
                    outputStream = new FileOutputStream(file);
                    while (true) {
                        int read = inputStream.read(buffer);
                        // A return of -1 marks the end of the byte array. Each pass writes only
                        // the count just read, so a 5000-byte body is written as 4096 bytes and
                        // then 904.
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    Log.e("RingtoneIntentService", "Failed to write ringtone file: " + ringtonePath, e);
                } finally {
                    // Each stream is closed in its own try and close errors are ignored. A failing
                    // close therefore does not skip the other close or replace the error already
                    // logged.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }
}
