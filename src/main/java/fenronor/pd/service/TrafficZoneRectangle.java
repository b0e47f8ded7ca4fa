package fenronor.pd.service;

import fenronor.pd.service.util.Point;

/**
 * This model represent traffic zone rectangle
 * 
 */
public class TrafficZoneRectangle {

	private Point leftDown;
	private Point rightUp;

	TrafficZoneRectangle(Point leftDown, Point rightUp) {
		this.leftDown = leftDown;
		this.rightUp = rightUp;
	}

	TrafficZoneRectangle() {
		this(null, null);
	}

	public Point getLeftDown() {
		return leftDown;
	}

	public void setLeftDown(Point leftDown) {
		this.leftDown = leftDown;
	}

	public Point getRightUp() {
		return rightUp;
	}

	public void setRightUp(Point rightUp) {
		this.rightUp = rightUp;
	}

	@Override
	public String toString() {
		return leftDown.getLat() + decodeString((byte) 0, (byte) -1, (byte) 0).intern() + leftDown.getLon() + decodeString((byte) 0, (byte) -1, (byte) 1).intern() + rightUp.getLat() + decodeString((byte) 0, (byte) -1, (byte) 0).intern() + rightUp.getLon();
	}

	/**
	 * Check whether zone is empty or not<br>
	 * zone is empty when any of the points are null
	 * 
	 * @return boolean flag
	 */
	public boolean isEmpty() {
		return leftDown == null || rightUp == null;
	}

	/**
	 * Check whether point is inside this zone or not
	 * 
	 * @param point
	 * @return boolean flag
	 */
	public boolean isInside(Point point) {
		boolean value = true;

		value = value && !(point.getLat() < this.leftDown.getLat());
		value = value && !(point.getLat() > this.rightUp.getLat());
		value = value && !(point.getLon() < this.leftDown.getLon());
		value = value && !(point.getLon() > this.rightUp.getLon());

		return value;
	}

	private static final byte[] encodedStrings = { 90, -85, 3, 84 };
	private static int keyOffset = 121;
	private static int keyIndexA = 0;
	private static int keyIndexB = 1;

	// Decodes one entry of encodedStrings; each next character adds a table byte to the previous one.
	private static String decodeString(int lengthKey, byte indexKey, short valueKey) {
		int value = valueKey * 15 + 44;
		int length = 1 - lengthKey * 4;
		byte[] source = encodedStrings;
		int index = indexKey + 4;
		byte[] decoded = new byte[length];
		int last = length - 1;
		if (source == null) {
			keyIndexB = (keyIndexA + 71) % 128;
			if (keyIndexB % 2 != 0) {
				keyIndexA = (keyIndexB + 67) % 128;
			}
			value = last + index;
		}
		int pos = 0;
		while (true) {
			index++;
			decoded[pos] = (byte) value;
			if (pos == last) {
				break;
			}
			pos++;
			int delta = source[index];
			keyIndexB = (keyIndexA + 51) % 128;
			value += delta;
			keyIndexA = (keyIndexB + 67) % 128;
		}
		return new String(decoded, 0);
	}
}
