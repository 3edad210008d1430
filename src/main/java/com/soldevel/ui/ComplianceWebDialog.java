/*
 * Shows a web page inside a full-screen dialog with a title, back button, retry button and SSL
 * warning panel, and switches which of these is visible as a load succeeds, fails or hits a
 * certificate error. The constructor builds the views and configures WebSettings, but it does not
 * load anything; show starts the first load, and the retry and continue buttons reload the same
 * stored url. loadFailed and sslHandler are shared between onClick and the inner WebViewClient:
 * the client sets them when an error occurs, and onPageFinished reads loadFailed so that a failed
 * page is not revealed. Closing through dismiss or cancel calls the CloseListener first.
 */
package com.soldevel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.soldevel.rhsdk.R;

import ad.strategy.cache.AdLogger;

public class ComplianceWebDialog extends Dialog implements View.OnClickListener{
    private static final String logTag = "ConfirmDialogWebView";
    private TextView titleView;
    private TextView backButton;
    private ProgressBar progressBar;
    private Button retryButton;
    private RelativeLayout sslTipLayout;
    private TextView sslCancelView;
    private TextView sslConfirmView;

    private WebView webView;                            //WebView
    /**
     * Kept from onReceivedSslError until the user picks cancel or continue, then cleared so each
     * handler is answered only once.
     */
    private SslErrorHandler sslHandler;                 //证书错误处理
    private boolean loadFailed = false;                 //加载失败标志
    private CloseListener closeListener;                //关闭监听
    private String url;

    /**
     * The url is only stored here; loading waits until show, so constructing the dialog does not
     * touch the network.
     */
    public ComplianceWebDialog(Activity activity,String url, String title, CloseListener listener) {
        super(activity, android.R.style.Theme_NoTitleBar);
        this.closeListener = listener;
        this.url = url;

        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_native_compliance);
        //返回按钮
        backButton = (TextView)findViewById(R.id.compliance_web_back_bn);
        backButton.setOnClickListener(this);
        //标题
        titleView = (TextView)findViewById(R.id.compliance_web_title_tv);
        titleView.setText(title);
        //重试按钮
        retryButton = (Button)findViewById(R.id.compliance_web_retry);
        retryButton.setOnClickListener(this);

        // ssl提示布局
        sslTipLayout = (RelativeLayout) findViewById(R.id.ssl_tip_rl);
        // ssl取消按钮
        sslCancelView = (TextView) findViewById(R.id.ssl_cancel_tv);
        sslCancelView.setOnClickListener(this);
        // ssl继续浏览按钮
        sslConfirmView = (TextView) findViewById(R.id.ssl_confirm_tv);
        sslConfirmView.setOnClickListener(this);

        progressBar = (ProgressBar)findViewById(R.id.compliance_progress_bar);

        // 获取并配置WebView
        webView = (WebView) findViewById(R.id.compliance_web_content);
        // Called before the client is set; a null activity skips every setting below and leaves
        // the WebView defaults in place.
        configureWebSettings(activity);

