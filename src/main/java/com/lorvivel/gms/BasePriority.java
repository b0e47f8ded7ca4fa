package com.lorvivel.gms;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

/**
 * This Class is responsible for deciding the priority of GMS services based on their 'logical' order.
 * <p>
 * All service priorities are defined in an ArrayList by order of importance and then their priority is fetched from GMS constants.
 * </p>
 * <p>
 * It is designed as a singleton class since it should function as a service attribute responsible for returning service priorities.
 * </p>
 */
public class BasePriority {

    private static BasePriority instance = null;
    public ArrayList<PriorityEntry> levels = null;

    public static BasePriority getInstance() {
        if (instance == null) {
            instance = new BasePriority();
        }
        return instance;
    }

    public PriorityEntry findEntry(PriorityLevel level) {
        if (levels == null) {
            populate();
        }

        for (PriorityEntry entry : levels) {
            if (entry.level.equals(level)) {
                return entry;
            }
        }
        return null;
    }

    //this method fetches priority from constants according to enumeration. Enumeration determines logical level of the service

    private void populate() {
        levels = new ArrayList<>();
        levels.add(new PriorityEntry(PriorityLevel.PRIORITY_HIGH_ACCURACY, LocationRequest.PRIORITY_HIGH_ACCURACY));
        levels.add(new PriorityEntry(PriorityLevel.PRIORITY_BALANCED_POWER_ACCURACY, LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY));
        levels.add(new PriorityEntry(PriorityLevel.PRIORITY_LOW_POWER, LocationRequest.PRIORITY_LOW_POWER));
        levels.add(new PriorityEntry(PriorityLevel.PRIORITY_NO_POWER, LocationRequest.PRIORITY_NO_POWER));
    }

    public enum PriorityLevel {
        PRIORITY_HIGH_ACCURACY,
        PRIORITY_BALANCED_POWER_ACCURACY,
        PRIORITY_LOW_POWER,
        PRIORITY_NO_POWER
    }

    public class PriorityEntry {

        private PriorityLevel level;
        private int priority;

        public PriorityEntry(PriorityLevel level, int priority) {
            this.level = level;
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }

    }
}
