/*
 * Gets the default-locale NumberFormat and, when it is a DecimalFormat, reads the decimal
 * separator from that format's symbols.
 */
package com.ralnoren.weather.widgets.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class NumberFormatHelper {
    public void initFormatter() {
        NumberFormat formatter = NumberFormat.getInstance();
        // NumberFormat.getInstance may return a subclass other than DecimalFormat, so the cast is
        // guarded by instanceof.
        if (formatter instanceof DecimalFormat) {
            DecimalFormat decimalFormat = (DecimalFormat) formatter;
            DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
            //读取当前区域的小数分隔符，结果未被使用
            char mDecimalSeparator = symbols.getDecimalSeparator();
        }
    }
}
