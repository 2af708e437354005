/*
 * Holds the money formatting used for payment orders.
 */
package com.iflytek.domain.bean;

import com.iflytek.common.util.NumberUtils;

import java.math.BigDecimal;

public class PayOrder {
    /**
     * A fen amount as yuan text, e.g. "150" gives "1.5"; text that is not a number counts as 0.
     */
    public static String getYuan(String fen) {
        // valueOf(n, 2) treats n as hundredths, so 150 becomes 1.50 and stripTrailingZeros makes
        // it 1.5; for 1000 fen, stripping gives 1E+1 and toPlainString turns that back into "10".
        return BigDecimal.valueOf(NumberUtils.parseInt(fen), 2).stripTrailingZeros().toPlainString();
    }
}
