package fenronor.pd.service.util;

/**
 * Who asked for the service to start; ServiceLauncher passes it to MobilityService with the start intent.
 */
public enum StartServiceSource {
    AlarmReceiver,
    Boot,
    User,
    HalfProvider
}
