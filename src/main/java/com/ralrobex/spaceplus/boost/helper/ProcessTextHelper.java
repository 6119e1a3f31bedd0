/*
 * Builds the HTML line that shows a process's formatted memory size inside a font color tag, and
 * turns such HTML into styled text.
 */
package com.ralrobex.spaceplus.boost.helper;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.util.SizeFormatter;

/**
 * The line under an app's name: the memory it holds, highlighted.
 */
public class ProcessTextHelper {

    public static String buildDescription(Context context, ProcessModel model) {
        // The result is HTML, so it has to pass through toSpanned before display for the color to
        // show.
        return context.getString(R.string.boost_process_desc, "<font color='#FF5722'>" + SizeFormatter.formatSizeToString(model.getMemorySize()) + "</font>");
    }

    public static Spanned toSpanned(String html) {
        return Html.fromHtml(html);
    }
}
