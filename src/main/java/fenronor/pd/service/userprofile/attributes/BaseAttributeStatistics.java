/*
 * Keeps per-day hours and event counts for a rolling run of weeks and tests them against period
 * rules. recordDay adds one event and its duration to a given day, to that day's week and to the
 * running totals. addWeek appends a new newest week, dropping the oldest once 16 are held.
 * matchesRules reads that history from the newest day or week backwards, summing fixed-size
 * windows and comparing each sum with the rule's threshold. weekStartOf supplies the week boundary
 * used here and by Week.
 */
package fenronor.pd.service.userprofile.attributes;

import fenronor.pd.internal.PeriodRule;
import fenronor.pd.internal.ProfileRecord;
import fenronor.pd.service.userprofile.config.poi.PoiPeriod;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public class BaseAttributeStatistics implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * XORed into every character by decryptStatsLabel.
     */
    private static long decodeKey = 6532942323332746795L;
    /**
     * Oldest week first; getLast is the week being filled, and matchesRules treats it as the
     * newest.
     */
    LinkedList<Week> weeks = new LinkedList<>();
    /**
     * Running totals over every recordDay call. addWeek does not subtract the weeks it drops, so
     * these can exceed the sum over the stored weeks.
     */
    double totalHours = 0.0D;
    int eventCount = 0;
    int activeDayCount = 0;
    private long firstWeekStart;

    /**
     * Starts with a single week, the one containing timeMillis.
     */
    public BaseAttributeStatistics(long timeMillis) {
        this.weeks.add(new Week(timeMillis));
        this.firstWeekStart = weekStartOf(timeMillis);
    }

    /**
     * Field order here must match readObject.
     */
    private void writeObject(ObjectOutputStream stream)
            throws IOException {
        stream.writeObject(this.weeks);
        stream.writeDouble(this.totalHours);
        stream.writeInt(this.eventCount);
        stream.writeInt(this.activeDayCount);
        stream.writeLong(this.firstWeekStart);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        this.weeks = ((LinkedList<Week>) stream.readObject());
        this.totalHours = stream.readDouble();
        this.eventCount = stream.readInt();
        this.activeDayCount = stream.readInt();
        this.firstWeekStart = stream.readLong();
    }

    /**
     * The first character is the key: each later character at position i is XORed with key*i and
     * with decodeKey, so the result is one character shorter than the input.
     */
    private static String decryptStatsLabel(String encoded) {
        char[] hasAttribute = encoded.toCharArray();

        char cluster = hasAttribute[0];

        char[] chars = new char[hasAttribute.length - 1];
        int i = 1;
        while (true) {
            if (i < hasAttribute.length) {
                chars[(i - 1)] = (char) (hasAttribute[i] ^ cluster * i ^ decodeKey);
                i += 1;
                continue;
            }
            return new String(chars);
        }
    }


    /**
     * A record matches only when every rule matches. Checking stops at the first failure, and a
     * record with no rules matches. Rule units other than DAY, WEEK and MONTH always pass.
     */
    public final boolean matchesRules(ProfileRecord profileRecord) {
        boolean matchesAll = true;
        for (PeriodRule periodRule : profileRecord.rules) {
            int step = periodRule.windowLength;
            boolean matches;
            evaluation:
            {
                // The duration is converted to days, counting a month as 28 days and a week as 7,
                // and a zero duration means one day. Example: duration 2 in WEEK gives 14 days.
                if (periodRule.unit.equals(PoiPeriod.DAY)) {
                    int duration;
                    if (periodRule.duration != 0) {
                        duration = periodRule.duration;
                        if (periodRule.durationUnit.equals(PoiPeriod.MONTH) && periodRule.unit.equals(PoiPeriod.DAY)) {
                            duration *= 28;
                        } else if (periodRule.durationUnit.equals(PoiPeriod.WEEK) && periodRule.unit.equals(PoiPeriod.DAY)) {
                            duration *= 7;
                        }
                    } else {
                        duration = 1;
                    }

                    // Collect the most recent days, newest first, up to the rule's duration
                    ArrayList<Day> days = new ArrayList<>(duration);
                    // The days available are all earlier weeks in full plus the current week up to
                    // its last active day. Example: 3 weeks with last active index 2 gives 3 + 14
                    // = 17 days. When the current week has no active day, lastActiveDayIndex
                    // returns -1 and only earlier weeks count. Asking for more days than are
                    // available fails the rule.
                    int allDaysSize = (this.weeks.size() - 1) * 7;
                    if (duration <= this.weeks.getLast().lastActiveDayIndex() + 1 + allDaysSize) {
                        Day[] lastWeekDays = this.weeks.getLast().days;
                        // Walks backwards so days ends up newest first. The labelled break leaves
                        // the whole rule block as soon as duration days are collected.
                        for (int i = this.weeks.getLast().lastActiveDayIndex(); i >= 0; --i) {
                            days.add(lastWeekDays[i]);
                            if (days.size() == duration) {
                                matches = matchesWindow(periodRule, days);
                                break evaluation;
                            }
                        }

                        if (this.weeks.size() > 1) {
                            // Earlier weeks are read from the newest backwards, each from index 6
                            // down to 0.
                            for (int i = this.weeks.size() - 2; i >= 0; --i) {
                                Day[] weeksDays = this.weeks.get(i).days;

                                for (int j = 6; j >= 0; --j) {
                                    days.add(weeksDays[j]);
                                    if (days.size() == duration) {
                                        matches = matchesWindow(periodRule, days);
                                        break evaluation;
                                    }
                                }
                            }
                        }
                    }
                    matches = false;
                } else if (periodRule.unit.equals(PoiPeriod.MONTH) || periodRule.unit.equals(PoiPeriod.WEEK)) {
                    int duration;
                    // Duration stays in the rule's unit, except that months given for a WEEK rule
                    // count as 4 weeks each (the shift by 2). Example: duration 3 in MONTH for a
                    // WEEK rule gives 12.
                    if (periodRule.duration != 0) {
                        duration = periodRule.duration;
                        if (periodRule.durationUnit.equals(PoiPeriod.MONTH) && periodRule.unit.equals(PoiPeriod.WEEK)) {
                            duration <<= 2;
                        }
                    } else {
                        duration = 1;
                    }

                    // Steps back one window at a time, and every window must pass or the rule
                    // fails.
                    for (int k = 0; k < duration; k += step) {
                        boolean matched;
                        if (periodRule.unit.equals(PoiPeriod.WEEK)) {
                            // Window k ends at week index size-(k+1). The test windowLength + k <=
                            // size keeps its first index at zero or above.
                            if (periodRule.windowLength + k <= this.weeks.size() && this.matchesTrailingSumInt(periodRule, this.weeks.size() - (k + 1))) {
                                matched = true;
                            } else {
                                matched = false;
                            }
                        } else if (periodRule.unit.equals(PoiPeriod.MONTH) && periodRule.windowLength + k << 2 <= this.weeks.size() && this.matchesTrailingSum(periodRule, this.weeks.size() - ((k << 2) + 1))) {
                            matched = true;
                        } else {
                            matched = false;
                        }

                        if (!matched) {
                            matches = false;
                            break evaluation;
                        }
                    }
                    matches = true;
                } else {
                    matches = true;
                }
            }
            if (!matches) {
                matchesAll = false;
                break;
            }
        }
        return matchesAll;
    }

    /**
     * Splits days into back-to-back windows of windowLength and requires each complete window's
     * sum of events or hours to reach the threshold. A trailing partial window is ignored.
     * Example: 14 days with windowLength 7 checks indices 0-6 and 7-13. Returns true when no full
     * window fits, and false on the first failing window, which includes any window under an
     * unknown measure.
     */
    private static boolean matchesWindow(PeriodRule periodRule, ArrayList<Day> days) {
        boolean matches = false;

        for (int index = 0; periodRule.windowLength + index <= days.size(); index += periodRule.windowLength) {
            int end = index + periodRule.windowLength;
            boolean matched;
            if (periodRule.measure.equals(PoiPeriod.EVENT_COUNT)) {
                int eventCount = 0;

                for (int i = index; i < end; ++i) {
                    eventCount += days.get(i).eventCount;
                }

                matched = (eventCount >= periodRule.threshold);
            } else if (periodRule.measure.equals(PoiPeriod.HOURS)) {
                double sumOfHours = 0.0;
                for (int i = index; i < end; ++i) {
                    sumOfHours += days.get(i).hours;
                }
                matched = (sumOfHours >= periodRule.threshold);
            } else {
                matched = false;
            }
            if (!matched) {
                return matches;
            }
        }
        matches = true;

        return matches;
    }

    /**
     * Sums windowLength * 4 weeks ending at weekIndex and going back. Example: windowLength 1 and
     * weekIndex 15 add weeks 12 to 15. The caller's size check keeps the first index non-negative,
     * and unknown measures fail.
     */
    private boolean matchesTrailingSum(PeriodRule periodRule, int weekIndex) {
        int first = weekIndex - (periodRule.windowLength << 2) + 1;
        boolean matches;
        if (periodRule.measure.equals(PoiPeriod.EVENT_COUNT)) {
            int sum = 0;
            for (; weekIndex >= first && weeks.get(weekIndex) != null; weekIndex--) {
                sum = weeks.get(weekIndex).eventCount + sum;
            }
            matches = sum >= periodRule.threshold;
        } else if (periodRule.measure.equals(PoiPeriod.HOURS)) {
            double sum = 0.0;
            for (; weekIndex >= first && weeks.get(weekIndex) != null; weekIndex--) {
                sum += weeks.get(weekIndex).hours;
            }
            matches = sum >= periodRule.threshold;
        } else {
            matches = false;
        }
        return matches;
    }

    /**
     * Same as matchesTrailingSum but over windowLength weeks, for WEEK rules.
     */
    private boolean matchesTrailingSumInt(PeriodRule periodRule, int weekIndex) {
        int first = weekIndex - periodRule.windowLength + 1;
        boolean matches;
        if (periodRule.measure.equals(PoiPeriod.EVENT_COUNT)) {
            int sum = 0;
            for (; weekIndex >= first && weeks.get(weekIndex) != null; weekIndex--) {
                sum = weeks.get(weekIndex).eventCount + sum;
            }
            matches = sum >= periodRule.threshold;
        } else if (periodRule.measure.equals(PoiPeriod.HOURS)) {
            double sum = 0.0;
            for (; weekIndex >= first && weeks.get(weekIndex) != null; weekIndex--) {
                sum += weeks.get(weekIndex).hours;
            }
            matches = sum >= periodRule.threshold;
        } else {
            matches = false;
        }
        return matches;
    }

    /**
     * dayIndex is 0 to 6 within week. Example: 5,400,000 ms adds 1.5 hours and one event to the
     * day, the week and the totals.
     */
    final void recordDay(long durationMillis, Week week, int dayIndex) {
        int i = activeDayCount;

        // A day counts as newly active when it had no hours recorded yet
        boolean wasInactive = week.days[dayIndex].hours == 0.0D;
        // A zero-length call still adds an event below but leaves the day inactive, so the active
        // counts stay unchanged.
        week.activeDayCount += (wasInactive ? 1 : 0);
        activeDayCount = (i + (wasInactive ? 1 : 0));
        double d = totalHours;
        Day day = week.days[dayIndex];
        day.hours += durationMillis / 3600000.0D;
        week.hours += durationMillis / 3600000.0D;
        totalHours = (d + durationMillis / 3600000.0D);
        int j = eventCount;
        week.days[dayIndex].eventCount += 1;
        week.eventCount += 1;
        eventCount = (j + 1);
    }

    /**
     * The removal happens before the add, so growing one week at a time never leaves 17 weeks in
     * the list.
     */
    final void addWeek(long timeMillis) {
        // Keep at most 16 weeks of history
        if (weeks.size() == 16) {
            weeks.removeFirst();
        }
        weeks.add(new Week(timeMillis));
    }

    /**
     * Example: 5,400,000 ms gives 1.5.
     */
    public static double millisToHours(long millis) {
        return millis / 3600000.0D;
    }

    /**
     * Calendar fields 7, 11, 12, 13 and 14 are DAY_OF_WEEK, HOUR_OF_DAY, MINUTE, SECOND and
     * MILLISECOND. The time therefore moves to midnight on the locale's first day of the week, in
     * the default time zone.
     */
    public static long weekStartOf(long timeMillis) {
        Date date = new Date();
        date.setTime(timeMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(7, calendar.getFirstDayOfWeek());
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Labels from decryptStatsLabel surround the week count, active day count, total hours and
     * event count, followed by each week's own toString.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(decryptStatsLabel("").intern()).append(this.weeks.size()).append(decryptStatsLabel("").intern()).append(decryptStatsLabel("").intern()).append(this.activeDayCount).append(decryptStatsLabel("").intern()).append(decryptStatsLabel("").intern()).append(this.totalHours).append(decryptStatsLabel("").intern()).append(decryptStatsLabel("").intern()).append(this.eventCount).append(decryptStatsLabel("").intern());
        Iterator<Week> iterator = this.weeks.iterator();
        for (; ; ) {
            if (!iterator.hasNext()) {
                builder.append(decryptStatsLabel("").intern());
                return builder.toString();
            }
            Week week = iterator.next();
            builder.append(week.toString()).append(decryptStatsLabel("").intern());
        }
    }
}
