/*
 * Maps each origin address to a walking time in whole minutes. Origins and result rows are paired
 * by index.
 */
package com.talberel.pangoandroid.parsers;

import com.talberel.pangoandroid.entities.WalkingTimes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalkingTimesParser {
    public static Map<String, Integer> parseWalkingTimes(WalkingTimes walkingTimes) {
        Map<String, Integer> result = new HashMap<String, Integer>();
        String[] originsUniqueStrings = walkingTimes.getOriginAddresses();
        List<Integer> walkingTimesInMin = new ArrayList<Integer>();
        List<WalkingTimes.WalkingTimeRow> rows = walkingTimes.getRows();

        for (int i = 0; i < rows.size(); i++) {
            WalkingTimes.WalkingTimeRow row = rows.get(i);
            // Only the first element of each row is used.
            WalkingTimes.WalkingTimeElement element = row.getWalkingTimeElement().get(0);
            double walkingTime = element.getWalkingTime();
            // The value is multiplied by 60 and truncated. For example, 0.25 gives 15, and 0.26
            // gives 15.6, which truncates to 15.
            int walkingTimeInMin = (int) (60 * walkingTime);
            walkingTimesInMin.add(walkingTimeInMin);
        }

        // This needs at least as many rows as origins; otherwise get(i) throws
        // IndexOutOfBoundsException. If an origin string appears twice, the later time wins.
        for (int i = 0; i < originsUniqueStrings.length; i++) {
            result.put(originsUniqueStrings[i], walkingTimesInMin.get(i));
        }
        return result;
    }
}
