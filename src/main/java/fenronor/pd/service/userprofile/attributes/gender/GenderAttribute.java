/*
 * Keeps one best guess of a user's gender with its confidence, updated through
 * updateFromAttributes from two kinds of input: name-based guesses carried in NameGenderData, and
 * properties produced by the base attribute logic. An input replaces the current gender only when
 * its confidence is strictly higher than confidence2, so confidence2 never goes down. Both
 * updateFromAttributes and getUserProperty report the result through buildProperty as a one-entry
 * UserProperty. Serialization writes and reads only the gender, the last name data and
 * confidence2, in that fixed order.
 */
package fenronor.pd.service.userprofile.attributes.gender;

import fenronor.pd.internal.AttributeStore;
import fenronor.pd.internal.DatabaseSource;
import fenronor.pd.internal.RecordCache;
import fenronor.pd.service.api.userprofile.PropertyType;
import fenronor.pd.service.api.userprofile.UserProperty;
import fenronor.pd.service.userprofile.attributes.BaseAttribute;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Compute user gender
 */
public class GenderAttribute extends BaseAttribute implements Serializable
{	
	private static final long serialVersionUID = 1L;

	private static char[] encodedChars = {};

	private Gender gender = Gender.UNKNOWN;

	/**
	 * Last name-based guess received, stored even when its confidence was too low to change the
	 * gender.
	 */
	public NameGenderData nameData = null;

	/**
	 * Confidence of the current gender; because it starts at 0, any input with a positive
	 * confidence wins the first comparison.
	 */
	private float confidence2 = 0f;

	public GenderAttribute(String key, AttributeStore store, RecordCache lookup,
			DatabaseSource dataSource)
	{
		super(key, store, lookup, dataSource, false);
		gender = Gender.UNKNOWN;
	}

	/**
	 * The write order must match readObject exactly: gender, then nameData, then the float
	 * confidence2.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		oos.writeObject(gender);
        oos.writeObject(nameData);
        oos.writeFloat(confidence2);
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		gender = (Gender)ois.readObject();
		nameData = (NameGenderData)ois.readObject();
		confidence2 = ois.readFloat();
	}

	@Override
	public final UserProperty updateFromAttributes(Object... attrs)
	{
        UserProperty p = null;
        // This local shadows the field, which is assigned below only when name data actually
        // arrived in this call.
        NameGenderData nameData = null;
        // attrs[0] is a key that decides how the rest is read: for the first key attrs[1] must be
        // a NameGenderData, for the second the whole array goes to the superclass, and any other
        // key leaves both p and nameData null so only the current state is returned.
        if (attrs[0].equals(decodeString("", new int[]{}, false).intern())) {
            nameData = (NameGenderData) attrs[1];
        } else if (attrs[0].equals(decodeString("", new int[]{}, true).intern())) {
            p = super.updateFromAttributes(attrs);
        }

        // A base property takes precedence over name data in the same call, and name data is
        // considered only when the property is missing or has no types; only the first property
        // type's name is used as the gender label.
        if (p != null &&
                p.getPropertyTypes() != null &&
                !p.getPropertyTypes().isEmpty()) {
            // take the gender of the property if it is more confident than
            // the current one
            if (this.confidence2 < p.getConfidence()) {
                this.gender = Gender.fromLabel(p.getPropertyTypes().get(0
                                ).getName());
                this.confidence2 = p.getConfidence();
            }
        } else if (nameData != null) {
            this.nameData = nameData;
            // take the gender guessed from the name if it is more confident
            // than the current one
            if (nameData.confidence > this.confidence2) {
                this.confidence2 = nameData.confidence;
                // A null genderName still counts as a guess: it sets UNKNOWN but still raises the
                // confidence.
                this.gender = nameData.genderName == null ? Gender.UNKNOWN
                        : Gender.fromLabel(nameData.genderName);
            }
        }
        
        return buildProperty();
	}

	@Override
	public final UserProperty getUserProperty()
	{
		return buildProperty();
	}

	private UserProperty buildProperty()
	{
		ArrayList<PropertyType> properties = new ArrayList<PropertyType>();
		// The confidence appears twice, once in the single type and once on the wrapping property.
		properties.add(new PropertyType(null, null, gender.label, confidence2));

		UserProperty pp = new UserProperty(decodeString("", new int[]{}, false).intern(),
				this.confidence2, properties, null);

		return pp;
	}

	// decodes an entry of the obfuscated string table
	private static String decodeString(String flags, int[] params, boolean reverse)
	{
		// params holds offset, length, shift and rotation into encodedChars. A flag byte equal to
		// 1 adds one to the doubled source char, and every char has the previous result
		// subtracted, so each output depends on the one before it. Rotation moves the first
		// rotation chars to the end: for length 5 and rotation 2, abcde becomes cdeab. The order
		// is then optionally reversed, and shift is subtracted from every char.
		try {
			byte[] bits = flags.getBytes("ISO-8859-1");
			int offset = params[0];
			int length = params[1];
			int shift = params[2];
			int rotation = params[3];
			char[] source = new char[length];
			System.arraycopy(encodedChars, offset, source, 0, length);
			char[] chars;
			if (bits != null) {
				chars = new char[length];
				char previous = '\0';
				for (int k = 0; k < length; k++) {
					if (bits[k] == 1) {
						chars[k] = (char) ((source[k] << 1) + 1 - previous);
					} else {
						chars[k] = (char) ((source[k] << 1) - previous);
					}
					previous = chars[k];
				}
			} else {
				chars = source;
			}
			if (rotation > 0) {
				char[] copy = new char[length];
				System.arraycopy(chars, 0, copy, 0, length);
				System.arraycopy(copy, 0, chars, length - rotation, rotation);
				System.arraycopy(copy, rotation, chars, 0, length - rotation);
			}
			if (reverse) {
				char[] reversed = new char[length];
				for (int k = 0; k < length; k++) {
					reversed[k] = chars[length - k - 1];
				}
				chars = reversed;
			}
			if (shift > 0) {
				for (int k = 0; k < length; k++) {
					chars[k] -= shift;
				}
			}
			return new String(chars);
		} catch (UnsupportedEncodingException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Throws any Throwable unchecked because the cast to T is erased; the RuntimeException return
	 * type lets callers write throw rethrow(e), so the compiler treats that path as ended.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
