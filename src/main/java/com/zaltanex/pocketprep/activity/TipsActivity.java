/*
 * Shows a static help page from the app's bundled assets in a WebView, under a toolbar whose back
 * arrow runs the normal back action.
 */
package com.zaltanex.pocketprep.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltanex.pocketprep.R;

public class TipsActivity extends BaseActivity {
    
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    
    @BindView(R.id.webview)
    WebView webView;
    
    public static Intent newIntent(Context context) {
        return new Intent(context, TipsActivity.class);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        
        ButterKnife.bind(this);
        
        toolbar.setTitle(R.string.helpful_information);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        webView.loadUrl("file:///android_asset/html/index.html");
    }
}
