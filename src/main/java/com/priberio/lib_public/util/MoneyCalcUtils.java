/*
 * Performs string-based money arithmetic on fen and yuan amounts. Each operand is parsed as a
 * BigDecimal, the result is rounded HALF_UP to a fixed scale, and a plain string is returned
 * without trailing zeros. Empty operands count as zero or short-circuit to "0", and zero and sign
 * checks go through AmountCalcUtils.compare. plusMore and subtractMore fold their arguments
 * through plus and subtract one at a time. The conversion helpers at the end keep BigDecimal
 * scale, unlike their AmountCalcUtils counterparts.
 */
package com.priberio.lib_public.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyCalcUtils {

    public static final int roundingScaleTwo = 2;
    public static final int roundingScaleSix = 6;
    /**
     * Default scale of four decimal places, used by plus, subtract, multiplyFen, div and divide.
     */
    private static int roundingScale = 4;
    private static RoundingMode roundingMode = RoundingMode.HALF_UP;

    public static boolean isNullOrLessZero(BigDecimal data) {
        if (data == null) return true;
        return data.compareTo(BigDecimal.ZERO) < 0;
    }

    public static boolean isNullOrLessOrEqualZero(BigDecimal data) {
        if (data == null) return true;
        return data.compareTo(BigDecimal.ZERO) <= 0;
    }

    public static String plusMore(String... args) {
        String total = "0";
        // Each argument is folded into a running total, so every partial sum is rounded to four
        // places. plusMore("1.2", null, "0.30") gives "1.2", then "1.2", then "1.5".
        for (String arg : args) {
            if (arg == null || TextUtils.equals("", arg)) arg = "0";
            total = plus(total, arg);
        }
        return total;
    }

    public static String plus(String first, String second) {
        if (TextUtils.isEmpty(first)) first = "0";
        if (TextUtils.isEmpty(second)) second = "0";
        BigDecimal b1 = new BigDecimal(first);
        BigDecimal b2 = new BigDecimal(second);
        // HALF_UP at four places turns 0.00005 + 0 into "0.0001". "100" + "0.00" gives "100"
        // rather than "1E+2".
        return b1.add(b2).setScale(roundingScale, roundingMode).stripTrailingZeros().toPlainString();
    }

    public static String subtractMore(String first, String... args) {
        // With no args, first comes back unchanged, even when it is null; otherwise a null or
        // empty first becomes "0" inside subtract.
        String result = first;
        for (String arg : args) {
            if (arg == null || TextUtils.equals("", arg)) arg = "0";
            result = subtract(result, arg);
        }
        return result;
    }

    public static String subtract(String first, String second) {
        if (TextUtils.isEmpty(first)) first = "0";
        if (TextUtils.isEmpty(second)) second = "0";
        BigDecimal b1 = new BigDecimal(first);
        BigDecimal b2 = new BigDecimal(second);
        BigDecimal bigDecimal = b1.subtract(b2).setScale(roundingScale, roundingMode);
        // A zero difference returns "0" directly, so "1.00" - "1" gives "0".
        if (AmountCalcUtils.compare(bigDecimal, BigDecimal.ZERO) == 0) return "0";
        return bigDecimal.stripTrailingZeros().toPlainString();
    }

    public static String multiplyFen(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second))
            return "0";
        // Only zero factors short-circuit here; negatives are multiplied, unlike in multiplyYuan
        // and multiplyTwo.
        if (AmountCalcUtils.compare(first, "0") == 0 || AmountCalcUtils.compare(second, "0") == 0)
            return "0";
        BigDecimal b1 = new BigDecimal(first);
        BigDecimal b2 = new BigDecimal(second);
        // Rounded to four places: 0.123456 × 1 gives "0.1235", and 12.345 × 100 gives "1234.5".
        return b1.multiply(b2).setScale(roundingScale, roundingMode).stripTrailingZeros().toPlainString();
    }

    /**
     * 相乘计算，输入值为分，输出为分
     */
    public static String multiplyFenReset(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second))
            return "0";
        // Non-positive operands give "0", so only two positive factors reach the product.
        if (AmountCalcUtils.compare(first, "0") <= 0 || AmountCalcUtils.compare(second, "0") <= 0)
            return "0";
        BigDecimal b1 = new BigDecimal(first);
        BigDecimal b2 = new BigDecimal(second);
        BigDecimal result = b1.multiply(b2);
        if (AmountCalcUtils.isZero(result)) {
            return result.stripTrailingZeros().toPlainString();
        } else if (AmountCalcUtils.compare(result, fromString("1")) >= 0) {
            return result.stripTrailingZeros().toPlainString();
        } else {
            return "1";
        }
    }

    /**
     * 相乘计算，输入值为元，输出为元
     */
    public static String multiplyYuan(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second))
            return "0";
        if (AmountCalcUtils.compare(first, "0") <= 0 || AmountCalcUtils.compare(second, "0") <= 0)
            return "0";
        BigDecimal b1 = new BigDecimal(first);
        BigDecimal b2 = new BigDecimal(second);
        // Six-place HALF_UP: 0.1234567 × 1 gives "0.123457".
        return b1.multiply(b2).setScale(roundingScaleSix, roundingMode).stripTrailingZeros().toPlainString();
    }

    public static String multiplyTwo(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second))
            return "0";
        if (AmountCalcUtils.compare(first, "0") <= 0 || AmountCalcUtils.compare(second, "0") <= 0)
            return "0";
        BigDecimal b1 = new BigDecimal(first);
        BigDecimal b2 = new BigDecimal(second);
        // Two-place HALF_UP: 1.005 × 1 gives "1.01".
        return b1.multiply(b2).setScale(roundingScaleTwo, roundingMode).stripTrailingZeros().toPlainString();
    }

    /**
     * 分转化为元
     */
    public static String Fen2Yuan(String fen) {
        if (TextUtils.isEmpty(fen)) return "0";
        // Goes through div at four places: 12345 fen becomes "123.45", 1 fen becomes "0.01", and
        // zero becomes "0".
        String result = div(fen, "100");
        return result;
    }

    /**
     * 元转化为分
     */
    public static String Yuan2Fen(String yuan) {
        // Non-positive yuan becomes "0". Otherwise the amount is multiplied by 100 at four places,
        // so "12.3456" gives "1234.56".
        if (TextUtils.isEmpty(yuan) || AmountCalcUtils.compare(yuan, "0") <= 0) {
            return "0";
        } else {
            String result = multiplyFen(yuan, "100");
            return result;
        }
    }

    public static String div(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second))
            return "0";
        // A zero divisor returns "0" instead of letting BigDecimal throw ArithmeticException; a
        // zero dividend also returns "0".
        if (AmountCalcUtils.compare(first, "0") == 0 || AmountCalcUtils.compare(second, "0") == 0)
            return "0";
        BigDecimal b1 = new BigDecimal(first);
        BigDecimal b2 = new BigDecimal(second);
        // Rounded to four places, so 1 / 3 gives "0.3333".
        return b1.divide(b2, roundingScale, roundingMode).stripTrailingZeros().toPlainString();
    }

    public static BigDecimal divide(BigDecimal first, BigDecimal second) {
        if (first == null || second == null) return null;
        // Keeps the four-place scale without stripping, so 1 / 4 gives 0.2500. A zero divisor
        // throws ArithmeticException.
        return first.divide(second, roundingScale, roundingMode);
    }

    public static BigDecimal fromDouble(Double data) {
        if (data == null) return null;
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
        // Unlike AmountCalcUtils.fromString, keeps the parsed scale: "1.50" stays 1.50.
        return new BigDecimal(String.format("%s", data));
    }

    public static String toString(BigDecimal data) {
        if (data == null) return null;
        // toString can use exponent form, so 1E+3 prints as "1E+3", where toPlainString would give
        // "1000".
        return data.toString();
    }
}
