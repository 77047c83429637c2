package com.zenranor.oracle.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.R;

/**
 * A policy page: the "title" extra in the bar and the "url" extra in the WebView.
 */
public class BaiKeAct extends BaseActivity {

    @BindView(R.id.toolbar_back)
    LinearLayout back;
    @BindView(R.id.toobar_title)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bai_ke;
    }

    @Override
    protected void init() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
