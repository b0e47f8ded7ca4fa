/*
 * Holds one name-based gender guess: the name, the guessed gender label, its confidence and a
 * score, serialized field by field in a fixed order. Equality and hashing use only name and
 * genderName, so two guesses for the same name and gender are equal whatever their confidence or
 * score.
 */
package fenronor.pd.service.userprofile.attributes.gender;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class NameGenderData implements Serializable
{	
	private static final long serialVersionUID = 1L;
	
	public Integer score;

	public float confidence;
	
	public String name;
	
	public String genderName;

	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		oos.writeObject(name);
		oos.writeObject(genderName);
        oos.writeFloat(confidence);
        oos.writeObject(score);
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		name = (String)ois.readObject();
		genderName = (String)ois.readObject();
		confidence = ois.readFloat();
		score = (Integer)ois.readObject();
	}
	
	@Override
	public String toString()
	{
        return decodeString("").intern() + name + decodeString("").intern() + genderName
                + decodeString("").intern() + confidence + decodeString("").intern() + score + "";
    }

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final NameGenderData other = (NameGenderData) obj;
        // The comparison handles null: two null names, or two null genders, count as equal.
        return ((this.name == null ? other.name == null : this.name
                .equals(other.name)) && (this.genderName == null ? other.genderName == null
                : this.genderName.equals(other.genderName)));
    }

	@Override
	public int hashCode()
	{
		// Combines the same two fields that equals compares, keeping the two consistent; with both
		// fields null the hash is 0.
		return 31 * (name == null ? 0 : name.hashCode()) + (genderName == null ? 0 : genderName.hashCode());
	}
	
	private static long xorKey = -8752087931643054351L;
	private static String decodeString(String encoded) {
		final char[] chars = encoded.toCharArray();
		char key = chars[0];
		char[] decoded = new char[chars.length - 1];
		int i = 1;
		for (;i < chars.length; i++) {
			// Multiplication binds first, so each char is XORed with i*key and with xorKey, and
			// the char cast keeps only the low 16 bits. The first input char serves as the key and
			// is not part of the output, which is one char shorter than the input.
			decoded[i - 1] = (char)(chars[i] ^ i * key ^ xorKey);
		}
		return new String(decoded);
	}
}
