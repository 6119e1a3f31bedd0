package com.fenlenex.filemanager.viewnew.ticker;

/**
 * The characters a number ticker rolls through.
 */
public class TickerChars {

    public static char[] getCharTable() {
        return "0123456789".toCharArray();
    }
}
