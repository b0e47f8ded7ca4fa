/*
 * Holds a named property with a confidence and lists of types and providers. It can be written
 * into a Parcel or to a stream through Java serialization. Both routes write name, confidence,
 * types, then providers, and each reader must take them back in that same order. updateProviders
 * and updateTypes merge incoming entries by case-insensitive name, keeping whichever has the
 * higher confidence, and deepCopy hands the whole object to DeepCopier.
 */
package fenronor.pd.service.api.userprofile;

import fenronor.pd.internal.DeepCopier;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class UserProperty implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private float mConfidence;
    private String mName;
    private ArrayList<PropertyType> mPropertyTypes = new ArrayList<PropertyType>();
    private ArrayList<PropertyProvider> mPropertyProviders = new ArrayList<PropertyProvider>();


    /**
     * Reads fields in the order writeToParcel writes them; a mismatch would shift every later
     * value.
     */
    public UserProperty(Parcel in) {
        mName = in.readString();
        mConfidence = in.readFloat();
        mPropertyTypes = in.createTypedArrayList(PropertyType.CREATOR);
        mPropertyProviders = in.createTypedArrayList(PropertyProvider.CREATOR);
    }

    /**
     * Lets Android rebuild UserProperty objects and arrays from a Parcel.
     */
    public static final Creator<UserProperty> CREATOR = new Creator<UserProperty>() {
        public UserProperty createFromParcel(Parcel in) {
            return new UserProperty(in);
        }

        public UserProperty[] newArray(int size) {
            return new UserProperty[size];
        }
    };

    /**
     * Stores the given lists as they are, so later changes made by updateTypes or updateProviders
     * act on the caller's lists too.
     */
    public UserProperty(String name, float confidence, ArrayList<PropertyType> propertyTypes, ArrayList<PropertyProvider> propertyProviders) {
        mName = name;
        mConfidence = confidence;
        mPropertyTypes = propertyTypes;
        mPropertyProviders = propertyProviders;
    }

    /**
     * Custom serialization writes the four fields explicitly, and readObject below must read them
     * back in this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(mName);
        out.writeFloat(mConfidence);
        out.writeObject(mPropertyTypes);
        out.writeObject(mPropertyProviders);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        mName = (String) in.readObject();
        mConfidence = in.readFloat();
        mPropertyTypes = (ArrayList<PropertyType>) in.readObject();
        mPropertyProviders = (ArrayList<PropertyProvider>) in.readObject();
    }

    public UserProperty deepCopy() {
        return (UserProperty) DeepCopier.copy(this);
    }

    /**
     * Only replaces providers already present. For each incoming provider, an existing one with
     * the same name (ignoring case) is swapped out when its confidence is lower. Incoming names
     * with no match are dropped, and a null argument does nothing. Example: existing gps at 0.4
     * and incoming GPS at 0.7 removes the old entry and appends the new one at the end.
     */
    public void updateProviders(ArrayList<PropertyProvider> propertyProviders) {
        if (propertyProviders != null) {
            for (PropertyProvider propertyProvider : propertyProviders) {
                for (PropertyProvider myPropertyProvider : mPropertyProviders) {
                    if (myPropertyProvider.getName().equalsIgnoreCase(propertyProvider.getName())) {
                        if (myPropertyProvider.getConfidence() < propertyProvider.getConfidence()) {
                            mPropertyProviders.remove(myPropertyProvider);
                            mPropertyProviders.add(propertyProvider);
                            // The list was modified, so stop iterating over it
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same merge as updateProviders, applied to the property types.
     */
    public void updateTypes(ArrayList<PropertyType> propertyTypes) {
        if (propertyTypes != null) {
            for (PropertyType propertyType : propertyTypes) {
                for (PropertyType myPropertyType : mPropertyTypes) {
                    if (myPropertyType.getName().equalsIgnoreCase(propertyType.getName())) {
                        if (myPropertyType.getConfidence() < propertyType.getConfidence()) {
                            mPropertyTypes.remove(myPropertyType);
                            mPropertyTypes.add(propertyType);
                            // The list was modified, so stop iterating over it
                            break;
                        }
                    }
                }
            }
        }
    }

    public String getName() {
        return mName;
    }

    public float getConfidence() {
        return mConfidence;
    }

    /**
     * Returns the live list, so callers can change this object's contents through it.
     */
    public ArrayList<PropertyType> getPropertyTypes() {
        return mPropertyTypes;
    }

    public ArrayList<PropertyProvider> getPropertyProviders() {
        return mPropertyProviders;
    }

    /**
     * Lists the name, the confidence and each type with its confidence; providers are left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("Name: ").append(mName)
                .append(";Confidence: ").append(mConfidence)
                .append(";");
        for (PropertyType propertyType : mPropertyTypes) {
            sb.append("Type: ").append(propertyType.getName())
                    .append(";Confidence: ").append(propertyType.getConfidence())
                    .append(";");

        }
        sb.append("]");
        return sb.toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mName);
        out.writeFloat(mConfidence);
        out.writeTypedList(mPropertyTypes);
        out.writeTypedList(mPropertyProviders);
    }
}
