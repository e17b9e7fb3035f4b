/*
 * Rounds through BigDecimal.valueOf, which starts from the double's shortest decimal text, so
 * 2.675 gives 2.68.
 */
package com.telvozo.pos.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumericUtils {

    /** Rounds to 2 decimals. */
    public static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
