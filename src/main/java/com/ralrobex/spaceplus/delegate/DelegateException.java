package com.ralrobex.spaceplus.delegate;

/**
 * A module call that could not be served, such as a call to a module nobody registered.
 */
public class DelegateException extends RuntimeException {

    public DelegateException(String message) {
        super(message);
    }
}
