package fenronor.pd.service.userstate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class StateModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        stream.writeFloat(this.confidence);
        stream.writeLong(this.timestamp);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        this.confidence = stream.readFloat();
        this.timestamp = stream.readLong();
    }

    private long timestamp;
    public float confidence;

    public StateModel(long timestamp, float confidence)
    {
        this.timestamp = timestamp;
        if (confidence > 1)
            this.confidence = 1;
        else
            this.confidence = confidence;
    }

    @Override
    public abstract boolean equals(Object other);
}
