/*
 * Sends short toasts from a fixed context; showText and showResource share one lazily created
 * Toast. The first call creates it with the given text, and later calls swap the text in place and
 * show it again.
 */
package com.velvatra.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Reuses a single Toast, so a new text replaces the one shown.
 *
 */
public class Toaster {

    private final Context context;
    private Toast toast;
    public Toaster(Context context){
        this.context = context;
    }


    public void showText(String text)
    {
        if(toast==null){
            toast= Toast.makeText(context,text,Toast.LENGTH_SHORT);
        }else{
            toast.setText(text);
        }
        toast.show();
    }
    public void showResource(int resId){
        if(toast==null){
            toast= Toast.makeText(context,resId,Toast.LENGTH_SHORT);
        }else{
            // setText(int) resolves the string through the toast's own context.
            toast.setText(resId);
        }
        toast.show();
    }
}
