package com.veltaren.android.util;

import android.webkit.WebViewClient;

// WebViewClient's own shouldOverrideUrlLoading lets the WebView load each link itself.
public class GenericWebViewClient extends WebViewClient {
}
