/*
 * Starts the app through Launch.start and checks the screen after the splash: the level cards and
 * their labels, the toolbar, the topic subscription, the notice shown when there is no network,
 * and closing the app from the cards.
 */
package com.torvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheLevelCardsAfterTheSplash() {
        MainActivity activity = Launch.start().get();

        // Launch.start has already idled 6 s, so the splash logo is gone; Robolectric reports a
        // connected network by default, so the offline notice stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.logol).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nonetcontainer).getVisibility());
        // Cards and labels pair by index, so b2b_text must read "C1\nAdvanced" and b1b2_text
        // "IELTS\nwriting".
        int[] cards = {R.id.a1_text, R.id.a2_text, R.id.b1_text, R.id.b2a_text, R.id.b2b_text, R.id.b1b2_text};
        String[] labels = {"A1\nBeginner", "A2\nPre-intermediate", "B1\nIntermediate", "B2\nUpper intermediate", "C1\nAdvanced", "IELTS\nwriting"};
        for (int i = 0; i < cards.length; i++) {
            TextView label = activity.findViewById(cards[i]);
            assertTrue(label.isShown());
            assertEquals(labels[i], label.getText().toString());
        }
        // beautify leaves the code at full size and shrinks the rest.
        Spanned ielts = (Spanned) ((TextView) activity.findViewById(R.id.b1b2_text)).getText();
        // "IELTS" has 5 characters, so the first RelativeSizeSpan starting at index 5 means the
        // code keeps full size and the shrinking begins at the newline.
        assertEquals(5, ielts.getSpanStart(ielts.getSpans(0, ielts.length(), RelativeSizeSpan.class)[0]));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Torvato", toolbar.getTitle());
        assertEquals(R.drawable.ic_close, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        // The first FirebaseMessaging log entry is the subscription to the ALLusers topic made at
        // start.
        assertEquals("subscribe ALLusers", ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);
    }

    @Test
    public void offlineAtStartShowsTheNotice() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network must be set before start, so that the app finds itself offline
        // when it launches.
        shadowOf(cm).setActiveNetworkInfo(null);

        assertEquals(View.VISIBLE, Launch.start().get().findViewById(R.id.nonetcontainer).getVisibility());
    }

    @Test
    public void backAndTheCloseIconFinishOnTheCards() {
        MainActivity activity = Launch.start().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A fresh start is needed because the first activity is already finishing.
        activity = Launch.start().get();
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
