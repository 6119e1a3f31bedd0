package com.fenlenex.filemanager.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.ralrobex.spaceplus.base.BaseActivity;

/**
 * Shows the page the "URL" extra names: the privacy policy or the terms of use, shipped in the
 * app's assets.
 */
public class FilesPrivacyPolicyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
