/*
 * Fallback screen that Router opens when a route cannot be resolved or its class cannot be loaded;
 * its button hands a decoded URL to openInBrowser.
 */
package com.evmevio.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dralefen.StringDecoder;

public class PageNotFoundActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_activity_page_not_found);
        findViewById(R.id.btn_check_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInBrowser(PageNotFoundActivity.this, StringDecoder.decode(""));
            }
        });
    }

    /**
     * Puts the parsed URL into an intent with a decoded action and starts a chooser only when some
     * activity can handle it; otherwise it shows a decoded toast through the application context
     * instead of letting startActivity throw.
     */
    public static void openInBrowser(Context context, String msg) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        Uri content_url = Uri.parse(msg);
        intent.setData(content_url);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, StringDecoder.decode("")));
        }else{
            Toast.makeText(context.getApplicationContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
    }
}
