package com.ralrobex.spaceplus.base.bean;

import java.io.Serializable;

/**
 * Base of the beans that servers' responses are read into.
 */
public class BaseBean implements Serializable {
}
