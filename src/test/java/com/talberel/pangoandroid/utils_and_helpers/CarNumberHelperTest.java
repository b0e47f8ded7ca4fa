package com.talberel.pangoandroid.utils_and_helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talberel.pangoandroid.entities.NumberFormats;
import com.talberel.pangoandroid.entities.RegexFormatter;

import org.junit.Test;

import java.util.Arrays;

public class CarNumberHelperTest {

    @Test
    public void carNumberIsCleanedFormattedAndValidated() {
        CarNumberHelper.init(new NumberFormats("[^0-9]", "\\d{7,8}", 2, Arrays.asList(
                new RegexFormatter("(\\d{2})(\\d{3})(\\d{2})", "$1-$2-$3", "seven"),
                new RegexFormatter("(\\d{3})(\\d{2})(\\d{3})", "$1-$2-$3", "eight"))), 1);

        assertEquals("12-345-67", CarNumberHelper.formatNumber("12 345 67"));
        assertEquals("123-45-678", CarNumberHelper.formatNumber("12345678"));
        assertEquals("eight", CarNumberHelper.getMessageName());
        assertEquals("123", CarNumberHelper.formatNumber("1-2-3"));
        assertTrue(CarNumberHelper.isValid("1234567"));
        assertFalse(CarNumberHelper.isValid("12-345-67"));
        assertEquals(CarNumberHelper.KeyboardType.KEYBOARD_TYPE_NUMERIC, CarNumberHelper.getCachedKeyboardType());
    }
}
