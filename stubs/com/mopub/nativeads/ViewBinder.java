// Stand-in for the outside MoPub SDK: which views of a layout show a native ad's parts (held, never built, by the app).
package com.mopub.nativeads;

public class ViewBinder {
}
