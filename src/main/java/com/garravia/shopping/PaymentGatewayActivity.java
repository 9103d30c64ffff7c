/*
 * Runs the payment step inside a WebView. The order details from the launching intent are
 * form-encoded into a POST body and sent to the payment process URL. The inner WebViewClient keeps
 * every navigation inside the WebView, shows a progress dialog while each page loads, and watches
 * for a page whose URL starts with the payment status address. When that page finishes, its status
 * and message query parameters colour and fill a result panel, clear the saved cart on status 1 or
 * 2, and swap the WebView for that panel. Back always asks for confirmation before leaving for the
 * shopping screen.
 */
package com.garravia.shopping;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.constant.AppGlobal;
import com.garravia.shopping.constant.UrlConstant;
import com.garravia.shopping.preferences.SAPreferences;

import java.util.Set;

public class PaymentGatewayActivity extends AppCompatActivity {
    private WebView webView;
    /**
     * These intent values are read once in onCreate and used only to build postData.
     */
    String order ;
    String address;
    boolean mobile;
    String paymentId;
    String customerId;
    String promocode;
    String postData;
    /**
     * Result panel that replaces the WebView once the status page is reached.
     */
    public LinearLayout webviewMsg;
    private TextView txtMessage;
    private Button btnHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order = bundle.getString(AppConstant.INTENT_PAYMENT_ORDER);
            address = bundle.getString(AppConstant.INTENT_PAYMENT_ADDRESS);
            mobile = bundle.getBoolean(AppConstant.INTENT_PAYMENT_MOBILE);
            paymentId = bundle.getString(AppConstant.INTENT_PAYMENT_ID);
            customerId = bundle.getString(AppConstant.INTENT_CUSTOMER_ID);
            promocode = bundle.getString(AppConstant.INTENT_PAYMENT_PROMO_CODE);
            // The PARAM_ constants are placed before each value. Order, address and promo code go
            // through Uri.encode; mobile is appended as the text "true" or "false", and paymentId
            // and customerId are appended unchanged.
            postData = AppConstant.PARAM_ORDER + Uri.encode(order);
            postData += AppConstant.PARAM_ADDRESS + Uri.encode(address);
            postData += AppConstant.PARAM_MOBILE + mobile;
            postData += AppConstant.PARAM_PAYMENT_ID + paymentId;
            postData += AppConstant.PARAM_USER_ID + customerId;
            // Skipping a null promo code keeps the literal text "null" out of the body, which
            // plain string concatenation would otherwise add.
            if (promocode != null) {
                postData += AppConstant.PARAM_PROMO_CODE + Uri.encode(promocode);
            }
        }
        initview();
    }

    private void initview() {
        webView = findViewById(R.id.webFormParam);
        webviewMsg = findViewById(R.id.webviewMsg);
        txtMessage = findViewById(R.id.txtMessage);
        btnHome = findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            goToHomePage();
            }
        });
        // Hidden until onPageFinished sees the status URL.
        webviewMsg.setVisibility(View.GONE);
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings settings = webView.getSettings();
        // The settings let the loaded pages run scripts, use DOM storage, open windows from
        // script, scale to fit the screen and zoom.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        // The body is sent as POST data. Its encoded parts are plain ASCII, so the default charset
        // of getBytes does not change them.
        webView.postUrl(UrlConstant.PAYMENT_PROCESS_API, postData.getBytes());
    }

    @Override
    public void onBackPressed() {
        // Back never leaves at once; the user must confirm in the dialog first.
        cancelTransactionDialog();
    }

    public void goToHomePage(){
        Intent i = new Intent(this, ShoppingActivity.class);
        // CLEAR_TOP removes any activities above an existing ShoppingActivity in the back stack,
        // and finish also closes this screen.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    public void cancelTransactionDialog(){
        MyApplication applicationContext = (MyApplication) getApplicationContext();
        new AlertDialog.Builder(this)
                .setTitle("Are you sure ?")
                .setMessage("Do you really want to cancel the transaction ?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Yes does the same as goToHomePage. No only dismisses the dialog, and the
                        // payment page stays open.
                        Intent in = new Intent(PaymentGatewayActivity.this, ShoppingActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }})
                .setNegativeButton("No", null).show();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this view and returning true keeps gateway redirects in the app
            // and out of an external browser, so onPageFinished can see the status URL.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the dialog that onPageStarted showed, on every finished page and not only the
            // status page.
            AppGlobal.hideProgressDialog(PaymentGatewayActivity.this);
            super.onPageFinished(view, url);
            // Only pages under the status address are parsed; any other page stays visible as it
            // is.
            if (url.startsWith(UrlConstant.PAYMENT_STATUS_API)) {
                Uri uri = Uri.parse(url);
                Set<String> paramNames = uri.getQueryParameterNames();
                // Each parameter is handled on its own, so their order in the URL does not matter.
                // For example, ?status=1&message=Paid sets the success colour, removes the saved
                // cart, and toasts and shows "Paid".
                for (String key : paramNames) {
                    String value = uri.getQueryParameter(key);
                    if(key.equals("status")){
                        // Status 0 only changes the colour and keeps the saved cart. Any value
                        // other than 0, 1 or 2 leaves the colour unchanged.
                        if(value.equals("0")) {
                            txtMessage.setTextColor(ContextCompat.getColor(PaymentGatewayActivity.this,R.color.order_failed));
                        }else if(value.equals("1"))    {
                            txtMessage.setTextColor(ContextCompat.getColor(PaymentGatewayActivity.this,R.color.order_success));
                            // commit writes the removal to storage before it returns.
                            SAPreferences.getInstance().edit().remove(SAPreferences.PREF_CART_ITEM).commit();
                        }else if(value.equals("2")){
                            txtMessage.setTextColor(ContextCompat.getColor(PaymentGatewayActivity.this,R.color.order_panding));
                            SAPreferences.getInstance().edit().remove(SAPreferences.PREF_CART_ITEM).commit();
                        }
                    }
                    if(key.equals("message")){
                        Toast.makeText(getBaseContext(), value,Toast.LENGTH_SHORT).show();
                        txtMessage.setText(value);
                    }
                }
                // After this swap, only the Home button or Back leaves the screen.
                webView.setVisibility(View.GONE);
                webviewMsg.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown for each page the WebView begins to load, including redirects.
            AppGlobal.showProgressDialog(PaymentGatewayActivity.this);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Cancelling stops the load of any page that has a certificate error, so that page
            // never appears.
            handler.cancel();
        }
    }
}