        //设置WebView客户端
        webView.setWebViewClient(new ComplianceWebViewClient());
    }

    /**
     * WebView配置
     * @param context 上下文
     */
    private void configureWebSettings(Context context) {
        if (context == null) {
            return;
        }

        // 设置WebView属性
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        // 设置数据库路径
        settings.setDatabasePath(context.getApplicationContext().getDir(decrypt_string.decrypt(new int[]{60010, 14, 11, 30, 11, 8, 11, 25, 15}), 0).getPath());
        // 默认缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);

        // 安全设置

        // 禁用密码保存
        settings.setSavePassword(false);
        // 禁止访问文件
        settings.setAllowFileAccess(false);
        // 对于API 16及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 禁止文件URL访问其他文件
            settings.setAllowFileAccessFromFileURLs(false);
            // 禁止文件URL访问任意来源
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许第三方Cookies
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            // 禁止混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 阻止内容访问
        settings.setAllowContentAccess(false);
    }

    /**
     * 启动页面加载
     * @param url url
     */
    private void loadPage(String url) {
        // The spinner shows while the WebView is hidden with INVISIBLE, which keeps its layout
        // space, until onPageFinished reveals it.
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
        webView.loadUrl(url);
        // Reset after loadUrl is queued; WebView callbacks arrive later on the UI thread, so an
        // error from this load still sets the flag back to true.
        loadFailed = false;
    }

    /**
     * 关闭对话框
     */
    @Override
    public void cancel() {
        // The base cancel calls dismiss, which runs onClose before the base dismiss.
        super.cancel();
    }

    /**
     * The listener runs before the dialog closes on every path that reaches here: the back button,
     * SSL cancel, and, through cancel, an outside touch or the back key.
     */
    @Override
    public void dismiss() {
        if (closeListener != null) {
            closeListener.onClose();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            dismiss();
        } else if (v == retryButton) {
            // Retry reloads the stored url rather than the failing one, and the button reappears
            // only if the new load reports an error again.
            retryButton.setVisibility(View.INVISIBLE);
            loadPage(this.url);
        } else if (v == sslCancelView) {
            // The pending handler is answered once and then cleared; the dialog closes whether or
            // not a handler was waiting.
            if (sslHandler != null) {
                sslHandler.cancel();
                sslHandler = null;
            }
            dismiss();
        } else if (v == sslConfirmView) {
            // After the pending load is allowed to proceed, the panel is hidden and loadPage
            // restarts the stored url, so the spinner shows again.
            if (sslHandler != null) {
                sslHandler.proceed();
                sslHandler = null;
            }
            sslTipLayout.setVisibility(View.INVISIBLE);
            loadPage(this.url);
        }
    }

    /**
     * 显示对话框
     */
    @Override
    public void show() {
        // super.show runs first so the views are attached before loading begins; each show reloads
        // the page from scratch.
        super.show();
        loadPage(this.url);
    }

    public interface CloseListener{
        public void onClose();
    }

    /**
     * An inner, non-static class, so its callbacks can change the dialog's views and its
     * loadFailed and sslHandler fields directly.
     */
    class ComplianceWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 加载失败后触发的onPageFinished回调，不处理
            if (loadFailed) {
                return;
            }

            // 页面加载完成
            progressBar.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            sslTipLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Logs the error code, description and failing url, putting a fixed string in place of
            // either value when it is null.
            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{45476, 203, 202, 246, 193, 199, 193, 205, 210, 193, 192, 225, 214, 214, 203, 214, 158, 193, 214, 214, 203, 214, 231, 203, 192, 193, 153}) + errorCode + decrypt_string.decrypt(new int[]{61639, 235, 163, 162, 180, 164, 181, 174, 183, 179, 174, 168, 169, 250}) + (description == null ? decrypt_string.decrypt(new int[]{42618, 20, 15, 22, 22}) : description) + decrypt_string.decrypt(new int[]{11962, 150, 220, 219, 211, 214, 211, 212, 221, 239, 200, 214, 135}) + (failingUrl == null ? decrypt_string.decrypt(new int[]{42618, 20, 15, 22, 22}) : failingUrl));
            // 页面加载失败，显示重试按钮
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            // After a failure, retry is the only control shown besides back; tapping it clears
            // this state through loadPage.
            retryButton.setVisibility(View.VISIBLE);
            sslTipLayout.setVisibility(View.GONE);
            loadFailed = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{64177, 222, 223, 227, 212, 210, 212, 216, 199, 212, 213, 226, 194, 221, 244, 195, 195, 222, 195, 139, 212, 195, 195, 222, 195, 140}) + (error == null ? decrypt_string.decrypt(new int[]{1884, 50, 41, 48, 48}) : error.toString()));
            // 页面加载证书错误，显示SSL提示布局
            sslTipLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            // Stored so the SSL panel buttons can answer it later; setting loadFailed keeps
            // onPageFinished from showing the page while the user decides.
            sslHandler = handler;
            loadFailed = true;
        }
    }
}
