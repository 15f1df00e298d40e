/*
 * Shows a PDF inside a WebView by loading the pdf.js viewer page bundled in the app's assets,
 * passing the PDF file path as its file query parameter. Both onCreate overloads inflate the same
 * layout and apply the same WebView setup. That setup turns on JavaScript, allows file URLs to
 * read other file URLs, uses a wide viewport with zoom controls hidden, keeps navigation inside
 * the WebView, and exposes a JsBridge to page script under the name "android". Through that bridge
 * the viewer page can close the activity by calling back().
 */
package lib.ut.activity;

import lib.ut.R;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lib.ut.model.CustomEVal;

public class PDFWebViewActivity extends AppCompatActivity {
    String pdfTitle;
    WebView webView;
    private String defaultPdfUrl = "http://fec.mofcom.gov.cn/article/gbdqzn/upload/xiongyali.pdf";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_web);
        webView = (WebView) findViewById(R.id.web_view);
        setupWebView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.activity_pdf_web);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        // The asset viewer is itself a file URL and must fetch a file path, so access from file
        // URLs to other file URLs is on while universal access stays off.
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        webView.addJavascriptInterface(new JsBridge(), "android");
        // Every navigation loads in this same WebView instead of going to another app; returning
        // true tells WebView the call handled it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=/data/user/0/yt.co.app/cache/files/download/customer_xiongyali.pdf");
    }

    public void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // The bridge is added before loadUrl because an interface added to a WebView becomes
        // visible to script only after the next page load.
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=/data/user/0/yt.co.app/cache/files/download/customer_xiongyali.pdf");

        CustomEVal extra = new CustomEVal();
        extra.put(CustomEVal.CustomEValField.msg, (Object) "xiongyali");
        extra.put(CustomEVal.CustomEValField.data, (Object) "http://fec.mofcom.gov.cn/article/gbdqzn/upload/xiongyali.pdf");
    }

    private void loadPdfOnUiThread(final String url) {
        // WebView methods must run on the UI thread; the viewer is loaded only on API 19 and
        // above, and nothing happens below that.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 19) {
                    webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + url);
                }
            }
        });
    }


    public class JsBridge {
        @JavascriptInterface
        public void back() {
            finish();
        }

    }
}
