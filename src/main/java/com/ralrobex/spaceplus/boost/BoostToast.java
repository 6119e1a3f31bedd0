/*
 * A Toast with its own inflated layout, whose setText overloads write into that layout's TextView
 * rather than the default toast text.
 */
package com.ralrobex.spaceplus.boost;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class BoostToast extends Toast {

	private Context context;
	private final View view;

	public BoostToast(@NonNull Context context) {
		super(context);
		this.context =context;
		// Inflated without a parent, since a toast has no view hierarchy to attach to.
		view = LayoutInflater.from(context).inflate( R.layout.boost_toast_view, null);
		setView(view );
	}

	@Override
	public void setText(@StringRes int ResId) {
		setText(context.getText(ResId));
	}

	@Override
	public void setText(CharSequence charSequence) {
		// If the layout has no such view, the text is silently dropped.
		TextView txt = (TextView) view.findViewById(com.ralrobex.spaceplus.boost.R.id.tv_toast_content);
		if(txt != null){
			txt.setText(charSequence);
		}
	}
	public void showToast(){
		if( view != null){
			// The view is set in the constructor, so every call shows the toast with LENGTH_LONG.
			setDuration(Toast.LENGTH_LONG);
		}
		show();
	}
}
