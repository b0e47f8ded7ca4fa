package com.lorvivel.android.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends one log line to the day's log file of its category, in the logger's folder.
 */
public class LogWriteTask implements Runnable {

    private final Logger logger;
    private final String data;
    private final Logger.Category category;
    private final String levelName;

    public LogWriteTask(Logger logger, String data, Logger.Category category, String levelName) {
        this.logger = logger;
        this.data = data;
        this.category = category;
        this.levelName = levelName;
    }

    @Override
    public void run() {
        File dir = new File(logger.logDirectory);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(dir, category.name().toLowerCase() + ".log"), true)) {
            writer.write(levelName + " " + data + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
