/*
 * Formats dates into several fixed patterns and parses dd-MM-yyyy strings, using formatters built
 * once in the device's default locale. The formatting methods return null for a null date, and
 * convertToDate returns null for null, empty or unparseable text.
 */
package pro.obnoro.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
  public static final SimpleDateFormat simpleDateFormatMedium = new SimpleDateFormat("MMM d, y h:mm a", Locale.getDefault());
  private static final SimpleDateFormat simpleDateFormatShort = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
  private static final SimpleDateFormat simpleTimeFormat12 = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
  private static final SimpleDateFormat simpleDateFormatShort1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
  private static final SimpleDateFormat simpleDateFormatShort2 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
  /**
   * One Calendar shared by the class, which convertTimeTo12hrString overwrites on every call.
   */
  private static final Calendar c = Calendar.getInstance();

  public static String convertDateToMedium(Date date) {
    return date != null ? simpleDateFormatMedium.format(date) : null;
  }

  public static String convertDateToShort1(Date date) {
    return date != null ? simpleDateFormatShort1.format(date) : null;
  }

  public static String convertDateToShort2(Date date) {
    return date != null ? simpleDateFormatShort2.format(date) : null;
  }

  public static Date convertToDate(String stringDate) {
    try {
      if (!TextUtils.isEmpty(stringDate)) {
        return simpleDateFormatShort.parse(stringDate);
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Only the hour and minute matter because the pattern prints just the time; in an English
   * locale, hr 14 and min 5 give 02:05 PM.
   */
  public static String convertTimeTo12hrString(int hr, int min) {
    c.set(0, 0, 0, hr, min);
    return simpleTimeFormat12.format(new java.sql.Date(c.getTimeInMillis()));
  }
}
