package union.core;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import account.LoginResult;
import pay.PayManager;
import util.SystemUtils;

/**
 * The SDK's page activity for the union jump link: with j_type 1001 it shows webUrl. The page
 * answers through the "union" JavaScript object; a pay page (pageType 1) reports the end of the
 * pay when it closes (PayManager ignores it when that pay was already closed).
 */
public class WebPageActivity extends Activity {
    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!"1001".equals(getIntent().getStringExtra("j_type"))) {
            finish();
            return;
        }
        pageType = SystemUtils.parseInt(getIntent().getStringExtra("pageType"), 0);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PageBridge(), "union");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    protected void onDestroy() {
        if (pageType == 1 && isFinishing()) {
            PayManager.getInstance().onPayFinished(this);
        }
        super.onDestroy();
    }

    /**
     * What the page may call. Calls arrive on the page's thread and run on the main thread.
     */
    public class PageBridge {
        /**
         * code 0 is a login, 2 a logout, anything else a cancel. The account JSON carries openid,
         * authtoken, name, uid, extuid and token.
         */
        @JavascriptInterface
        public void onLogin(final int code, final String accountJson) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginResult result = null;
                    if (accountJson != null) {
                        try {
                            result = LoginResult.fromJson(new JSONObject(accountJson));
                            PayManager.getInstance().setUserInfo(accountJson);
                        } catch (JSONException e) {
                            result = null;
                        }
                    }
                    WebManager.getInstance().dispatchLoginResult(code, result, 0);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void onPayResult(final int result, final String cpt, final String transId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayManager.getInstance().onPayResult(result, cpt, transId);
                }
            });
        }

        @JavascriptInterface
        public void close() {
            finish();
        }
    }
}
