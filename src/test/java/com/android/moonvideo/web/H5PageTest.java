/*
 * Runs the first-start privacy prompt under Robolectric and follows its user-agreement link. The
 * test checks that H5Activity opens with its toolbar shown and that its WebView loads the protocol
 * page on the first configured host.
 */
package com.android.moonvideo.web;

import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.moonvideo.splash.view.PrivacyActivity;
import com.android.moonvideo.splash.view.SplashActivity;
import com.android.moonvideo.testing.AppTest;
import com.android.moonvideo.testing.Phone;
import com.jaiscool.mvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.h5.H5Activity;
import config.AppConfig;
import converter.ClickSpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page (/moon/h5), opened from a link of the privacy prompt on the first start. */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest extends AppTest {

    @Test
    public void aPrivacyLinkOpensTheWebPageAtItsUrlUnderATitleBar() throws Exception {
        Phone.start(SplashActivity.class);
        PrivacyActivity privacy = (PrivacyActivity) Phone.followNext();
        TextView content = Phone.dialog().findViewById(R.id.tv_privacy_content);
        Spanned text = (Spanned) content.getText();
        // The first ClickSpan in the prompt's text must cover exactly the user-agreement string.
        ClickSpan agreement = text.getSpans(0, text.length(), ClickSpan.class)[0];
        assertEquals(privacy.getString(R.string.user_agreement),
                text.subSequence(text.getSpanStart(agreement), text.getSpanEnd(agreement)).toString());
        // onClick is called directly instead of by a touch.
        agreement.onClick(content);

        H5Activity page = (H5Activity) Phone.followNext();
        assertEquals(View.VISIBLE, page.findViewById(R.id.toolbar).getVisibility());
        // The WebView is the first child of fl_container, not a view with its own id.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(R.id.fl_container)).getChildAt(0);
        // Robolectric's WebView shadow records the URL instead of loading it.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppConfig.hosts[0] + "/constants/protocol?"));
        // The query must carry the app's package name as bundleId.
        assertTrue(url, url.contains("bundleId=com.jaiscool.mvideo"));
    }
}
