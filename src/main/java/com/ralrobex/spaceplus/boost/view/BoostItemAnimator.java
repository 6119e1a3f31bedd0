package com.ralrobex.spaceplus.boost.view;

import com.ralrobex.spaceplus.base.view.complete.SlideOutAnimator;

/**
 * The boost list's item animator: a stopped or ignored row slides out.
 */
public class BoostItemAnimator extends SlideOutAnimator {
}
