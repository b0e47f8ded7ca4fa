package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.activity.UserStateActivityType;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ActivityStateModel extends StateModel
{
    private static final long serialVersionUID = 1L;

    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        stream.writeObject(this.activityType);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        this.activityType = (UserStateActivityType) stream.readObject();
    }

    public UserStateActivityType activityType;

    public ActivityStateModel(long timestamp, float confidence, @NonNull UserStateActivityType activityType)
    {
        super(timestamp, confidence);
        this.activityType = activityType;
    }

    @Override
    public boolean equals(Object other)
    {
        return other != null && other.getClass() == getClass() && ((ActivityStateModel) other).activityType == this.activityType;
    }

    @Override
    public int hashCode()
    {
        return this.activityType.hashCode();
    }
}
