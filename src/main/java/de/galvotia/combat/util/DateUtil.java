/*
 * Gets the current time and converts between Date and text with a caller-given SimpleDateFormat
 * pattern in the device's default locale.
 */
package de.galvotia.combat.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Common date utility.
 */

public class DateUtil {

    public static Date getNowDate() {
        return Calendar.getInstance().getTime();
    }

    public static String getCurrentDate(Date time, String formatTemplate) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatTemplate, Locale.getDefault());
        return dateFormat.format(time);
    }

    public static Date getDateFromTemplate(String date, String formatTemplate) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatTemplate, Locale.getDefault());
        // Throws ParseException when the start of the text does not match the pattern.
        return dateFormat.parse(date);
    }
}
