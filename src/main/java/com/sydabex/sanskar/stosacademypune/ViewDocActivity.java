/*
 * Opens one document by its file extension: onCreate binds the views, attaches MyBrowser, then
 * hands the trimmed "url" extra to open(). open() either loads the file straight into the WebView,
 * passes it to an outside video player, or loads it through the Google Docs viewer. MyBrowser
 * keeps every followed link inside the same WebView and shows the shared progress dialog from page
 * start until page finish.
 */
package com.sydabex.sanskar.stosacademypune;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import support.CustomProgressBar;

/**
 * Shows one e-library document, passed in the "url" extra, in a WebView.
 */
public class ViewDocActivity extends AppCompatActivity implements ICommonUtilities {

    WebView webview;
    CustomProgressBar customProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_doc);

        // Views must be bound first, since both the client and open() use webview.
        bindUiElements();

        String url = getIntent().getStringExtra("url");
        // The client is set before open() so the first load already raises the progress dialog;
        // the extra must be present, as trim() is called on it.
        webview.setWebViewClient(new MyBrowser());
        open(url.trim());
    }

    @Override
    public void bindUiElements() {
        customProgressBar = CustomProgressBar.getInstance(this);
        webview = (WebView) findViewById(R.id.webview);
    }

    /**
     * Method to set URL of the file in WebView.
     */
    public void open(String url) {
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setBuiltInZoomControls(true);
        // The text after the last dot is taken as the extension, e.g. ".../notes.PDF" gives "PDF",
        // which matches no branch and goes to the document viewer; a URL with no dot yields itself
        // whole.
        String[] filenameArray = url.split("\\.");
        String extension = filenameArray[filenameArray.length - 1];
        Log.e("extension", extension);
        if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("jpeg")) {
            webview.loadUrl(url);
        } else if (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gp")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(ViewDocActivity.this, "No player found.", Toast.LENGTH_SHORT).show();
            }
        } else {
            webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
        }
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            customProgressBar.dismissDialog();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            customProgressBar.showDialog();
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
