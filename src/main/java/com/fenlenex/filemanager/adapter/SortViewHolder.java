/*
 * Caches one sort menu row's label and radio button, kept in the row's tag by SortMenuAdapter.
 */
package com.fenlenex.filemanager.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

class SortViewHolder{
    TextView label;
    RadioButton radio;
}
