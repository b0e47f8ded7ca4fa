package fenronor.pd.service.api.userstate;

/**
 * Whether a user state item is about what the user does or where the user is.
 */
public enum UserStateCategory {
    Activity,
    Location
}
