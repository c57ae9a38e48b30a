package com.lorsalin.module_base.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.List;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * v1 / v2 with the given scale and BigDecimal rounding mode, trailing zeros dropped: "150000" / "10000"
     * gives "15", "123456" / "10000" at scale 2 rounding down gives "12.34".
     */
    public static String bigDecimalDivide(String v1, String v2, int scale, int roundingMode) {
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, roundingMode).stripTrailingZeros().toPlainString();
    }

    /**
     * Parses a JSON array into a list of clazz.
     */
    public static <T> List<T> stringToList(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String objectToJsonString(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getLocalFormatData() {
        return DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
    }
}
