/*
 * Tests FeedbackActivity through its fields msg, msgQq, msgNum, submit and backLl, while
 * StandInServer records each feedback request. The first test checks that text made only of spaces
 * is refused with a toast and the screen stays open. It then checks that filled-in text is sent
 * with content and qq, and that the activity finishes. The second test checks the live character
 * count, the failure toast on a 503, and the back control. await polls through Host.runUntil for
 * up to 10 s.
 */
package org.cocos2dx.javascript.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** Runs the main looper until the condition holds (or 10 s pass). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out", Host.runUntil(condition, 0, 10000));
    }

    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndSentWhenFilled() throws Exception {
        StandInServer server = StandInServer.start();
        // The server's log may already hold feedback from other tests, so the new request is
        // looked up at index before.
        int before = server.received("user/feedback.do").size();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        activity.msg.setText("   ");
        // Three spaces count as no content: the refusal toast appears and no request is expected.
        activity.submit.performClick();
        // Idling lets the toast posted by the click show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入反馈内容", latestToast());
        assertFalse(activity.isFinishing());

        activity.msg.setText("关卡太难了");
        activity.msgQq.setText("12345");
        activity.submit.performClick();
        // Finishing is the sign that the send succeeded; the test waits because the answer arrives
        // later.
        await(activity::isFinishing);
        List<StandInServer.Request> sent = server.received("user/feedback.do");
        assertEquals(before + 1, sent.size());
        assertEquals("关卡太难了", sent.get(before).param("content"));
        assertEquals("12345", sent.get(before).param("qq"));
        assertEquals("提交成功，感谢您的反馈", latestToast());
    }

    @Test
    public void feedbackScreenRules() throws Exception {
        StandInServer server = StandInServer.start();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The count follows the message as it is typed.
        assertEquals("0", activity.msgNum.getText().toString());
        activity.msg.append("ab");
        activity.msg.append("c");
        // Two appends give a count of 3, so the counter follows each edit, not only the first one.
        assertEquals("3", activity.msgNum.getText().toString());

        // The server failing keeps the screen open and says so.
        server.failing.put("user/feedback.do", 503);
        try {
            activity.submit.performClick();
            await(() -> "提交失败，请稍后再试".equals(latestToast()));
            assertFalse(activity.isFinishing());
        } finally {
            server.failing.clear();
        }

        // Flushes pending callbacks from the failed send before the back control is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.backLl.performClick();
        assertTrue(activity.isFinishing());
    }
}
