package com.fenronor.spotter.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses the real-time server's plain answer: one record a line, a word naming the record and
 * then "name=value" fields separated by ';':
 * <pre>
 * spot id=17;type=Depart;lat=32.07;lng=34.79;age=40;acc=10;res=1;bus=0;lot=0;allowed=1;user=u1;dur=900;dist=120
 * aging event=Depart;day=1-7;hour=0-23;scheme=120,300,600,900
 * </pre>
 * A spot's type is Parked, Depart or one of the approach kinds (ApprApproach, ApprBt, ApprNear).
 */
public class RealTimeParkingPropParser {

	static Map<String, String> fields(String line, String record) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String field : line.substring(record.length()).trim().split(";")) {
			int eq = field.indexOf('=');
			if (eq > 0) {
				fields.put(field.substring(0, eq).trim(), field.substring(eq + 1).trim());
			}
		}
		return fields;
	}

	static int typeOf(String strType) {
		if (strType.equals("Depart")) {
			return RealTimeParkingLots.DEPART;
		}
		if (strType.startsWith("Appr")) {
			return RealTimeParkingLots.APPROACH;
		}
		return RealTimeParkingLots.PARKED;
	}

	private static boolean flag(Map<String, String> f, String name) {
		return "1".equals(f.get(name)) || "true".equalsIgnoreCase(f.get(name));
	}

	private static String get(Map<String, String> f, String name, String def) {
		String v = f.get(name);
		return v == null ? def : v;
	}

	static RealTimeParkingLots.Parking parking(Map<String, String> f) {
		RealTimeParkingLots.Parking p = new RealTimeParkingLots.Parking();
		p.mServiceNo = Long.parseLong(get(f, "id", "0"));
		p.strType = get(f, "type", "Parked");
		p.mType = typeOf(p.strType);
		p.mLat = Double.parseDouble(f.get("lat"));
		p.mLng = Double.parseDouble(f.get("lng"));
		p.mAge = Integer.parseInt(get(f, "age", "0"));
		p.mAccuracyRadius = Integer.parseInt(get(f, "acc", "0"));
		p.mResidential = flag(f, "res");
		p.mBusStation = flag(f, "bus");
		p.mParkingLot = flag(f, "lot");
		p.mParkingAllowed = flag(f, "allowed");
		p.mUnderground = flag(f, "under");
		p.user = get(f, "user", "");
		p.parkingDuration = Double.parseDouble(get(f, "dur", "0"));
		p.mUserDist = Integer.parseInt(get(f, "dist", "0"));
		return p;
	}

	public static List<RealTimeParkingLots.Parking> getParkingElements(String result) {
		List<RealTimeParkingLots.Parking> list = new ArrayList<RealTimeParkingLots.Parking>();
		for (String line : result.split("\n")) {
			line = line.trim();
			if (line.startsWith("spot ")) {
				try {
					list.add(parking(fields(line, "spot")));
				} catch (RuntimeException e) {
					// a broken record is skipped
				}
			}
		}
		return list;
	}

	public static List<RealTimeParkingLots.Aging> getAgingScheme(String result) {
		List<RealTimeParkingLots.Aging> list = new ArrayList<RealTimeParkingLots.Aging>();
		for (String line : result.split("\n")) {
			line = line.trim();
			if (line.startsWith("aging ")) {
				Map<String, String> f = fields(line, "aging");
				RealTimeParkingLots.Aging aging = new RealTimeParkingLots.Aging();
				aging.event = get(f, "event", "");
				aging.dayOfWeek = get(f, "day", "");
				aging.timeOfDay = get(f, "hour", "");
				aging.scheme = get(f, "scheme", "");
				list.add(aging);
			}
		}
		return list;
	}
}
