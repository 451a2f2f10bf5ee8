/*
 * Shows PhoneBackDialog over a Robolectric activity and checks its texts and its two clickable
 * links. The first link must start MyWebViewActivity with a fixed agreement URL. The second must
 * start it with the privacy URL taken from PreAdConfigs. The privacy intent is then used to build
 * that page, and its WebView must have loaded the URL. Finally, the disagree button must close the
 * dialog without the callback, and agree on a fresh dialog must close it and call the callback
 * once.
 */
package org.cocos2dx.javascript.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.theone.interfaces.common.admodel.PreAdConfigs;

import java.util.Collections;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.ui.MyWebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneBackDialogTest {

    @Test
    public void consentShowsLinksAndAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambdas count agreements, since a captured local must stay
        // effectively final.
        int[] agreed = {0};
        PhoneBackDialog dialog = new PhoneBackDialog(activity, () -> agreed[0]++);
        dialog.show();
        // Runs the work that show() posted, so the dialog's views exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        TextView desc = dialog.findViewById(R.id.tv_desc);
        assertEquals("请充分阅读并理解《用户协议》 和 《隐私协议》", desc.getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().startsWith("服务协议及隐私政策"));
        Spanned text = (Spanned) desc.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // Set with no main-looper run to follow before the taps: the app's own pre-config fetch lands there.
        PreAdConfigs.getInstance().setValues(Collections.singletonMap("index_private_url", "http://static.theone.example/privacy.html"));
        links[0].onClick(desc);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement URL is expected to stay fixed, unlike the privacy one, which follows the
        // value set above.
        assertEquals("http://static.example/agreement.html", agreement.getStringExtra("url"));
        links[1].onClick(desc);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://static.theone.example/privacy.html", privacy.getStringExtra("url"));

        // Builds the page from the captured intent, the way the system would start it, so the url
        // extra reaches the activity.
        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, privacy).setup().get();
        // Takes the WebView as the first child of the content frame, so the page is expected to
        // put it there directly.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://static.theone.example/privacy.html", shadowOf(web).getLastLoadedUrl());

        // Disagreeing must dismiss the dialog and leave the counter at 0.
        dialog.findViewById(R.id.tv_unagree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, agreed[0]);
        // A second dialog is built for the agree path, since the first one was dismissed above.
        PhoneBackDialog again = new PhoneBackDialog(activity, () -> agreed[0]++);
        again.show();
        again.findViewById(R.id.tv_agree).performClick();
        assertFalse(again.isShowing());
        assertEquals(1, agreed[0]);
    }
}
