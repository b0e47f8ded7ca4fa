package fenronor.pd.service.api.userstate;

import java.io.Serializable;

/**
 * What the service reports about one current user state: its status, confidence and start time.
 */
public class UserStateData implements Serializable {

    private static final long serialVersionUID = 1L;

    public UserStateStatus status;
    public float confidence;
    public long since;
}
