/*
 * Shows a web page by placing WebViewFragment in the content area and handing it the launch
 * intent's extras as its arguments.
 */
package com.welsatro.ad.sdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The ads' landing page: hosts WebViewFragment with this activity's extras (url, web_source).
 */
public class SWebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on the first creation.
        if (savedInstanceState == null) {
            WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
