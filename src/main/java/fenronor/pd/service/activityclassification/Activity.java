package fenronor.pd.service.activityclassification;

/**
 * The activities the accelerometer classifier tells apart.
 */
public enum Activity {
    UNDEFINED,
    IDLE,
    WALKING,
    RUNNING,
    BICYCLE
}
