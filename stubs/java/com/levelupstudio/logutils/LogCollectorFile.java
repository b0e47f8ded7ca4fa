// Stand-in for the levelupstudio logutils library, which no registry serves: only what the app calls.
package com.levelupstudio.logutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Copies the log into the given file and uploads the file to a url by HTTP POST.
 */
public class LogCollectorFile {
    private final String url;

    public LogCollectorFile(String url) {
        this.url = url;
    }

    static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
        }
    }

    /**
     * @return whether the server took the file
     */
    public boolean sendFile(FileLogger logger, File attachment) {
        try {
            copy(logger.getFile(), attachment);
            URL target = new URL(url);
            if (target.getHost().isEmpty())
                return false;
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            try {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
                connection.setFixedLengthStreamingMode(attachment.length());
                try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(attachment)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1)
                        out.write(buffer, 0, n);
                }
                return connection.getResponseCode() / 100 == 2;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
