/*
 * Opens the about screen, checks the version line it shows, then taps the agreement entry and
 * checks that this starts the web view screen with the agreement address.
 */
package com.fenlavel.eldercare.main;

import android.content.Intent;
import android.widget.TextView;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.WebViewActivity;
import com.fenlavel.eldercare.util.UrlConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AboutActivityTest extends AppTestSupport {

    @Test
    public void showsTheVersionAndOpensTheAgreement() throws Exception {
        AboutActivity a = start(AboutActivity.class, null);
        assertEquals("孝情通App V1.0版", ((TextView) a.findViewById(R.id.about_version_textView)).getText().toString());
        a.findViewById(R.id.about_protocal).performClick();
        Intent web = nextIntent();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web view screen gets the page to load from the "url" extra.
        assertEquals(UrlConfig.PROTOCAL, web.getStringExtra("url"));
    }
}
