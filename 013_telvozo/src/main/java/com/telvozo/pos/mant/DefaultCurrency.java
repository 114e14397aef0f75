package com.telvozo.pos.mant;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The currency of the register (the rate that the "currencyrate" setting names) and the known
 * currencies by code, kept for the whole application.
 */
public class DefaultCurrency {

    private static CurrencyRateInfo currencyRateInfo;
    private static Map<String, CurrencyRateInfo> currencyList = new LinkedHashMap<>();

    private DefaultCurrency() {
    }

    public static CurrencyRateInfo getCurrencyRateInfo() {
        return currencyRateInfo;
    }

    public static void setCurrencyRateInfo(CurrencyRateInfo info) {
        currencyRateInfo = info;
    }

    public static Map<String, CurrencyRateInfo> getCurrencyList() {
        return currencyList;
    }

    public static void setCurrencyList(Map<String, CurrencyRateInfo> list) {
        currencyList = list == null ? new LinkedHashMap<String, CurrencyRateInfo>() : list;
    }
}
