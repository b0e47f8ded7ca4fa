// Stand-in for the levelupstudio logutils library, which no registry serves: only what the app calls.
package com.levelupstudio.logutils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to a file in a folder; past the maximum size the file starts again.
 */
public class FileLogger {
    private final File file;
    private long maxFileSize = Long.MAX_VALUE;

    public FileLogger(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new IOException("No folder " + dir);
        file = new File(dir, "logutils.log");
        if (!file.exists() && !file.createNewFile())
            throw new IOException("Can't create " + file);
    }

    public File getFile() {
        return file;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public synchronized void clear() {
        try {
            new FileWriter(file, false).close();
        } catch (IOException ignore) {
        }
    }

    private synchronized void write(String level, String msg, String tag, Throwable e) {
        if (file.length() > maxFileSize)
            clear();
        StringBuilder line = new StringBuilder()
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(level).append('/').append(tag).append(": ").append(msg);
        if (e != null) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            line.append('\n').append(trace);
        }
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(line.append('\n').toString());
        } catch (IOException ignore) {
        }
    }

    public void i(String msg, String tag) {
        write("I", msg, tag, null);
    }

    public void i(String msg, String tag, Throwable e) {
        write("I", msg, tag, e);
    }

    public void w(String msg, String tag) {
        write("W", msg, tag, null);
    }

    public void w(String msg, String tag, Throwable e) {
        write("W", msg, tag, e);
    }

    public void e(String msg, String tag) {
        write("E", msg, tag, null);
    }

    public void e(String msg, String tag, Throwable e) {
        write("E", msg, tag, e);
    }
}
