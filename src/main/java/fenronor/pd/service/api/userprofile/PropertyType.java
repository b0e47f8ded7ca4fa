package fenronor.pd.service.api.userprofile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One type of a user property (e.g. a gender or a kind of place), with its confidence, the
 * providers that reported it and its sub-types.
 */
public class PropertyType implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<PropertyProvider> mProviders;
    private ArrayList<PropertyType> mSubTypes;
    private String mName;
    private float mConfidence;

    public PropertyType(ArrayList<PropertyProvider> providers, ArrayList<PropertyType> subTypes, String name,
            float confidence) {
        mProviders = providers != null ? providers : new ArrayList<PropertyProvider>();
        mSubTypes = subTypes;
        mName = name;
        mConfidence = confidence;
    }

    private PropertyType(Parcel in) {
        mName = in.readString();
        mConfidence = in.readFloat();
        mProviders = in.createTypedArrayList(PropertyProvider.CREATOR);
        mSubTypes = in.createTypedArrayList(PropertyType.CREATOR);
    }

    public static final Creator<PropertyType> CREATOR = new Creator<PropertyType>() {
        public PropertyType createFromParcel(Parcel in) {
            return new PropertyType(in);
        }

        public PropertyType[] newArray(int size) {
            return new PropertyType[size];
        }
    };

    public String getName() {
        return mName;
    }

    public float getConfidence() {
        return mConfidence;
    }

    public void setConfidence(float confidence) {
        mConfidence = confidence;
    }

    public void addProvider(PropertyProvider provider) {
        mProviders.add(provider);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mName);
        out.writeFloat(mConfidence);
        out.writeTypedList(mProviders);
        out.writeTypedList(mSubTypes);
    }
}
