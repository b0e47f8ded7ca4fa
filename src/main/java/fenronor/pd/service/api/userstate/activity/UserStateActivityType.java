package fenronor.pd.service.api.userstate.activity;

/**
 * What the user is doing, as the service detects it.
 */
public enum UserStateActivityType {
    Still,
    Walking,
    Driving
}
