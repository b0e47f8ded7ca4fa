/*
 * Attribute that passes its name, stores and cache to BaseAttribute with the flag set to true. Its
 * serialization hooks write and read nothing.
 */
package fenronor.pd.service.userprofile.attributes;

import fenronor.pd.internal.AttributeStore;
import fenronor.pd.internal.DatabaseSource;
import fenronor.pd.internal.RecordCache;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AgeAttribute extends BaseAttribute implements Serializable {

    private static final long serialVersionUID = 1L;

    public AgeAttribute(String name, AttributeStore propertyStore, RecordCache cache, DatabaseSource storeDb) {
        super(name, propertyStore, cache, storeDb, true);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {

    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

    }
}
