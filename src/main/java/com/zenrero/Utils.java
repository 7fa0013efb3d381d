/*
 * Small helpers shared by the screens: a short toast, and a day count between two dates.
 */
package com.zenrero;

import android.content.Context;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class Utils {

    public static void showAlertToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Whole days from one yyyy-MM-dd date to another, negative when to is earlier. Read in UTC so
     * that a daylight-saving change cannot shorten a day. An unreadable date gives 0.
     */
    public static long getDiffBetweenDays(String from, String to) {
        // A new format is made on each call, because SimpleDateFormat keeps mutable parse state
        // that calls must not share.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Both dates parse to UTC midnight, so the difference is a whole multiple of
            // 86,400,000 ms; 259,200,000 ms gives 3. Parsing is lenient and ignores any text after
            // the date.
            return TimeUnit.MILLISECONDS.toDays(format.parse(to).getTime() - format.parse(from).getTime());
        } catch (ParseException e) {
            return 0;
        }
    }
}
