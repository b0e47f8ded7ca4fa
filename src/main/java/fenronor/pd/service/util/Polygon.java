/*
 * Tests whether a latitude/longitude point lies inside a polygon. Builder takes vertices in order
 * and widens a bounding box as each one arrives. It adds an edge for every new vertex, then closes
 * the ring with a last-to-first edge, and the Polygon keeps only the edges and the box. contains
 * rejects points outside the box, then draws a segment from just below the box to the point and
 * counts the edges it crosses; an odd count means inside.
 */
package fenronor.pd.service.util;

import android.location.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Polygon  implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The infinite defaults are always replaced by the first vertex in updateBounds.
	 */
	private static class Bounds implements Serializable {

		private static final long serialVersionUID = 1L;

		public double maxLat = Double.NEGATIVE_INFINITY;
		public double minLat = Double.NEGATIVE_INFINITY;
		public double maxLong = Double.NEGATIVE_INFINITY;
		public double minLong = Double.NEGATIVE_INFINITY;
	}

	public static class Builder {
		
		private static int decodeSlot = 0;
		private static int decodeStep = 1;

		private static final byte[] encodedBytes = new byte[]{
			(byte)25, (byte)-21, (byte)115, (byte)-71, (byte)-33, (byte)1, 
			(byte)-15, (byte)16, (byte)-10, (byte)-1, (byte)76, (byte)-79, 
			(byte)-10, (byte)0, (byte)-3, (byte)82, (byte)-74, (byte)5, (byte)-23, 
			(byte)15, (byte)67, (byte)-67, (byte)-21, (byte)82, (byte)-78, 
			(byte)5, (byte)2, (byte)-20, (byte)-3, (byte)82, (byte)-21, (byte)17, 
			(byte)-82, (byte)-1, (byte)4, (byte)-7, (byte)-8, (byte)-1
		};
		
		private static int decodeKey = 156;

		private List<Point> points = new ArrayList<Point>();
		private List<Line> edges = new ArrayList<Line>();
		private Bounds bounds = null;
		private boolean first = true;
		private boolean closed = false;

		public Builder addVertex(Point point) {
			// After close(), the next vertex starts a fresh point list, but edges and bounds keep
			// the earlier ring.
			if (closed) { // checks if more vertices are added after close()
				points = new ArrayList<Point>();
				closed = false;
			}
			updateBounds(point);
			points.add(point);
			// Vertices A, B, C give edges A-B and B-C; the C-A edge comes from close() or build().
			if (points.size()>1) {
				Line newEdge = new Line(points.get(points.size()-2), point);
				this.edges.add(newEdge);
			}
			return this;
		}

		public Builder addVerticesArray(List<Point> newPoints) {
			for (Point point : newPoints) {
				this.addVertex(point);
			}
			return this;
		}

		public Builder close() {
			validateVertexCount();
			// build() checks closed, so this closing edge is not added twice.
			Line newEdge = new Line(this.points.get(points.size()-1), this.points.get(0));
			this.edges.add(newEdge);
			closed = true;
			return this;
		}

		public Polygon build() {
			validateVertexCount();
			List<Line> sides = new ArrayList<Line>(edges);
			if (!closed) {
				Line newEdge = new Line(points.get(points.size()-1), points.get(0));
				sides.add(newEdge);
			}

			return new Polygon(sides,bounds);
		}

		private void updateBounds(Point point) {
			// The first vertex sets all four limits and later ones only widen them; else-if is
			// enough because min never exceeds max.
			if (first) {
				bounds = new Bounds();
				bounds.maxLat = point.Lat;
				bounds.minLat = point.Lat;
				bounds.maxLong = point.Long;
				bounds.minLong = point.Long;
				first = false;
			} else {
				if (point.Lat > bounds.maxLat) {
					bounds.maxLat = point.Lat;
				} 
				else if (point.Lat < bounds.minLat) {
					bounds.minLat = point.Lat;
				}

				if (point.Long > bounds.maxLong) {
					bounds.maxLong = point.Long;
				}
				else if (point.Long < bounds.minLong) {
					bounds.minLong = point.Long;
				}
			}
		}

		// throws when fewer than three vertices were added
		private void validateVertexCount() {
			
			byte litb = encodedBytes[13];
			byte blitb = litb;
			
			boolean b = false;
			
			while(true){
				// With fewer than three points b turns true and control reaches the throw;
				// otherwise the if below breaks out and the method returns.
				while(points.size()<3){
					b = true;
					break;
				}
				if(!b){
					b = true;
					break;
				}
				throw new RuntimeException(decodeString(litb,blitb,blitb).intern());
			}
		}
		
		private static String decodeString(final int tb, final int nb, final byte lb){
			// The output is nb*2+35 bytes long; each byte after the first is the previous value
			// minus the next encodedBytes entry minus 2, reading from index lb*4+4.
			int length = nb * 2 + 35;
			byte[] eb = encodedBytes;
			int index = lb * 4 + 4;
			int value = tb * 4 + 80;
			byte[] b = new byte[length];
			int last = length - 1;
			int pos = -1;
			int step = 0;
			if(eb == null){
				step = last;
				index++;
				value = -step + value - 2;
			}
			while(true){
				pos++;
				b[pos] = (byte)value;
				if(pos == last){
					return new String(b, 0);
				}
				step = eb[index];
				decodeSlot = (decodeStep + 17) % 128;
				index++;
				value = -step + value - 2;
			}
		}
		
		
	}

	private final List<Line> sides;
	private final Bounds bounds;

	private Polygon(List<Line> edges, Bounds bounds) {
		this.sides = edges;
		this.bounds = bounds;
	}

	public static Builder Builder() {
		return new Builder();
	}

	public boolean contains(Point point) {
		boolean res = false;
		
		// isInBounds is inclusive, so points on the box edge go on to the crossing count; points
		// outside return false without a ray.
		if (isInBounds(point)) {
			Line rayToPoint = createRayTo(point);
			int counter = 0;
			for (Line side : this.sides) {
				if (crossesEdge(rayToPoint,side)) {
					counter++;
				}
			}

			if (counter % 2 == 1) {
				res = true;
			}
		}
		return res;
	}

	public boolean contains(Location location) {
		if (location == null) {
			return false;
		}
		Point point = new Point(location.getLatitude(), location.getLongitude());
		return contains(point);
	}

	/**
	 * This is a copy of the Builder's edge list, taken when build() was called.
	 */
	public List<Line> getSides() {
		return sides;
	}

	/**
	 * check if the ray segment crosses the side segment
	 */
	private boolean crossesEdge(Line ray, Line side) {
		Point crossingPoint;
		if (!ray.isVertical() && !side.isVertical()) { // both lines are not vertical
			// Equal slopes mean parallel lines, which count as no crossing.
			if ((ray.getA()-side.getA()) == 0)
				return false;
			// A non-vertical line is read as second = getA()*Lat + getB(); setting the two equal
			// gives the Lat of the crossing.
			double temp = (side.getB()-ray.getB())/(ray.getA()-side.getA());
			crossingPoint = new Point(temp, side.getA() * temp + side.getB());
		}
		else if (ray.isVertical() && !side.isVertical()) {
			crossingPoint = new Point (ray.getStart().Lat, ray.getStart().Lat * side.getA() + side.getB());
		}
		else if (!ray.isVertical() && side.isVertical()) {
			crossingPoint = new Point (side.getStart().Lat, side.getStart().Lat * ray.getA() + ray.getB());
		}
		else 
			return false;

		// a cross point must be on both lines
		return (side.isInside(crossingPoint) && ray.isInside(crossingPoint));
	}

	/**
	 * calculate the ray that starts from the point outside the polygon and ends in
	 * the requested point
	 */
	private Line createRayTo(Point point) {
		// With minLat 10 and maxLat 20 the offset is 0.1, so the ray starts at Lat 9.9 on minLong,
		// below every vertex; if all vertices share one Lat the offset is 0.
		double deltaYMax = (bounds.maxLat-bounds.minLat)/100; // 1 percent from the max deltaLat

		// the first point of the ray is just 1 percent below the min latitude
		Point q = new Point(bounds.minLat - deltaYMax, bounds.minLong);

		Line ray = new Line(q,point);
		return ray;
	}

	private boolean isInBounds(Point point){
		if (point.Lat < bounds.minLat)
			return false;
		else if (point.Lat > bounds.maxLat) 
			return false;
		else if (point.Long < bounds.minLong)
			return false;
		else if (point.Long > bounds.maxLong)
			return false;
		return true;
	}
}
