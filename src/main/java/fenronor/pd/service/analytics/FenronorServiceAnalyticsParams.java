package fenronor.pd.service.analytics;

/**
 * The counters that AnalyticsManager keeps: how often driving made the service turn on the network
 * location, by the reason.
 */
public enum FenronorServiceAnalyticsParams {
    ACTIVATE_NETWORK_FOR_DRIVING_DRV_SHORT_COUNT,
    ACTIVATE_NETWORK_FOR_DRIVING_DRV_LONG_WIFI_CONNECTED_COUNT,
    ACTIVATE_NETWORK_FOR_DRIVING_DRV_LONG_NO_INTERNET_COUNT;

    private int value;

    public void increment() {
        value++;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isEnabled() {
        return true;
    }

    /** The name under which the counter is reported. */
    public String getParam() {
        return name();
    }
}
