package com.lorvivel.wtf;

public class DailySummaryTask extends ApiTask {

    private final String date;

    /** The date as yyyy-MM-dd. */
    public DailySummaryTask(RequestConfig config, String date) {
        super(config);
        this.date = date;
    }

    @Override
    protected String getPath() {
        return "insights/daily?date=" + date;
    }
}
