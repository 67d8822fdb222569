/*
 * Holds display data for one currency; the digits text is parsed, and a failed parse leaves digits
 * at 0.
 */
package com.welvevik.money.db;

public class CurrencyInfo {
    public String symbol;
    public String name;
    public int digits;

    public CurrencyInfo(String symbol, String digits, String name) {
        this.symbol = symbol;
        this.name = name;
        try {
            this.digits = Integer.parseInt(digits);
        } catch (Exception e) {
            // ignore
        }
    }
}
