package com.ralrobex.spaceplus.delegate;

import android.content.Context;
import android.os.Bundle;

/**
 * A module's handler: answers the module's int commands.
 */
public abstract class BaseDelegate {

    public abstract Bundle invoke(int command, Bundle args, Context context, Object... extras);
}
