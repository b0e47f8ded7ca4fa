package fenronor.pd.service;

/**
 * One logging setting of the service: the type of messages that NotificationLogManager lets through
 * when it is given a list of these settings.
 */
public class ServiceLoggingSettings {

    /** The kinds of messages the service logs. */
    public enum LogType {
        GENERAL,
        HALF,
        STATUS,
        WIFI,
        WIFI_STATE,
        WIFI_STATE_CHANGE,
        LOCATION,
        ACCELEROMETER,
        ALGORITHM_STATE_CHANGE,
        NOTIFICATIONS,
        SERVER_MESSAGES,
        USER_PROFILE,
        Internal
    }

    private final LogType logType;

    public ServiceLoggingSettings(LogType logType) {
        this.logType = logType;
    }

    public LogType getLogType() {
        return logType;
    }
}
