package fenronor.pd.service.userstate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A user state about where the user is (home, office or another known place).
 */
public class LocationStateModel extends StateModel
{
    private static final long serialVersionUID = 1L;

    /** The kinds of place a location state is about. */
    public enum LocationType
    {
        Home,
        Office,
        Poi
    }

    public LocationType locationType;

    public LocationStateModel(long timestamp, float confidence, LocationType locationType)
    {
        super(timestamp, confidence);
        this.locationType = locationType;
    }

    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        stream.writeObject(this.locationType);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        this.locationType = (LocationType) stream.readObject();
    }

    @Override
    public boolean equals(Object other)
    {
        return other != null && other.getClass() == getClass() && ((LocationStateModel) other).locationType == this.locationType;
    }

    @Override
    public int hashCode()
    {
        return this.locationType.hashCode();
    }
}
