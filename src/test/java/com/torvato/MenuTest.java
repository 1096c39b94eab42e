/*
 * Starts the app and runs each options-menu item through the toolbar's menu, then checks the
 * result: a dialog, a preference, a started intent or a log entry. choose performs the item and
 * then idles the main looper, so dialogs, recreates and toasts have settled before the assertions
 * run.
 */
package com.torvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each item of the options menu, chosen from the toolbar's own menu of the started app. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    static Menu menu(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static void choose(MainActivity activity, int item) throws Exception {
        // performIdentifierAction sends the item through the activity's option handling, just as a
        // tap on it would.
        menu(activity).performIdentifierAction(item, 0);
        // Because the condition is true at once, the wait loop is skipped and only the final 2 s
        // idle runs, which is enough for the dialog or the recreate to finish.
        Launch.runUntil(() -> true);
    }

    static SharedPreferences prefs(MainActivity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void aLanguageChoiceIsStoredAndShownAfterTheRecreate() throws Exception {
        ActivityController<MainActivity> app = Launch.start();
        choose(app.get(), R.id.change_language);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The order matters: positions 0, 1 and 2 below select the first, second and third
        // language.
        assertEquals(Arrays.asList("العربية", "English", "Deutsch"), dialog.getItems());

        MainActivity before = app.get();
        // Position 2 is the third item, which has to store "de".
        dialog.getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
        Launch.runUntil(() -> true);
        // The choice recreates the activity, so the controller now hands back a different
        // instance, and every later check reads from it.
        assertTrue(app.get() != before);
        // The default "0" matches no language code, so the check fails if nothing was stored.
        assertEquals("de", prefs(app.get()).getString("ln", "0"));
        assertEquals("Sprache ändern", menu(app.get()).findItem(R.id.change_language).getTitle());

        choose(app.get(), R.id.change_language);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sprache ändern", dialog.getTitleView().getText().toString());
        // Position 0, the first item, has to store "ar".
        dialog.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Launch.runUntil(() -> true);
        assertEquals("ar", prefs(app.get()).getString("ln", "0"));
        assertEquals("تغيير اللغة", menu(app.get()).findItem(R.id.change_language).getTitle());
    }

    @Test
    public void gdprClearsTheConsentAndItsScreenStoresIt() throws Exception {
        MainActivity activity = Launch.start().get();
        // The preset true, together with the default of true in the read below, means a false
        // result can come only from the menu item itself.
        prefs(activity).edit().putBoolean("is_gdpr", true).apply();
        choose(activity, R.id.gdpr);
        assertFalse(prefs(activity).getBoolean("is_gdpr", true));

        // Robolectric records started activities without launching them, so the Gdpr screen is
        // built from the recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gdpr.class.getName(), intent.getComponent().getClassName());
        Gdpr gdpr = Robolectric.buildActivity(Gdpr.class, intent).setup().get();
        gdpr.findViewById(R.id.agree).performClick();
        // Both activities read the same default preferences, so the flag that Gdpr writes is
        // visible through activity.
        assertTrue(prefs(activity).getBoolean("is_gdpr", false));
        assertTrue(gdpr.isFinishing());
    }

    @Test
    public void aboutShowsTheAboutText() throws Exception {
        MainActivity activity = Launch.start().get();
        choose(activity, R.id.about);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("About", dialog.getTitleView().getText().toString());
        // The content is compared with the app's own string resource rather than with a copy of
        // its text.
        assertEquals(activity.getString(R.string.aboutt), dialog.getContentView().getText().toString());
    }

    @Test
    public void notificationsTurnOnAndOffAndTheMenuOffersTheOtherItem() throws Exception {
        MainActivity activity = Launch.start().get();
        // At start notifications are off, so only the enable item is offered.
        assertFalse(menu(activity).findItem(R.id.noty_disable).isVisible());
        choose(activity, R.id.noty_enable);
        assertTrue(prefs(activity).getBoolean("is_noty", false));
        assertFalse(menu(activity).findItem(R.id.noty_enable).isVisible());
        assertTrue(menu(activity).findItem(R.id.noty_disable).isVisible());
        assertEquals("Done", ShadowToast.getTextOfLatestToast());

        choose(activity, R.id.noty_disable);
        assertFalse(prefs(activity).getBoolean("is_noty", true));
        assertTrue(menu(activity).findItem(R.id.noty_enable).isVisible());
        assertFalse(menu(activity).findItem(R.id.noty_disable).isVisible());
        List<ShadowLog.LogItem> topics = ShadowLog.getLogsForTag("FirebaseMessaging");
        // The last two log entries must be the subscription to the Posts topic from enabling, then
        // its unsubscription from disabling, in that order.
        assertEquals("subscribe Posts", topics.get(topics.size() - 2).msg);
        assertEquals("unsubscribe Posts", topics.get(topics.size() - 1).msg);
    }

    /** Lets an app of this name open VIEW links of the scheme. */
    static void handle(MainActivity activity, String scheme) throws Exception {
        // Registers an activity under a package named after the scheme, so that VIEW intents of
        // that scheme resolve to it.
        ComponentName app = new ComponentName("com.example." + scheme, "Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void rateUsOpensTheStoreAppElseTheStorePage() throws Exception {
        MainActivity activity = Launch.start().get();
        // With checkActivities set to true, startActivity throws when no activity resolves the
        // intent, so the app's fallback path actually runs.
        shadowOf(activity.getApplication()).checkActivities(true);
        // At this point only http links resolve, so the market link fails and the web page link is
        // started instead.
        handle(activity, "http");
        choose(activity, R.id.rateus);
        assertEquals("http://play.google.com/store/apps/details?id=com.torvato", shadowOf(activity).getNextStartedActivity().getDataString());

        // Once market links resolve as well, the store app link is started first.
        handle(activity, "market");
        choose(activity, R.id.rateus);
        assertEquals("market://details?id=com.torvato", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersTheStoreLink() throws Exception {
        MainActivity activity = Launch.start().get();
        choose(activity, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent in EXTRA_INTENT, and the store link travels in that
        // intent's EXTRA_TEXT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.torvato", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
