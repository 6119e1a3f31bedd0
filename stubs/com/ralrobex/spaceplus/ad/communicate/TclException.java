// Stand-in for the vendor app link's error: thrown when the vendor app can't be told.
package com.ralrobex.spaceplus.ad.communicate;

public class TclException extends Exception {

    public TclException(String message) {
        super(message);
    }
}
