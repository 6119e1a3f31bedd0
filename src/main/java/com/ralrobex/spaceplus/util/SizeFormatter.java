/*
 * Turns byte counts into display strings. formatSizeWithSpace and formatSizeNoSpace use 1024-based
 * thresholds, BigDecimal rounding and fixed English unit suffixes. splitSize, formatSizeToString
 * and formatSizeWithPattern take their units from string resources, and splitSize switches units
 * at 1000 rather than 1024. Unit strings and shared decimal formats are set up once in the static
 * initializer, which needs SpaceApplication.getInstance() to be ready when the class first loads.
 */
package com.ralrobex.spaceplus.util;

import com.ralrobex.base.R;
import com.ralrobex.spaceplus.app.SpaceApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SizeFormatter {

    /**
     * This output array and buffer are shared by formatSizeToString, which guards access by
     * locking sizeParts.
     */
    static String[] sizeParts = new String[2];
    static StringBuffer sizeBuffer = new StringBuffer();

    static DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0");
    static DecimalFormat wholeFormat;

    //保留两位小数
    static DecimalFormat twoDecimalFormat;


    static DecimalFormat englishFormat;

    static {
        // getDecimalFormatSymbols returns a copy, so the '.' separator takes effect only once it
        // is set back. wholeFormat and twoDecimalFormat reuse this same prepared copy, so all
        // three formats print '.' whatever the locale.
        DecimalFormatSymbols decimalFormatSymbols = oneDecimalFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        oneDecimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        wholeFormat = new DecimalFormat("#0");
        wholeFormat.getDecimalFormatSymbols().setDecimalSeparator('.');
        wholeFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        twoDecimalFormat = new DecimalFormat("#0.00");
        twoDecimalFormat.getDecimalFormatSymbols().setDecimalSeparator('.');
        twoDecimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        // Built with English symbols, so formatSizeToMb output such as "1.50" never takes a
        // locale's comma or digits.
        englishFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.ENGLISH));
        DecimalFormatSymbols decimalFormatSymbols1 = englishFormat.getDecimalFormatSymbols();
        decimalFormatSymbols1.setDecimalSeparator('.');
        englishFormat.setDecimalFormatSymbols(decimalFormatSymbols1);

        // These units are loaded once at class initialization, so changing the app language later
        // does not update them.
        unitMb = SpaceApplication.getInstance().getString(R.string.unit_MB);
        unitKb = SpaceApplication.getInstance().getString(R.string.unit_KB);
        unitGb = SpaceApplication.getInstance().getString(R.string.unit_GB);
        unitB = SpaceApplication.getInstance().getString(R.string.unit_B);

    }

    static String unitMb;
    static String unitKb;
    static String unitGb;
    static String unitB;

    //包含空格
    //返回如"1.30 GB"，保留的小数位数由参数控制
    public static String formatSizeWithSpace(long sizeB, int digitNum) {

        // Negative sizes give "", 1 to 1023 bytes give "< 1 KB", and 0 gives "0 KB". For example,
        // 1572864 bytes with digitNum 2 is 1.5 MB, printed as "1.50 MB".
        if (sizeB < 0) {
            return "";
        } else if (sizeB >= (1024 * 1024 * 1024)) { //GB 1024^3
            // 1024 * 1024 * 1024 is 1073741824, which is still within int range. sizeB * 1d makes
            // the division happen in double.
            return String.format("%s GB", new BigDecimal((sizeB * 1d) / (1024 * 1024 * 1024)).setScale(digitNum, BigDecimal.ROUND_HALF_UP).toString());
        } else if (sizeB >= (1024 * 1024)) {//MB 1024^2
            return String.format("%s MB", new BigDecimal((sizeB * 1d) / (1024 * 1024)).setScale(digitNum, BigDecimal.ROUND_HALF_UP).toString());
        } else if (sizeB >= 1024) {//kb
            return String.format("%s KB", new BigDecimal((sizeB * 1d) / 1024).setScale(digitNum, BigDecimal.ROUND_HALF_UP).toString());
        } else if (sizeB != 0) {
            return "< 1 KB";
        }

        return "0 KB";
    }

    //不包含空格
    //返回如"1.30GB"，保留的小数位数由参数控制
    public static String formatSizeNoSpace(long size, int digitNum) {
        if (size < 0) {
            return "";
        } else if (size >= (1024 * 1024 * 1024)) {//GB 1024^3
            return String.format("%sGB", new BigDecimal((size * 1d) / (1024 * 1024 * 1024)).setScale(digitNum, BigDecimal.ROUND_HALF_UP).toString());
        } else if (size >= (1024 * 1024)) {//MB 1024^2
            return String.format("%sMB", new BigDecimal((size * 1d) / (1024 * 1024)).setScale(digitNum, BigDecimal.ROUND_HALF_UP).toString());
        } else if (size >= 1024) {  //KB

            return String.format("%sKB", new BigDecimal((size * 1d) / 1024).setScale(digitNum, BigDecimal.ROUND_HALF_UP).toString());
        } else if (size != 0) {  //小于1KB
            return "< 1KB";
        }
        return "0KB";
    }

    //返回多少M 为单位  不包括单位
    public static String formatSizeToMb(long size) {
        if (size <= 0) {
            return "0";
        }

        // For example, 1572864 bytes divides to 1.5 and is formatted as "1.50"; no unit is
        // appended.
        float fMb = (float) (size / (1024d * 1024d));
        String outMb = englishFormat.format(fMb);

        //稍过滤一下
        outMb = outMb.replaceAll("-", "");

        return outMb;
    }

    public static String formatSizeTwoDecimals(long sizeB) {

        return formatSizeWithPattern(sizeB, "#0.00");
    }

    //返回保留一位小数的格式化的  K M G
    public static String formatSizeOneDecimal(long sizeB) {
        return formatSizeWithPattern(sizeB, "#0.0");
    }

    public static String formatSizeToString(long size) {
        synchronized (sizeParts) {
            // splitSize fills both slots, number first and then unit, which are joined with no
            // space, such as "1.43" followed by the MB unit.
            splitSize(size, sizeParts);
            sizeBuffer.setLength(0);
            return sizeBuffer.append(sizeParts[0]).append(sizeParts[1]).toString();
        }
    }

    public static void splitSize(long size, String[] sizeParts) {
        float sizeStr;
        // Units step at 1000 but divide by 1024, so 1000 bytes shows as 0.98 KB. Sizes of 100 to
        // 999 bytes also show in KB, so 500 bytes shows as 0.49.
        if (size >= 1000) {
            sizeParts[1] = unitKb;
            sizeStr = (float) (size / 1024.0);

            if (sizeStr >= 1000) {
                sizeParts[1] = unitMb;
                sizeStr /= 1024;
            }

            if (sizeStr >= 1000) {
                sizeParts[1] = unitGb;
                sizeStr /= 1024;
            }
        } else if (size >= (100)) {
            sizeStr = (float) (size / 1024.0);
            sizeParts[1] = unitKb;
        } else {
            sizeStr = size;
            sizeParts[1] = unitB;
        }

        // Values above 100 keep two decimals, values above 10 up to 100 keep one, and the rest
        // keep two. String.format uses the default locale, so the separator may be a comma. For
        // example, 1500000 bytes is 1464.84 KB, then 1.43 MB, printed as "1.43".
        if (sizeStr > 100) {
            sizeParts[0] = String.format("%.2f", sizeStr);
        } else if (sizeStr > 10) {
            sizeParts[0] = String.format("%.1f", sizeStr);
        } else {
            sizeParts[0] = String.format("%.2f", sizeStr);
        }
    }

    public static String formatSizeWithPattern(long size, String pattern) {
        float sizeStr;
        String sizeUnit = null;

        // Units switch at 1024 here. Sizes below 1024 stay in bytes and get the unit_B string.
        if (size >= 1024) {
            sizeUnit = SpaceApplication.getInstance().getString(R.string.unit_KB);
            sizeStr = (float) (size / 1024.0);

            if (sizeStr >= 1024) {
                sizeUnit = SpaceApplication.getInstance().getString(R.string.unit_MB);
                sizeStr /= 1024;
            }

            if (sizeStr >= 1024) {
                sizeUnit = SpaceApplication.getInstance().getString(R.string.unit_GB);
                sizeStr /= 1024;
            }
        } else {
            sizeStr = size;
        }

        // A new DecimalFormat is built on each call from the caller's pattern with default-locale
        // symbols, not from the shared formats that force '.'.
        DecimalFormat df = new DecimalFormat(pattern);
        StringBuilder sizeBuffer = new StringBuilder(df.format(sizeStr));
        if (sizeUnit != null) {
            sizeBuffer.append(sizeUnit);
        } else {
            sizeBuffer.append(SpaceApplication.getInstance().getString(R.string.unit_B));
        }

        return sizeBuffer.toString();
    }

}
