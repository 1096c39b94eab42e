/*
 * Runs ApiServer from stubs/ on a free loopback port for the whole class and points the app at it
 * through the torvato.api property. Each test starts the app, taps a level card, and then waits
 * with Launch.runUntil until real HTTP answers, delivered on the main looper, have filled the
 * list. The tests cover search, Back and Up, and the post screen.
 */
package com.torvato;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;

import com.torvato.app.AppController;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A level's posts, search, Back and Up, and the post screen, against the API server stand-in of
 * stubs/ on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    /**
     * One server is shared by every test in the class and is stopped only after the last one.
     */
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the posts file is read once, before the
        // server starts answering.
        server = ApiServer.start(0, Paths.get("stubs/posts.tsv"));
        // getApiUrl reads the property on each call, so it must be set before any test queues a
        // request.
        System.setProperty("torvato.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/Write/api/api.php");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        // Clearing the property sends later test classes back to the default address.
        System.clearProperty("torvato.api");
    }

    /** Starts the app, taps the card and waits for the flip to the list of count posts. */
    static MainActivity openLevel(int card, int count) throws Exception {
        MainActivity activity = Launch.start().get();
        activity.findViewById(card).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Waits until the adapter holds count rows, for at most 10 s; if the server never answers,
        // the assertions after this fail.
        Launch.runUntil(() -> list.getAdapter().getItemCount() == count);
        return activity;
    }

    /** Counts the requests of the app's queue whose answer has been delivered. */
    static int[] finishedRequests() {
        // An array, so that the lambda can increment the count; it counts only requests that
        // finish after the listener is added.
        int[] finished = {0};
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> finished[0]++);
        return finished;
    }

    static String titleAt(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Reads the title text shown in the row that is laid out at this position.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void aCardOpensTheListOfItsLevel() throws Exception {
        // stubs/posts.tsv must give B1 exactly three posts, in the order that the titles below
        // expect.
        MainActivity activity = openLevel(R.id.b1, 3);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.levels_container).getVisibility());
        assertEquals("A letter of complaint about a late delivery", titleAt(activity, 0));
        assertEquals("Is it better to live in a city or in the country?", titleAt(activity, 2));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("B1", toolbar.getTitle());
        assertEquals(R.drawable.ic_arrow_back, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        assertTrue(toolbar.getMenu().findItem(R.id.search).isVisible());
    }

    @Test
    public void searchFiltersByTitleInAnyCaseAndAnEmptyQueryFetchesAgain() throws Exception {
        MainActivity activity = openLevel(R.id.b1, 3);
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        // The listener is added before the field opens, so the refetch caused by the empty query
        // is the one that gets counted.
        int[] finished = finishedRequests();
        search.expandActionView();
        // Opening the field sets an empty query, which fetches the level again.
        Launch.runUntil(() -> finished[0] == 1);
        SearchView view = (SearchView) search.getActionView();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        // Upper-case "EMAIL" still matches "An email ...", and only one of the three B1 titles
        // contains it, so exactly one row remains.
        view.setQuery("EMAIL", false);
        Launch.runUntil(() -> true);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("An email asking for information about a language course", titleAt(activity, 0));

        // An empty query fetches the level again, so the wait ends when all three rows are back.
        view.setQuery("", false);
        Launch.runUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void backAndUpFlipToTheCardsAndClearTheList() throws Exception {
        MainActivity activity = openLevel(R.id.b1, 3);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        activity.onBackPressed();
        // A second Back while the flip runs does not close the app.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Launch.runUntil(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.levels_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_container).getVisibility());
        assertEquals("Torvato", toolbar.getTitle());
        assertEquals(R.drawable.ic_close, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        assertFalse(toolbar.getMenu().findItem(R.id.search).isVisible());
        // Going back empties the adapter, so the next level starts from an empty list.
        assertEquals(0, list.getAdapter().getItemCount());

        activity.findViewById(R.id.a2).performClick();
        // A2 has two posts in the file, so the wait ends when both have arrived.
        Launch.runUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("A2", toolbar.getTitle());
        assertEquals("An email to invite a friend to your birthday", titleAt(activity, 0));

        // android.R.id.home is the id of the Up button, so this runs the same path as tapping the
        // arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Launch.runUntil(() -> true);
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.levels_container).getVisibility());
        assertEquals("Torvato", toolbar.getTitle());
        assertEquals(0, list.getAdapter().getItemCount());

        // Back while the tapped card still springs stays on the cards.
        activity.findViewById(R.id.b2b).performClick();
        // The Back press is posted 100 ms after the tap, so it fires while the card is still
        // springing, during the runUntil idle below.
        new Handler(getMainLooper()).postDelayed(activity::onBackPressed, 100);
        Launch.runUntil(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.levels_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_container).getVisibility());
        assertEquals("Torvato", toolbar.getTitle());
    }

    @Test
    public void aRowOpensItsPostWithTitleAndText() throws Exception {
        MainActivity activity = openLevel(R.id.b1, 3);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleItems.class.getName(), intent.getComponent().getClassName());
        // Row 1 of B1 is the email post, and its id in the file is "6".
        assertEquals("6", intent.getStringExtra("post_id"));
        SingleItems post = Robolectric.buildActivity(SingleItems.class, intent).setup().get();
        TextView title = post.findViewById(R.id.title);
        // The title stays empty until the getPost answer is delivered, so its length shows that
        // the answer arrived.
        Launch.runUntil(() -> title.length() > 0);
        assertEquals("An email asking for information about a language course", title.getText().toString());
        assertTrue(((TextView) post.findViewById(R.id.text)).getText().toString().startsWith("Dear Sir or Madam, I am interested"));
        shadowOf(post).clickMenuItem(android.R.id.home);
        assertTrue(post.isFinishing());
    }

    @Test
    public void thePostScreenStaysEmptyWithoutAPost() throws Exception {
        // With a null id, no request is sent and the count has to stay 0. With "999", the server
        // answers 404, so exactly one request finishes and the views stay empty.
        for (String id : new String[] {null, "999"}) {
            SingleItems post = Robolectric.buildActivity(SingleItems.class, new Intent().putExtra("post_id", id)).setup().get();
            int[] finished = finishedRequests();
            // The listener is added after setup, yet it still counts the request, because the
            // request finishes only when the looper delivers the answer inside runUntil.
            Launch.runUntil(() -> finished[0] == (id == null ? 0 : 1));
            assertEquals("", ((TextView) post.findViewById(R.id.title)).getText().toString());
            assertEquals("", ((TextView) post.findViewById(R.id.text)).getText().toString());
        }
    }
}
