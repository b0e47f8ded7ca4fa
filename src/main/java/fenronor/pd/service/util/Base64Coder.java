package fenronor.pd.service.util;

import android.util.Base64;

/**
 * Base64 encoding (RFC 2045 alphabet) for EncodingUtil; with lineBreaks the output is cut
 * into lines of 76 characters.
 */
public class Base64Coder
{
	public static String encodeToString(final byte[] in, final boolean lineBreaks)
	{
		return Base64.encodeToString(in, lineBreaks ? Base64.DEFAULT : Base64.NO_WRAP);
	}
}
