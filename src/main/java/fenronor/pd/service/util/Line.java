/*
 * An immutable segment between two Points that, on construction, precomputes its slope and
 * intercept as longitude in terms of latitude, flagging the case of equal latitudes as vertical.
 * isInside only tests whether a point lies in the segment's bounding box, not whether it lies on
 * the line itself.
 */
package fenronor.pd.service.util;

import java.io.Serializable;

public class Line implements Serializable {

    private static final long serialVersionUID = 1L;

    private double      slope   = Double.NaN;
    private double      intercept = Double.NaN;

    private final Point start;
    private final Point end;

    private boolean     vertical = false;

    public Line(Point start,Point end ) {
        this.start = start;
        this.end = end;
        // Example: start (0,0), end (2,4) gives slope (4−0)/(2−0) = 2 and intercept 0, so Long =
        // 2·Lat; with equal latitudes slope and intercept stay NaN and only vertical is
        // meaningful.
        if( end.Lat - start.Lat != 0 ) {
            slope = ( end.Long - start.Long ) / ( end.Lat - start.Lat );
            intercept = start.Long - ( slope * start.Lat );
        }
        else {
            vertical = true;
        }
    }
    
    
    public boolean isInside(Point p)
    {
    	double maxLat = (start.Lat > end.Lat) ? start.Lat:end.Lat;
    	double minLat = (start.Lat < end.Lat) ? start.Lat:end.Lat;
    	double maxLng = (start.Long > end.Long) ? start.Long:end.Long;
    	double minLng = (start.Long < end.Long) ? start.Long:end.Long;
    	// Bounds are inclusive; for the segment (0,0)–(2,4) the point (1,3) counts as inside
    	// although it is not on the line.
    	return (p.Lat >= minLat && p.Lat <= maxLat && p.Long >= minLng && p.Long <= maxLng);    	
    }

    

    public boolean isVertical() {
        return vertical;
    }

    public double getA() {
        return slope;
    }

    public double getB() {
        return intercept;
    }

	public Point getStart() {
		return start;
	}

	public Point getEnd() {
		return end;
	}

	@Override
	public String toString() 
	{
		// The format string takes the two endpoint strings as its arguments, in start-then-end
		// order.
		String lineDescription = decryptString((byte)0, (byte)0, (byte)-1).intern();
		return String.format(lineDescription,start.toString(),end.toString());
	}

	
    
    private static byte[] encodedBytes = null;
    
	static
	{
		encodedBytes = new byte[] {85, 73, -39, -30, -74, 74, 12, -74, };
		
	}
	
	private static String decryptString(int seed, short marker, int index)
	{
        // Produces 5 − 2·marker bytes: the first is seed·2 + 37, and each next one subtracts the
        // table entry after position and adds 4.
        int position = index + 4;
        int value = seed*2 + 37;
        int length = 5 - (marker*2);
        byte[] arr = encodedBytes;
        byte[] b = new byte[length];
        int i = 0;
        // each following character is derived from the previous one and the next table entry
        while(true)
        {
            b[i] = (byte)(value);
            i++;
            if(i == length)
                return new String(b,0);
            position++;
            value = -arr[position] + value + 4;
        }
	} 
	
	private static final int DEFAULT_LIMIT_VALUE = 60;
	private static int defaultLimit = DEFAULT_LIMIT_VALUE;
}
