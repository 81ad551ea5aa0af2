package com.garvoza.client.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    /**
     * Money text with two decimals (half up), keeping the sign: -3.456 -> "-3.46".
     */
    public static String d2s(double d) {
        // valueOf uses the double's shortest decimal text, so 2.675 gives "2.68", not the "2.67"
        // of its binary value; NaN or infinity throws NumberFormatException.
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Formats epoch milliseconds with the pattern, in the device's time zone.
     */
    public static String dateFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
