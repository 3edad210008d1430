/*
 * A WebView that overlays a thin horizontal progress bar, driven by its own chrome client. The bar
 * is moved with each scroll so it stays at the visible top-left of the page. Both constructors set
 * up the bar and the client in the same way.
 */
package com.valtevio.rhsdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView{
    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The bar is 20 pixels high and as wide as its parent. It starts at position 0,0 in the
        // WebView's absolute layout coordinates.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20, 0, 0));
        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient());
    }

    public ProgressWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20, 0, 0));
        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Content scrolls inside the view, so the bar's position is moved to the new scroll offset
        // to keep it at the visible top. For example, scrolling to y=300 sets lp.y to 300.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * An inner, non-static class so it can reach progressBar. Passing a different client to
     * setWebChromeClient replaces this one, and the bar then stops updating.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden at 100 percent. A later load that reports less than 100 shows it
            // again before setting the value.
            if(newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if(progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
