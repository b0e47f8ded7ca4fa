package fenronor.pd.service.userprofile.attributes.gender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fenronor.pd.internal.PeriodRule;
import fenronor.pd.internal.ProfileRecord;
import fenronor.pd.service.userprofile.attributes.BaseAttributeStatistics;
import fenronor.pd.service.userprofile.attributes.Week;
import fenronor.pd.service.userprofile.config.poi.PoiPeriod;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class NameGenderDataTest {

    private static NameGenderData guess(String name, String gender, float confidence) {
        NameGenderData data = new NameGenderData();
        data.name = name;
        data.genderName = gender;
        data.confidence = confidence;
        return data;
    }

    @Test
    public void theSameNameAndGenderIsOneEntryOfASet() {
        Set<NameGenderData> guesses = new HashSet<>();
        guesses.add(guess("Dana", "female", 0.8f));
        guesses.add(guess("Dana", "female", 0.6f));
        assertEquals(1, guesses.size());
    }

    /** The statistics a place's attribute is decided from: a week-unit rule sums the weeks' hours as they are. */
    @Test
    public void aWeekOfTwoAndAHalfHoursMeetsAThresholdOfTwoAndAHalfHours() throws Exception {
        BaseAttributeStatistics statistics = new BaseAttributeStatistics(System.currentTimeMillis());
        Field weeks = BaseAttributeStatistics.class.getDeclaredField("weeks");
        weeks.setAccessible(true);
        Method recordDay = BaseAttributeStatistics.class.getDeclaredMethod("recordDay", long.class, Week.class, int.class);
        recordDay.setAccessible(true);
        recordDay.invoke(statistics, 150 * 60000L, ((LinkedList<?>) weeks.get(statistics)).getLast(), 0);

        PeriodRule rule = new PeriodRule();
        rule.unit = PoiPeriod.WEEK;
        rule.durationUnit = PoiPeriod.WEEK;
        rule.measure = PoiPeriod.HOURS;
        rule.windowLength = 1;
        rule.duration = 1;
        rule.threshold = 2.5;
        ProfileRecord record = new ProfileRecord();
        record.rules.add(rule);
        assertTrue(statistics.matchesRules(record));
    }
}
