/*
 * Wraps BigDecimal arithmetic, comparison and conversion for amounts. Most results pass through
 * wipeLastZero2BigDecimal, which drops trailing zeros and maps any zero to BigDecimal.ZERO. Most
 * methods answer null, "0" or false for null or empty input instead of throwing. String inputs are
 * parsed through fromString, so they reach the arithmetic already stripped.
 */
package com.priberio.lib_public.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountCalcUtils {

    private static int roundingScale = 6;
    /**
     * HALF_UP rounding, applied only by multiply when it cuts the product to a whole number.
     */
    private static RoundingMode roundingMode = RoundingMode.HALF_UP;

    public static boolean isZero(BigDecimal data) {
        return data.compareTo(BigDecimal.ZERO) == 0;
    }

    public static boolean isNullOrLessZero(BigDecimal data) {
        if (data == null) return true;
        return data.compareTo(BigDecimal.ZERO) < 0;
    }

    public static boolean isNullOrLessOrEqualZero(BigDecimal data) {
        if (data == null) return true;
        return data.compareTo(BigDecimal.ZERO) <= 0;
    }

    public static BigDecimal plus(BigDecimal first, BigDecimal second) {
        if (first == null || second == null) return null;
        return wipeLastZero2BigDecimal(first.add(second));
    }

    /**
     * Unlike plus, the sum keeps its scale: 1.50 + 1.50 gives 3.00 rather than 3.
     */
    public static BigDecimal plusKeepScale(BigDecimal first, BigDecimal second) {
        if (first == null || second == null) return null;
        return first.add(second);
    }

    public static BigDecimal plus(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) return null;
        return wipeLastZero2BigDecimal(fromString(first).add(fromString(second)));
    }

    public static BigDecimal subtract(BigDecimal first, BigDecimal second) {
        if (first == null || second == null) return null;
        return wipeLastZero2BigDecimal(first.subtract(second));
    }

    public static BigDecimal subtractKeepScale(BigDecimal first, BigDecimal second) {
        if (first == null || second == null) return null;
        return first.subtract(second);
    }

    public static BigDecimal subtract(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) return null;
        return wipeLastZero2BigDecimal(fromString(first).subtract(fromString(second)));
    }

    public static String multiply(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second))
            return "0";
        // Both strings are known non-empty here, so compare really parses them; a zero factor
        // short-circuits to "0".
        if (compare(first, "0") == 0 || compare(second, "0") == 0)
            return "0";
        BigDecimal b1 = new BigDecimal(first);
        BigDecimal b2 = new BigDecimal(second);
        // Rounds the product to a whole number: 2.5 × 3 = 7.5 becomes "8", and 0.4 × 1 becomes
        // "0". toPlainString keeps 2.50 × 4 = 10 from printing as "1E+1" after stripping.
        return b1.multiply(b2).setScale(0, roundingMode).stripTrailingZeros().toPlainString();
    }

    public static BigDecimal fromDouble(Double data) {
        if (data == null) return null;
        // Formatting with %s uses Double.toString, so 0.1 becomes BigDecimal 0.1 rather than the
        // long exact binary expansion that new BigDecimal(double) would give.
        return new BigDecimal(String.format("%s", data));
    }

    public static Double toDouble(BigDecimal data) {
        if (data == null) return null;
        return Double.parseDouble(data.toString());
    }

    public static BigDecimal fromFloat(Float data) {
        if (data == null) return null;
        return new BigDecimal(String.format("%s", data));
    }

    public static Float toFloat(BigDecimal data) {
        if (data == null) return null;
        return Float.parseFloat(String.format("%s", data));
    }

    public static BigDecimal fromString(String data) {
        if (data == null) return null;
        return wipeLastZero2BigDecimal(new BigDecimal(String.format("%s", data)));
    }

    public static String toString(BigDecimal data) {
        if (data == null) return null;
        return data.toPlainString();
    }

    public static int compare(BigDecimal b1, BigDecimal b2) {
        return b1.compareTo(b2);
    }

    public static int compare(String s1, String s2) {
        // A null or empty string on either side counts as equal and returns 0 without parsing.
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) return 0;
        return fromString(s1).compareTo(fromString(s2));
    }

    public static boolean compareThanZero(String s1) {
        if (TextUtils.isEmpty(s1)) {
            return false;
        }
        // True only for strictly positive values; "0.00" and negatives give false.
        int i = fromString(s1).compareTo(fromString("0"));
        if (i > 0) {
            return true;
        }
        return false;
    }

    public static String wipeLastZero(BigDecimal bigDecimal) {
        // Any zero, whatever its scale (0.00, 0E-5), prints as "0". Other values lose trailing
        // zeros and any exponent: 12.500 gives "12.5", and 1.2E+3 gives "1200".
        if (compare(bigDecimal, BigDecimal.ZERO) == 0)
            return BigDecimal.ZERO.toString();
        return bigDecimal.stripTrailingZeros().toPlainString();
    }

    public static BigDecimal wipeLastZero2BigDecimal(BigDecimal bigDecimal) {
        // Returns the shared ZERO constant for any zero, so 5.0 - 5.00 through subtract yields
        // ZERO with scale 0.
        if (compare(bigDecimal, BigDecimal.ZERO) == 0)
            return BigDecimal.ZERO;
        return bigDecimal.stripTrailingZeros();
    }

    public static String wipeLastZeroString(String data) {
        // Null or empty gives "0", but a non-numeric string still throws NumberFormatException
        // from the BigDecimal constructor.
        if (data == null || TextUtils.isEmpty(data)) return "0";
        BigDecimal bigDecimal = new BigDecimal(String.format("%s", data));
        if (compare(bigDecimal, BigDecimal.ZERO) == 0)
            return "0";
        return bigDecimal.stripTrailingZeros().toPlainString();
    }
}
