/*
 * A WebView subclass with an application field that nothing here sets; the two-argument
 * constructor is the one used when the view is inflated from XML.
 */
package com.Jalletia.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.Jalletia.application.MainApplication;

/**
 * The WebView of the home and browse screens.
 */
public class CommonWebview extends WebView {
    public MainApplication application;

    public CommonWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
