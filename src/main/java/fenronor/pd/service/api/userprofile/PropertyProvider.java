package fenronor.pd.service.api.userprofile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A source of a user property (the provider that reported it), with its confidence and the property
 * types it reported.
 */
public class PropertyProvider implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<PropertyType> mTypes;
    private String mName;
    private float mConfidence;

    public PropertyProvider(ArrayList<PropertyType> types, String name, float confidence) {
        mTypes = types;
        mName = name;
        mConfidence = confidence;
    }

    private PropertyProvider(Parcel in) {
        mName = in.readString();
        mConfidence = in.readFloat();
        mTypes = in.createTypedArrayList(PropertyType.CREATOR);
    }

    public static final Creator<PropertyProvider> CREATOR = new Creator<PropertyProvider>() {
        public PropertyProvider createFromParcel(Parcel in) {
            return new PropertyProvider(in);
        }

        public PropertyProvider[] newArray(int size) {
            return new PropertyProvider[size];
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mName);
        out.writeFloat(mConfidence);
        out.writeTypedList(mTypes);
    }
}
