/*
 * Checks the DateUtil conversions the note form relies on, including that empty or wrongly
 * formatted input and a null date give null rather than an exception.
 */
package pro.obnoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import pro.obnoro.util.DateUtil;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void convertsTheFormsDatesAndTimes() {
        // Short2 writes year/month/day, which shows that 7-3-2030 is read as day 7 of month 3.
        Date date = DateUtil.convertToDate("7-3-2030");
        assertEquals("07/03/2030", DateUtil.convertDateToShort1(date));
        assertEquals("2030/03/07", DateUtil.convertDateToShort2(date));
        // 14:05 becomes 02:05 PM, with both hour and minute zero-padded.
        assertEquals("02:05 PM", DateUtil.convertTimeTo12hrString(14, 5));
    }

    @Test
    public void emptyOrBadInputGivesNull() {
        // A string with the wrong separators returns null rather than throwing.
        assertNull(DateUtil.convertToDate(""));
        assertNull(DateUtil.convertToDate("2030/03/07"));
        assertNull(DateUtil.convertDateToShort1(null));
    }
}
