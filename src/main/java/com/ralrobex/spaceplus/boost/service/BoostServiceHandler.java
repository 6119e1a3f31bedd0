package com.ralrobex.spaceplus.boost.service;

import android.content.Intent;

/**
 * The boost's share of SecularService's starts. The boost's work there is the lock-screen boost,
 * which the service's screen receiver runs (BoostScreenListener); no start of this program
 * carries a check type of the boost's (1-5 and 7 are the notifications', 6 the residue scan's,
 * -1 boot and install), so no type is acted on here.
 */
public class BoostServiceHandler {

    public static void handle(int checkType, Intent intent) {
    }
}
