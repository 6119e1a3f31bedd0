package com.ralrobex.spaceplus.boost.engine.process;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.List;

/**
 * The processes a boost request stops for one scan type.
 */
public class BoostProcessBundle {
    public List<ProcessModel> processes;
}
