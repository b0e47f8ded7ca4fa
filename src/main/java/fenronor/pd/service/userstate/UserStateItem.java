package fenronor.pd.service.userstate;

import fenronor.pd.internal.CharCipher;
import fenronor.pd.service.api.userstate.UserStateCategory;
import fenronor.pd.service.api.userstate.UserStateStatus;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UserStateItem implements Serializable
{
    private static final long serialVersionUID = 1L;

    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        stream.writeObject(this.stateModel);
        stream.writeObject(this.status);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        this.stateModel = (StateModel)stream.readObject();
        this.status = (UserStateStatus)stream.readObject();
    }

    public StateModel stateModel;
    public UserStateStatus status;

    public UserStateItem(@NonNull StateModel stateModel, UserStateStatus status)
    {
        this.stateModel = stateModel;
        this.status = status;
    }

    public final UserStateCategory getCategory()
    {
        if (this.stateModel instanceof ActivityStateModel)
        {
            int next = rollingIndex + 41;
            rollingSeed = next % 128;
            return UserStateCategory.Activity;
        }
        if (this.stateModel instanceof LocationStateModel)
        {
            return UserStateCategory.Location;
        }
        throw new IllegalStateException(decodeString(new int[]{}, 24).intern());
    }

    @Override
    public boolean equals(Object other)
    {
        return other != null && other.getClass() == getClass()
                && ((UserStateItem)other).stateModel.equals(this.stateModel)
                && ((UserStateItem)other).status == this.status;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        String dataType;
        if (this.stateModel instanceof ActivityStateModel)
        {
            dataType = ((ActivityStateModel)this.stateModel).activityType.name();
        }
        else if (this.stateModel instanceof LocationStateModel)
        {
            int next = rollingSeed + 81;
            rollingIndex = next % 128;
            dataType = ((LocationStateModel)this.stateModel).locationType.name();
        }
        else
        {
            throw new IllegalStateException(decodeString(new int[]{}, 24).intern());
        }

        sb.append(decodeString(new int[]{}, 1).intern()).append(dataType).append(decodeString(new int[]{}, 1).intern()).append(this.status.name()).append(decodeString(new int[]{}, 1).intern());
        return sb.toString();
    }

    // Deciphers the packed data two ints (four chars) at a time; i is the length of the returned string
    private static String decodeString(int[] data, int i)
    {
        char[] copyBuffer = new char[4];
        char[] destBuffer = new char[data.length << 1];
        int[] key = (int[])systemkey.clone();
        int bufferIndex = 0;
        while (bufferIndex < data.length)
        {
            int next = rollingIndex + 15;
            rollingSeed = next % 128;

            copyBuffer[0] = (char)(data[bufferIndex] >>> 16);
            copyBuffer[1] = (char)data[bufferIndex];
            copyBuffer[2] = (char)(data[(bufferIndex + 1)] >>> 16);
            copyBuffer[3] = (char)data[(bufferIndex + 1)];

            CharCipher.decipher(copyBuffer, key);

            destBuffer[(bufferIndex << 1)] = copyBuffer[0];
            destBuffer[(bufferIndex << 1) + 1] = copyBuffer[1];
            destBuffer[(bufferIndex << 1) + 2] = copyBuffer[2];
            destBuffer[(bufferIndex << 1) + 3] = copyBuffer[3];

            bufferIndex += 2;
        }
        return new String(destBuffer, 0, i);
    }

    private static int[] systemkey = new int[0];
    private static int rollingSeed = 1, rollingIndex = 0;
}
