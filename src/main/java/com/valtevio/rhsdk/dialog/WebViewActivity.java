/*
 * Shows a web page in a full-screen activity: a top bar holding one button above a
 * ProgressWebView. onCreate runs a fixed order: create the WebView, buildLayout, configureWebView,
 * then loadContent, which picks what to show from the launching intent's extras. The WebViewClient
 * sends some URLs to external apps, opens intent-style links as Android intents, and loads every
 * other URL in place with an extra request header. A loading dialog is shown on each page start
 * and closed on page finish or after a timeout. A JsBridge object lets page scripts start a
 * payment handler found by reflection, or close this activity.
 */
package com.valtevio.rhsdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.netsdk.SdkLogger;
import com.valtevio.rhsdk.report.callback.PayCallback;
import com.valtevio.rhsdk.util.ResourceHelper;
import com.valtevio.rhsdk.display.ScreenMetrics;
import com.valtevio.rhsdk.webview.ProgressWebView;
import com.valtevio.ydtxcore.thread.ThreadManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends Activity implements android.view.View.OnClickListener {
	
	/**
	 * Intent mode values read by getMode; MODE_URL loads the url extra, MODE_UNSUPPORTED shows
	 * nothing, and any other value, including the default 0, shows a toast.
	 */
	public static final int MODE_UNSUPPORTED = 10002;
	public static final int MODE_URL = 10001;
	/**
	 * Static, so one callback is shared by every instance and outlives the activity; it is only
	 * stored and returned here, through setCallback and getCallback.
	 */
	static PayCallback callback;

	/**
	 * Created in configureWebView before the WebViewClient is set, so the client's page callbacks
	 * always find it non-null.
	 */
	LoadingDialog pageHelper;
	
	/**
	 * Created in onCreate before buildLayout, which adds it to the layout; adjustWebViewHeight and
	 * configureWebView both need that done first.
	 */
	ProgressWebView webView;
	
	/**
	 * Builds a vertical column: a full-width, wrap-height top bar with a right-aligned button,
	 * then the WebView, and sets it as the content view.
	 */
	private void buildLayout() {
		LinearLayout main = new LinearLayout(getApplicationContext());
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; orientation 1 is VERTICAL, so the WebView
		// sits below the bar.
		main.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
		main.setOrientation(1);

		RelativeLayout topPanel = new RelativeLayout(getApplicationContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
		
		RelativeLayout btnPanel = new RelativeLayout(getApplicationContext());
		RelativeLayout.LayoutParams btnPrs = new RelativeLayout.LayoutParams(-2, -2);
		
		Button btn = new Button(getApplicationContext());
		btn.setText(decrypt_string.decrypt(new int[]{11994, 211, 106766, 96260, 82146, 85205, 211}));
		btn.setTextSize(16.0f);
		btn.setTextColor(Color.WHITE);
		// Clicks go to this activity's onClick.
		btn.setOnClickListener(this);
		btn.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{13955, 160, 186, 186, 186, 186, 186, 186})));
		btn.setId(0x26);
		btnPrs.setMargins(5, 5, 5, 5);
		// Rule 11 is ALIGN_PARENT_RIGHT, pinning the button panel to the right edge of the bar.
		btnPrs.addRule(11);
		btnPanel.setLayoutParams(btnPrs);
		btnPanel.addView(btn);
		
		topPanel.setLayoutParams(params);
		topPanel.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{55611, 24, 13, 13, 13, 13, 13, 13})));
		topPanel.addView(btnPanel);
		
		main.addView(topPanel);
		main.addView(webView);
		
		main.setBackgroundColor(Color.WHITE);
		setContentView(main);
		// Must run after main.addView(webView): the LinearLayout gives the WebView its
		// LinearLayout.LayoutParams there, and adjustWebViewHeight casts to that type.
		adjustWebViewHeight();
	}
	
	public static void setCallback(PayCallback _callback) {
		callback = _callback;
	}
	
	
	/**
	 * Mode 10001 loads the URL; 10002 does nothing; any other mode only shows a toast and the page
	 * stays blank.
	 */
	private void loadContent() {
		if(getMode() == MODE_URL) {
			// Needs the url extra to be present, since a missing extra gives null and trim then
			// throws.
			webView.loadUrl(getUrl().trim());
			
		}else if (getMode() != MODE_UNSUPPORTED) {
			ResourceHelper.showToast(getApplicationContext(), decrypt_string.decrypt(new int[]{57512, 99192, 104850, 73650, 99719, 110192, 110930, 95665, 132, 93023, 111458, 99678, 90364, 105555, 104016, 111067, 113418, 100261, 110098, 111856}));
			
		}
	}
	
	
	private String getUrl() {
		return getIntent().getStringExtra(decrypt_string.decrypt(new int[]{54557, 104, 111, 113, 80, 78, 89, 86}));
	}
	
	/**
	 * Missing mode extra reads as 0, which takes the toast branch in loadContent.
	 */
	private Integer getMode() {
		return getIntent().getIntExtra(decrypt_string.decrypt(new int[]{8976, 100, 105, 96, 117}), 0);
	}
	
	public static PayCallback getCallback() {
		return callback;
	}
	
	/**
	 * Sets the WebView height to the height reported by ScreenMetrics for the SDK's registered
	 * activity, not for this one.
	 */
	private void adjustWebViewHeight() {
		ScreenMetrics metrics = ScreenMetrics.getInstance(RhSdkManager.getInstance().getActivityInstance());
		int height = metrics.getHeight();
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)webView.getLayoutParams();
		params.height = height;
		webView.setLayoutParams(params);
	}
	
	/**
	 * Sets WebView behaviour, a download handler, the JS bridge and the navigation client; it runs
	 * after buildLayout, so it can change the WebView's layout params.
	 */
	@SuppressLint(value = {"SetJavaScriptEnabled","NewApi"})
	private void configureWebView() {
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		
		int textSize = 100;
		webView.getSettings().setTextZoom(textSize);
		
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName(decrypt_string.decrypt(new int[]{28905, 188, 189, 175, 196, 209}));//设置默认的文本编码名称
		webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。
		webView.getSettings().setLoadWithOverviewMode(true);
		// LOAD_NO_CACHE makes every load go to the network.
		webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		webView.setVerticalScrollBarEnabled(false);//取消显示垂直滚动条 
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setDomStorageEnabled(true);
		
		// Hands each download URL to another activity through an intent built with a decrypted
		// action string; any failure, such as no matching activity, is swallowed and nothing is
		// shown.
		webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				try {
				Uri downloadUri = Uri.parse(url);
				Intent downloadIntent = new Intent(decrypt_string.decrypt(new int[]{62212, 101, 106, 96, 118, 107, 109, 96, 42, 109, 106, 112, 97, 106, 112, 42, 101, 103, 112, 109, 107, 106, 42, 82, 77, 65, 83}), downloadUri);
				WebViewActivity.this.startActivity(downloadIntent);
				}catch (Exception ex) {
				}
			}
		});
		
		// Page scripts reach the bridge under a decrypted name; the bridge holds the SDK manager's
		// activity, not this one.
		webView.addJavascriptInterface(new JsBridge(RhSdkManager.getInstance().getActivityInstance()), decrypt_string.decrypt(new int[]{25543, 141, 166, 177, 166, 180, 164, 181, 174, 183, 179}));
		// Reads the display height in pixels and, since this runs after buildLayout, replaces the
		// height adjustWebViewHeight set.
		int screenWidth = getResources().getDisplayMetrics().heightPixels;
		LinearLayout.LayoutParams webParams = (LinearLayout.LayoutParams)webView.getLayoutParams();
		webParams.height = screenWidth;
		webView.setLayoutParams(webParams);
		
		SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{16801, 140, 140, 140, 140, 140, 140, 140, 140, 140, 140, 140, 140, 140, 207, 196, 214, 129, 227, 192, 210, 196, 231, 212, 207, 194, 213, 200, 206, 207, 137, 136, 140, 140, 140, 140, 140, 140, 140, 140, 140, 140, 140, 140, 140, 140}));
		
		// Created before setWebViewClient below, so the callbacks that read it can run only once
		// it exists.
		pageHelper = new LoadingDialog();
		
		webView.setWebViewClient(new WebViewClient() { 
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
				SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{55209, 132, 132, 132, 132, 132, 132, 132, 132, 132, 132, 132, 132, 132, 198, 199, 249, 200, 206, 204, 239, 192, 199, 192, 218, 193, 204, 205, 129, 128, 132, 132, 132, 132, 132, 132, 132, 132, 132, 132, 132, 132, 132, 132}) + pageHelper);
				// Exceptions from logging or cancelling are printed and ignored, so a failure here
				// never stops the page.
				pageHelper.cancelProgress(WebViewActivity.this);
				}catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				try {
				super.onPageStarted(view, url, favicon);
				SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{60608, 237, 237, 237, 237, 237, 237, 237, 237, 237, 237, 237, 237, 237, 175, 174, 144, 161, 167, 165, 147, 180, 161, 178, 180, 165, 164, 232, 233, 237, 237, 237, 237, 237, 237, 237, 237, 237, 237, 237, 237, 237, 237, 237}) + pageHelper);
				// Every page start, including each redirect, shows the dialog and posts its own
				// 6000 ms timeout, so one load can queue several cancels on the main handler.
				pageHelper.showProgress(WebViewActivity.this, decrypt_string.decrypt(new int[]{38652, 115798, 115815, 115804, 72065, 121041, 112346}));
				
				// close the loading dialog after 6 seconds even if the page has not finished
				ThreadManager.getProvider().getMainHandler().postDelayed(() -> finishLoading(), 6 * 1000);
				}catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// Runs on the main handler when the timeout fires; it cancels the dialog whether or
			// not the page has finished.
			private void finishLoading() {
				SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{20196, 134, 133, 151, 129, 162, 145, 138, 135, 144, 141, 139, 138, 115007, 69698, 75426, 72140, 71038, 76562, 71820, 65976, 80844, 65775, 115007, 116392, 120948, 117547}));
				pageHelper.cancelProgress(WebViewActivity.this);

			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// The four decrypted prefixes and ReportConfig.SDK_TAG decide which URLs leave the
				// WebView; a URL matching none goes on to the intent check.
				final String STARTHEAD1 = decrypt_string.decrypt(new int[]{51033, 45, 60, 53, 99});
				final String STARTHEAD2 = decrypt_string.decrypt(new int[]{58244, 229, 232, 237, 244, 229, 253, 247, 190});
				final String STARTHEAD3 = decrypt_string.decrypt(new int[]{47146, 95, 90, 93, 88, 90, 16});
				final String STARTHEAD4 = decrypt_string.decrypt(new int[]{10594, 21, 7, 11, 26, 11, 12, 88, 77, 77});
				final String STARTHEAD_RHSDK = com.valtevio.rhsdk.config.ReportConfig.SDK_TAG;
				String url = request.getUrl().toString();
				
				try {
					// Matched URLs are opened with ACTION_VIEW and the URL as data; if no activity
					// can take it, a toast is shown, and true is still returned so the WebView
					// never loads it.
					if(url.startsWith(STARTHEAD1) 
						|| url.startsWith(STARTHEAD2)
						|| url.startsWith(STARTHEAD3) || url.startsWith(STARTHEAD_RHSDK)
						|| url.startsWith(STARTHEAD4)
						) {
						 // hand these schemes to an external application
						 String ACTION_VIEW = decrypt_string.decrypt(new int[]{45181, 28, 19, 25, 15, 18, 20, 25, 83, 20, 19, 9, 24, 19, 9, 83, 28, 30, 9, 20, 18, 19, 83, 43, 52, 56, 42});
						 try {
							Intent intent = new Intent(ACTION_VIEW);
							intent.setData(Uri.parse(url));
							startActivity(intent);
						} catch (Exception e) {
							ResourceHelper.showToast(WebViewActivity.this, decrypt_string.decrypt(new int[]{15162, 110797, 92786, 90291, 111615, 90264, 88333, 82389, 123, 74, 74, 94004, 92855, 89621, 95714, 115771}));
						}
				        return true;
				      } else if (isIntentUrl(url)){
						        // Intent-style links are parsed with URI_INTENT_SCHEME and given
						        // an extra category; if parsing or launching throws, control falls
						        // through and the URL is loaded in place.
						        try{
						        	Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						        	intent.addCategory(decrypt_string.decrypt(new int[]{36319, 190, 177, 187, 173, 176, 182, 187, 241, 182, 177, 171, 186, 177, 171, 241, 188, 190, 171, 186, 184, 176, 173, 166, 241, 157, 141, 144, 136, 140, 158, 157, 147, 154}));
						        	// Clearing component and selector leaves only action, data and
						        	// categories to pick the target activity, so the link cannot
						        	// name a specific class.
						        	intent.setComponent(null);
						        	intent.setSelector(null);
								     startActivity(intent); 
								     return true;
						        }catch(Exception e){
						        	e.printStackTrace();
						        }
						    }
						    // load everything else in this WebView with an extra request header
						    Map<String , String > extraHeaders = new HashMap<String , String>();
							// Every URL that reaches here is loaded by hand with one extra header;
							// returning true stops the WebView from also loading it without the
							// header.
							extraHeaders.put(decrypt_string.decrypt(new int[]{52317, 15, 56, 59, 56, 47, 56, 47}), decrypt_string.decrypt(new int[]{57081, 145, 141, 141, 137, 138, 195, 214, 214, 142, 142, 142, 215, 138, 131, 128, 157, 141, 129, 215, 154, 150, 148, 214, 144, 151, 157, 156, 129, 215, 145, 141, 148, 149}));
							view.loadUrl(url , extraHeaders);
		                    return true;
				}catch (Exception ex) {
					ex.printStackTrace();
				}
				// Reached only when an exception escapes the try, which hands the URL back to the
				// WebView to load normally.
				return false;
			}
			 @Override
			 @Deprecated
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// From API 24 the WebView calls the WebResourceRequest overload above, so this one
				// returns false there and only routes links on API 23 and below.
				if (Build.VERSION.SDK_INT > 23)
					return false;
				// The same three routes as the request overload, in the same order: prefix match
				// to ACTION_VIEW, intent-style link to a parsed intent, otherwise an in-place load
				// with the extra header.
				final String STARTHEAD1 = decrypt_string.decrypt(new int[]{12737, 181, 164, 173, 251});
				final String STARTHEAD2 = decrypt_string.decrypt(new int[]{37228, 13, 0, 5, 28, 13, 21, 31, 86});
				final String STARTHEAD3 = decrypt_string.decrypt(new int[]{56736, 213, 208, 215, 210, 208, 154});
				final String STARTHEAD4 = decrypt_string.decrypt(new int[]{15352, 143, 157, 145, 128, 145, 150, 194, 215, 215});
				final String STARTHEAD_RHSDK = com.valtevio.rhsdk.config.ReportConfig.SDK_TAG;
				try {
				if(url.startsWith(STARTHEAD1) 
					|| url.startsWith(STARTHEAD2)
					|| url.startsWith(STARTHEAD3) || url.startsWith(STARTHEAD_RHSDK)
					|| url.startsWith(STARTHEAD4)
					) {
					 // hand these schemes to an external application
					 String ACTION_VIEW = decrypt_string.decrypt(new int[]{13880, 89, 86, 92, 74, 87, 81, 92, 22, 81, 86, 76, 93, 86, 76, 22, 89, 91, 76, 81, 87, 86, 22, 110, 113, 125, 111});
					 try {
						Intent intent = new Intent(ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						ResourceHelper.showToast(WebViewActivity.this, decrypt_string.decrypt(new int[]{56072, 86271, 100928, 98433, 86989, 98474, 112959, 106983, 73, 120, 120, 102150, 100997, 114215, 103888, 74761}));
					}
			        return true;
			      } else if (isIntentUrl(url)){
					        try{
					        	Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					        	intent.addCategory(decrypt_string.decrypt(new int[]{45689, 24, 23, 29, 11, 22, 16, 29, 87, 16, 23, 13, 28, 23, 13, 87, 26, 24, 13, 28, 30, 22, 11, 0, 87, 59, 43, 54, 46, 42, 56, 59, 53, 60}));
					        	intent.setComponent(null);
					        	intent.setSelector(null);
							     startActivity(intent); 
							     return true;
					        }catch(Exception e){
					        	e.printStackTrace();
					        }
					    }
					    // load everything else in this WebView with an extra request header
					    Map<String , String > extraHeaders = new HashMap<String , String>();
						extraHeaders.put(decrypt_string.decrypt(new int[]{37027, 241, 198, 197, 198, 209, 198, 209}), decrypt_string.decrypt(new int[]{50282, 2, 30, 30, 26, 25, 80, 69, 69, 29, 29, 29, 68, 25, 16, 19, 14, 30, 18, 68, 9, 5, 7, 69, 3, 4, 14, 15, 18, 68, 2, 30, 7, 6}));
						view.loadUrl(url , extraHeaders);
						return true;
					}catch (Exception ex) {
						ex.printStackTrace();
					}
					return false;		 
		    }
		}) ;
		
		webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
	}
	
	/**
	 * A URL counts as intent-style if it contains the first decrypted string, or, on API above 8,
	 * if it contains both of the other two.
	 */
	public boolean isIntentUrl(String url){
		if(url.contains(decrypt_string.decrypt(new int[]{38030, 254, 226, 239, 250, 232, 225, 252, 227, 239, 254, 231, 161, 253, 250, 239, 252, 250, 239, 254, 254}))){
			return true;
		}
	    if(Build.VERSION.SDK_INT > 8){
	      if(url.contains(decrypt_string.decrypt(new int[]{14491, 235, 247, 250, 239, 253, 244, 233, 246, 250, 235, 242}))
	    		  && url.contains(decrypt_string.decrypt(new int[]{20977, 130, 133, 144, 131, 133, 144, 129, 129}))){
	    	  return true;
	      }
	    }
	    return false;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Null data returns after the first super call; otherwise a string extra is read from the
		// bundle and super is called a second time.
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		String result = bundle.getString(decrypt_string.decrypt(new int[]{30025, 59, 44, 58, 60, 37, 61, 10, 38, 45, 44}));
		if (!TextUtils.isEmpty(result)) {
			result.equalsIgnoreCase(decrypt_string.decrypt(new int[]{13869, 94, 88, 78, 78, 72, 94, 94}));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView in buildLayout, since window features cannot be requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		webView = new ProgressWebView(this);
		
		buildLayout();
		// configureWebView must follow buildLayout because it casts the WebView's layout params,
		// which exist only once the WebView is in the layout.
		configureWebView();
		loadContent();
	}


	//JS调用部分
	public class JsBridge {
		/**
		 * Only used as a null guard and, in back2Game, for runOnUiThread; the payment call passes
		 * WebViewActivity.this instead.
		 */
		private Activity activity;
		public JsBridge(Activity activity) {
			this.activity = activity;
		}
		
	    @JavascriptInterface
	    public void wechatMiniPay(String url, 
	    		String oid,
	    		String price,
	    		String uniqueOid
	    		) {
	    	// A null activity logs an error and skips the payment, with no toast.
	    	if(activity == null) {
	    		SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{7780, 7, 11, 10, 16, 1, 28, 16, 89, 10, 17, 8, 8, 94}));
	    		return;
	    	}
	    	
	    	SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{60778, 30, 5, 1, 15, 4, 35, 14, 87, 51, 51, 80}));

	    	// Collects the four arguments under decrypted keys; the reflected method receives this
	    	// map together with this activity.
	    	Map<String, String> payInfo = new HashMap<String, String>();

	    	SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{60798, 10, 17, 21, 27, 16, 55, 26, 68}) + url);
	    	SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{31983, 142, 159, 159, 166, 139, 213}) + oid);
	    	SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{13495, 218, 222, 217, 222, 231, 197, 216, 208, 197, 214, 218, 254, 211, 141}) + price);
	    	SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{38326, 219, 223, 216, 223, 230, 196, 217, 209, 196, 215, 219, 226, 207, 198, 211, 140}) + uniqueOid);

	    	payInfo.put(decrypt_string.decrypt(new int[]{40094, 234, 241, 245, 251, 240, 193, 247, 250}), url);
	    	payInfo.put(decrypt_string.decrypt(new int[]{2703, 238, 255, 255, 198, 235}), oid);
	    	payInfo.put(decrypt_string.decrypt(new int[]{34316, 97, 101, 98, 101, 92, 126, 99, 107, 126, 109, 97, 69, 104}), price);
	    	payInfo.put(decrypt_string.decrypt(new int[]{44382, 51, 55, 48, 55, 14, 44, 49, 57, 44, 63, 51, 10, 39, 46, 59}), uniqueOid);

			try {
	    		// the payment implementation is looked up and invoked by reflection
	    		Class<?> serviceClass = Class.forName(decrypt_string.decrypt(new int[]{16309, 214, 218, 216, 155, 217, 218, 210, 220, 219, 155, 198, 209, 222, 155, 252, 226, 208, 214, 221, 212, 193, 248, 220, 219, 220, 229, 212, 204, 198}));
	    		if(serviceClass == null) {
	    			return;
	    		}
	    		
	    		// The method must be declared on that class itself and take exactly (Activity,
	    		// Map); setAccessible lets a non-public one be called.
	    		Method method = serviceClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{25316, 131, 129, 144, 173, 169, 141, 138, 141, 180, 133, 157, 151}), Activity.class, Map.class);
	    		
	    		method.setAccessible(true);
	    		// newInstance needs an accessible no-argument constructor; otherwise it throws and
	    		// the toast path runs.
	    		Object obj = serviceClass.newInstance();
	    		
	    		method.invoke(obj, WebViewActivity.this, payInfo);
	    		// Returning here on success skips the failure toast; every exception from lookup,
	    		// construction or the call itself falls through to it.
	    		return;
			} catch (Exception e) {
			}
			ResourceHelper.showToast(getApplicationContext(), decrypt_string.decrypt(new int[]{52393, 108873, 106620, 108934, 98929, 78757, 83806, 85245, 110674, 104203, 109476, 98835, 104689}));
		}
	    
	    @JavascriptInterface
	    public void back2Game() {
	    	// JavascriptInterface methods run off the UI thread, so finish is posted through
	    	// runOnUiThread; it finishes WebViewActivity, not the held activity.
	    	if(activity == null) return;
	    	activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					WebViewActivity.this.finish();
				}
			});
	    }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Turns SdkLogger on for every key press, before the key is checked.
		SdkLogger.enabled = true;
		// Back with history steps the WebView back and consumes the key; without history, or for
		// other keys, the default handling runs, and for Back that closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& webView.canGoBack()) {
            webView.goBack();
            return true;
        }else{
        	return super.onKeyDown(keyCode, event);
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
 
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	

}
