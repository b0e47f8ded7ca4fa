package fenronor.pd.service.userstate;

import fenronor.pd.service.api.userstate.UserStateData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CurrentUserState implements Serializable
{
    private static final long serialVersionUID = 1L;

    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        stream.writeObject(this.states);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        this.states = (Map<StateModel, UserStateData>)stream.readObject();
    }

    public Map<StateModel, UserStateData> states = new HashMap<>();
}
