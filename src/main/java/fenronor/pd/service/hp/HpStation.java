/*
 * Holds one detected station's name and strength value, the input ranked by getStrongestStation.
 */
package fenronor.pd.service.hp;

public class HpStation {
	private String name;
	private int strength;

	public HpStation(String stationName, int stationStrength) {
		name = stationName;
		strength = stationStrength;
	}

	public String getName() {
		return name;
	}

	public int getStrength() {
		return strength;
	}
}
