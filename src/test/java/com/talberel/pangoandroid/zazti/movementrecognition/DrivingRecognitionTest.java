package com.talberel.pangoandroid.zazti.movementrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;

/** When the activity recognition's measurements tell that the user drives. */
public class DrivingRecognitionTest {

    @Test
    public void defaultLogicsNeedTwoStrongOrThreeFairMeasurements() {
        DrivingRecognition strong = new DrivingRecognition(DrivingRecognition.Companion.getDEFAULT_LOGICS());
        assertFalse(strong.onMeasurement(85));
        assertFalse(strong.onMeasurement(10));
        assertTrue(strong.onMeasurement(80));

        DrivingRecognition fair = new DrivingRecognition(DrivingRecognition.Companion.getDEFAULT_LOGICS());
        assertFalse(fair.onMeasurement(79));
        assertFalse(fair.onMeasurement(59));
        assertFalse(fair.onMeasurement(60));
        assertTrue(fair.onMeasurement(61));
    }

    @Test
    public void theServersLogicsReplaceTheDefaultsUnlessUnreadable() {
        DrivingRecognition one = new DrivingRecognition(DrivingRecognition.Companion.parseLogics("[{\"measures\":1,\"min_conf\":95}]"));
        assertFalse(one.onMeasurement(94));
        assertTrue(one.onMeasurement(95));

        assertEquals(DrivingRecognition.Companion.getDEFAULT_LOGICS(), DrivingRecognition.Companion.parseLogics(""));
        assertEquals(DrivingRecognition.Companion.getDEFAULT_LOGICS(), DrivingRecognition.Companion.parseLogics("[{\"measures\":\"x\"}]"));
        assertEquals(Collections.emptyList(), DrivingRecognition.Companion.parseLogics("[]"));
    }
}
