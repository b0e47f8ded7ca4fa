package fenronor.pd.service.api.userstate;

/**
 * Whether a user state has just started or has ended.
 */
public enum UserStateStatus {
    Started,
    Ended
}
