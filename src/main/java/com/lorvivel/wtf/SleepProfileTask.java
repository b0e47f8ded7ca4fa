package com.lorvivel.wtf;

public class SleepProfileTask extends ApiTask {

    private final String startDate, endDate;

    /** Dates as yyyy-MM-dd. */
    public SleepProfileTask(RequestConfig config, String startDate, String endDate) {
        super(config);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected String getPath() {
        return "insights/sleep?start=" + startDate + "&end=" + endDate;
    }
}
