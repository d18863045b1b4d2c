package com.priberio.lib_public.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The lib_public rules the screens rest on: amounts, prices, dates, ages and version comparison.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void amountsDatesAndVersions() {
        // Book counts and ages compare as numbers; an empty side counts as equal.
        assertTrue(AmountCalcUtils.compare("10", "9") > 0);
        assertEquals(0, AmountCalcUtils.compare("", "3"));
        // Shop prices: two decimals at most, nothing for a missing or non-positive price.
        assertEquals("19.9", MoneyCalcUtils.multiplyTwo("19.90", "1"));
        assertEquals("0", MoneyCalcUtils.multiplyTwo(null, "1"));
        assertEquals("0", MoneyCalcUtils.multiplyTwo("-1", "1"));
        // Dates of the plan and the sign records.
        Calendar day = Calendar.getInstance();
        // Calendar months count from zero, hence the constant. Seconds are set to 0 but
        // milliseconds keep the current value, which none of these formats print.
        day.set(2024, Calendar.MARCH, 5, 14, 30, 0);
        assertEquals("2024-03-05", MyTimeUtils.fromatTimeFormMs(day.getTimeInMillis()));
        assertEquals("2024-03-05", DateUtil.toDateLineString(day.getTimeInMillis()));
        assertEquals("2024-03-05 14:30", DateUtil.toDateTimeString(day.getTimeInMillis()));
        // The plan reads the whole years before "岁".
        Calendar birthday = Calendar.getInstance();
        // 4 * 12 + 3 = 51 months back from today, so the age reads 4岁3个月 whatever today is.
        birthday.add(Calendar.MONTH, -(4 * 12 + 3));
        assertEquals("4岁3个月", DateUtil.getAge(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(birthday.getTime())));
        assertEquals("", DateUtil.getAge(null));
        // Update check: newer by a part or by a longer version; equal or older is no update.
        assertTrue(StringUtil.isUpdateForVersion("1.10.0", "1.9.3"));
        // When the shared parts are equal, the version with an extra part is newer: 1.2.1 against
        // 1.2.
        assertTrue(StringUtil.isUpdateForVersion("1.2.1", "1.2"));
        assertFalse(StringUtil.isUpdateForVersion("1.2.0", "1.2.0"));
        assertFalse(StringUtil.isUpdateForVersion("1.1.9", "1.2.0"));
        assertFalse(StringUtil.isUpdateForVersion("", "1.2.0"));
    }
}
