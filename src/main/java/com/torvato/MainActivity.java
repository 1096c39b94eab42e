/*
 * Runs the main screen: a set of level cards that, once tapped, flips to a searchable list of
 * posts fetched for that level. onCreate applies the language saved under "ln", wires the cards,
 * toolbar and RecyclerView, plays the logo intro and shows a no-network panel when offline. A card
 * tap starts getList, which fills two shared lists from the server's JSON, while a spring scales
 * the card and Flipp then swaps the containers. Back or up flips the other way and clears the
 * lists. The flags inlist and wait carry the screen state between the click, menu, back and
 * animation callbacks.
 */
package com.torvato;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.transition.Explode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.torvato.adapters.listListAdapter;
import com.torvato.app.AppController;
import com.torvato.modle.lst;
import com.torvato.utils.FlipListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for all six level cards itself; each card's view tag is the level string that
 * onClick sends to the server and shows as the toolbar title.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    CardView a1;
    CardView a2;

    CardView b1;
    CardView b1b2;
    CardView b2a;
    CardView b2b;

    /**
     * Labels filled through beautify, so the level code stays full size and the caption under it
     * is small and colored.
     */
    TextView a1_text;
    TextView a2_text;
    TextView b1_text;
    TextView b1b2_text;
    TextView b2a_text;
    TextView b2b_text;

    String ln;
    Locale locale;
    /**
     * Tag of the last tapped card, "0" until one is tapped; reused to refetch when the search box
     * is emptied and shown upper-cased as the title.
     */
    String level;
    /**
     * True while the post list is the current screen; set on a card tap and cleared on back or up.
     * It decides whether the menu shows search and whether back flips or leaves.
     */
    boolean inlist;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Complete result of the last fetch, kept as the source that search filters from.
     */
    private List<lst> allList = new ArrayList<lst>();
    /**
     * Rows the adapter shows; this same object is handed to the adapter, so it is cleared and
     * refilled in place, followed by notifyDataSetChanged, rather than replaced.
     */
    private List<lst> list = new ArrayList<lst>();
    private listListAdapter adapter;

    ImageView logo;
    RelativeLayout logol;
    Toolbar toolbar;
    RelativeLayout list_container;
    RecyclerView recyclerview;
    RelativeLayout levels_container;
    RelativeLayout nonetcontainer;
    ValueAnimator mFlipAnimator;
    /**
     * Raised on a card tap or a back press and cleared when Flipp's animation ends; while it is
     * raised, back or up on the level screen does nothing instead of leaving.
     */
    boolean wait;

    /**
     * Assigned again each time onCreateOptionsMenu builds the menu.
     */
    SearchView searchView;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Transitions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // requestFeature must run before setContentView adds any content, so the transitions
            // are set up first.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Explode());
            getWindow().setExitTransition(new Explode());
        }
        //control my locale
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // "0" is the default meaning no saved choice, which keeps the device locale; any other
        // stored code, such as "en", builds the locale.
        ln = prefs.getString("ln", "0");
        if (ln.equals("0")) {
            locale = Locale.getDefault();
        } else {
            locale = new Locale(ln);
        }

        // The configuration is updated before setContentView so the layout and strings inflate in
        // the chosen language. Below N the application context's resources are changed; from N on,
        // the activity's own.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Locale.setDefault(locale);
            Resources resources = getApplicationContext().getResources();
            Configuration configuration = resources.getConfiguration();

            // Configuration.setLocale exists from JELLY_BEAN_MR1; older releases assign the public
            // locale field directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }

            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale.setDefault(locale);
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        //end
        setContentView(R.layout.activity_main);
        /* Obtain the FirebaseAnalytics instance. */
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        //Initialize Google AD
        MobileAds.initialize(this, getString(R.string.appid));
        //Subscribe to Firebase Messages
        FirebaseMessaging.getInstance().subscribeToTopic("ALLusers");

        logo=(ImageView) findViewById(R.id.logo);
        logol=(RelativeLayout) findViewById(R.id.logol);
        level="0";
        //toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The close icon marks the level screen, where up leaves the activity; the card tap swaps
        // it for a back arrow and the back handlers restore it.
        toolbar.setNavigationIcon (ContextCompat.getDrawable(this,R.drawable.ic_close));

        list_container=(RelativeLayout) findViewById(R.id.list_container);
        recyclerview=(RecyclerView) findViewById(R.id.recyclerview);
        levels_container=(RelativeLayout) findViewById(R.id.levels_container);
        nonetcontainer=(RelativeLayout) findViewById(R.id.nonetcontainer);
        a1=(CardView) findViewById(R.id.a1);
        a2=(CardView) findViewById(R.id.a2);
        b1=(CardView) findViewById(R.id.b1);
        b2a=(CardView) findViewById(R.id.b2a);
        b2b=(CardView) findViewById(R.id.b2b);
        b1b2=(CardView) findViewById(R.id.b1b2);

        a1.setOnClickListener(this);
        a2.setOnClickListener(this);
        b1.setOnClickListener(this);
        b2a.setOnClickListener(this);
        b2b.setOnClickListener(this);
        b1b2.setOnClickListener(this);

        a1_text = (TextView) findViewById(R.id.a1_text);
        a2_text = (TextView) findViewById(R.id.a2_text);
        b1_text = (TextView) findViewById(R.id.b1_text);
        b2a_text = (TextView) findViewById(R.id.b2a_text);
        b2b_text = (TextView) findViewById(R.id.b2b_text);
        b1b2_text = (TextView) findViewById(R.id.b1b2_text);

        // Each label is a level code, a line separator, then a caption. beautify styles from the
        // given index to the end, so 2 skips "A1" and the later 5 skips "IELTS", leaving the code
        // plain and shrinking and coloring the separator and caption.
        String a1l = "A1" + System.getProperty("line.separator") + "Beginner";
        String a2l = "A2" + System.getProperty("line.separator") + "Pre-intermediate";
        String b1l = "B1" + System.getProperty("line.separator") + "Intermediate";
        String b2al = "B2" + System.getProperty("line.separator") + "Upper intermediate";
        String b2bl = "C1" + System.getProperty("line.separator") + "Advanced";
        String b1b2l = "IELTS" + System.getProperty("line.separator") + "writing";


        a1_text.setText(beautify(a1l,2,a1l.length()));
        a2_text.setText(beautify(a2l,2,a2l.length()));
        b1_text.setText(beautify(b1l,2,b1l.length()));
        b2a_text.setText(beautify(b2al,2,b2al.length()));
        b2b_text.setText(beautify(b2bl,2,b2bl.length()));
        b1b2_text.setText(beautify(b1b2l,5,b1b2l.length()));

        // One animator is shared by every flip. Flipp swaps its listeners before each run.
        mFlipAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        /*
        * *
* Recycler view
* */
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        // The adapter is given the list field itself, which is why all later code mutates list in
        // place.
        adapter = new listListAdapter(getActivity(), list);
        recyclerview.setAdapter(adapter);
        // Intro only starts the first animation and returns; the rest of the splash plays through
        // its callbacks.
        Intro();
        // Checked once at start; nothing in this class hides the panel again.
        if(!isNetworkAvailable(this)){
            nonetcontainer.setVisibility(View.VISIBLE);
        }
    }




    /**
     * Returns a styled copy of content with the range from (inclusive) to to (exclusive) scaled to
     * 40% and given a fixed color. Both indices must lie within 0..content.length(), or setSpan
     * throws.
     */
    public Spannable beautify(String content,int from,int to) {
        Spannable spannable = new SpannableStringBuilder(content);
        //size
        spannable.setSpan(new RelativeSizeSpan(0.4f),from,to,Spannable.SPAN_INCLUSIVE_INCLUSIVE );// 0.4 scales the font to 40%

        //color
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd75e")), from, to, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spannable;
    }



    /*
    *
    * Each card (level) click event
    *
    * */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        // The card must carry a tag, or getTag() returns null and this throws.
        level = view.getTag().toString();
        // inlist is set before the flip so that a menu rebuild already shows search; wait keeps
        // back from leaving while the spring and flip run.
        inlist = true;
        wait=true;
        // The request starts before the animation, so the list can fill while the card scales and
        // flips.
        getList(level);
                    /*
                * *
            * Calculating Animation
            * */
        final Spring spring = SpringSystem.create()
                .createSpring();
        // The spring runs from 1 to 0, and scale = 1 - value * 0.5. The card goes from half size
        // to full size. At value 0.4 the scale is 0.8.
        spring.setCurrentValue(1);
        SpringListener springListener = new SimpleSpringListener() {
            // Stage 2 runs once, on the first update below 1.
            boolean flipped;
            @Override
            public void onSpringUpdate(Spring spring) {
                float currentValue = (float) spring.getCurrentValue();
                float scale = 1 - ((float) (currentValue * 0.5));
                // The tapped card itself is scaled. As the spring settles at 0 the scale returns
                // to 1, so the card ends at its normal size.
                view.setScaleX(scale);
                view.setScaleY(scale);

                        /*
                         * *
                         * Stage 2 | Swaping reaclerview and level container with effect
                         * */
                if(!flipped && ((int) currentValue)==0){
                    flipped = true;
                    Flipp(levels_container,list_container);
                    // Rebuilds the menu so that search appears now that inlist is true.
                    invalidateOptionsMenu();
                    getSupportActionBar().setTitle(level.toUpperCase());
                    toolbar.setNavigationIcon (ContextCompat.getDrawable(MainActivity.this,R.drawable.ic_arrow_back));
                }
            }

        };
        spring.addListener(springListener);
        // Setting the end value sets the spring moving from 1 toward 0; every step calls
        // onSpringUpdate.
        spring.setEndValue(0);
    }







    /*
* Intro
* */
    public void Intro() {
        // Chains three animations by nesting listeners. The logo fades in over 1500 ms; 2000 ms
        // later the logo layout slides down over 1200 ms; 400 ms into the slide the logo fades out
        // over 1000 ms. Counted from the start, the slide ends at 4700 ms and the logo is hidden
        // at 1500 + 2000 + 400 + 1000 = 4900 ms.
        YoYo.with(Techniques.FadeIn).duration(1500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                logo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        YoYo.with(Techniques.SlideOutDown).duration(1200).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        YoYo.with(Techniques.FadeOut).duration(1000).withListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                        // Dropping the bitmap and making both views GONE takes the splash out of
                        // the layout once it has faded.
                        logo.setImageBitmap(null);
                        logo.setVisibility(View.GONE);
                        logol.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        }).playOn(logo);

                                            }
                                        }, 400);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).playOn(logol);
                    }
                }, 2000);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(logo);
    }


    /*
* Getting list from level
* */
    public void getList(String text){
        // Requests the posts for one level and replaces both lists with the result. If encoding
        // throws, the raw text is sent unchanged; Java requires every platform to support UTF-8.
        try
        {
            text = URLEncoder.encode(text, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        // The encoded level goes in the level query parameter after do=getPosts on the base URL
        // from AppController.
        StringRequest postsReq = new StringRequest(Request.Method.GET,
                AppController.getApiUrl() + "?do=getPosts&level="+text, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{

                    // Both lists are cleared only once a response arrives, so a request that fails
                    // leaves the current rows in place.
                    allList.clear();
                    list.clear();
                    adapter.notifyDataSetChanged();

                    JSONObject object = new JSONObject(response);
                    // Expects an object with a posts array whose entries carry id, title and kind
                    // strings. A missing key throws JSONException, caught below, so rows parsed
                    // before the bad entry stay and the rest are dropped.
                    JSONArray jsonArray = object.getJSONArray("posts");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        lst post = new lst();
                        post.setId(jo.getString("id"));
                        post.setTitle(jo.getString("title"));
                        post.setKind(jo.getString("kind"));

                        // Each post goes into both lists: list is the shown set that search
                        // narrows, while allList stays complete.
                        list.add(post);
                        allList.add(post);
                        adapter.notifyDataSetChanged();
                    }

                }catch (JSONException t){

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {

            }
        });
        //No timeout, up to two retries
        postsReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // The request runs on AppController's shared queue; Volley delivers the callbacks on the
        // main thread, so the adapter can be updated there.
        AppController.getInstance().addToRequestQueue(postsReq);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    protected void onResume() {
        super.onResume();
    }


    @SuppressWarnings("deprecation")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);


        // Only the toggle that changes the current state is shown: when is_noty is true the enable
        // item is hidden, and otherwise disable is hidden. updateNoty rebuilds the menu, which
        // runs this again.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_noty", false)){
            menu.findItem(R.id.noty_enable).setVisible(false);
        }else {
            menu.findItem(R.id.noty_disable).setVisible(false);
        }

        // Search is offered only on the list screen.
        if(inlist){
            menu.findItem(R.id.search).setVisible(true);
        }else {
            menu.findItem(R.id.search).setVisible(false);
        }



        // Links the search widget to this activity's searchable configuration and keeps it
        // expanded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // Get the SearchView and set the searchable configuration
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView2 = (SearchView) menu.findItem(R.id.search).getActionView();

            searchView2.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView2.setIconifiedByDefault(false);// Do not iconify the widget; expand it by default
        }

        final MenuItem menuSearch = menu.findItem(R.id.search);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // get the action view

            searchView = (SearchView)
                    MenuItemCompat.getActionView(menu.findItem(R.id.search));
            // Execute this when searching
            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting collapses the search view; returning false keeps the SearchView's
                    // default submit handling.
                    MenuItemCompat.collapseActionView(menuSearch);
                    searchView.onActionViewCollapsed();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // An empty query refetches the level from the server rather than copying
                    // allList back.
                    if (newText.isEmpty()){
                        getList(level);
                    }else{
                        // Otherwise list is rebuilt from allList by case-insensitive substring
                        // match on the title; for example "let" matches "Formal Letter", because
                        // both sides are lower-cased first.
                        list.clear();
                        adapter.notifyDataSetChanged();

                        for (lst l : allList) {
                            if (l.getTitle().toLowerCase().contains(newText.toLowerCase())) {
                                list.add(l);
                            }
                        }

                        adapter.notifyDataSetChanged();

                    }

                    return false;
                }
            });
        }

        return true;
    }



    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case (R.id.change_language): {

                new MaterialDialog.Builder(getActivity())
                        .backgroundColorRes(R.color.white)
                        .titleColorRes(R.color.colorPrimaryDark)
                        .contentColorRes(R.color.primary_text)
                        .title(R.string.change_language)
                        .items(R.array.lang)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                                // Positions index R.array.lang: 0 stores "ar", 1 "en" and 2 "de",
                                // so this mapping must follow that array's order. Any other
                                // position stores nothing.
                                switch (position) {
                                    case 1:
                                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("ln", "en").apply();
                                        break;
                                    case 2:
                                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("ln", "de").apply();
                                        break;
                                    case 0:
                                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("ln", "ar").apply();
                                        break;
                                }
                                // recreate() runs onCreate again, which reads "ln" and applies the
                                // new locale before inflating.
                                recreate();
                            }

                        })

                        .show();

                return true;
            }


            case (R.id.gdpr): {

                // is_gdpr is reset to false before the Gdpr screen opens.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_gdpr", false).apply();
                Intent i = new Intent(MainActivity.this, Gdpr.class);
                startActivity(i);
                return true;
            }
            case (R.id.about): {
                new MaterialDialog.Builder(getActivity())
                        .backgroundColorRes(R.color.white)
                        .titleColorRes(R.color.colorPrimaryDark)
                        .contentColorRes(R.color.colorPrimary)
                        .title(R.string.about)
                        .content(R.string.aboutt)
                        .cancelable(true)
                        .show();

                return true;
            }
            case (R.id.noty_enable): {

                updateNoty(true);
                return true;
            }
            case (R.id.noty_disable): {

                updateNoty(false);
                return true;
            }
            case R.id.rateus:
                // Starts nothing if the activity has already been destroyed.
                if (!isDestroyed()) {
                    // The market link opens the store app; if no app handles it, the
                    // ActivityNotFoundException branch opens the web page for the same package.
                    Uri uri = Uri.parse("market://details?id=com.torvato");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // Opens the store as its own document task that is not kept in this app's
                    // history.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.torvato")));
                    }
                }
                return true;

            case R.id.share:
                if (!isDestroyed()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.torvato");
                    // A chooser lets the user pick the app that sends the store link.
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                }
                return true;



            // Unknown items return false so the framework can pass them on.
            default:
                return false;
        }
    }

    /**
     * Subscribes to or unsubscribes from the Posts topic, then saves the choice under is_noty for
     * onCreateOptionsMenu. invalidateOptionsMenu then rebuilds the menu, so the visible toggle
     * item flips.
     */
    protected void updateNoty(Boolean noty){

        if (noty){
            FirebaseMessaging.getInstance().subscribeToTopic("Posts");
        }else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("Posts");
        }

        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_noty", noty).apply();
        invalidateOptionsMenu();
        Toast.makeText(MainActivity.this, getString(R.string.done),
                Toast.LENGTH_SHORT).show();
    }


    //Check if online
    public boolean isNetworkAvailable(Activity c) {
        ConnectivityManager cm = (ConnectivityManager) c
                .getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ninfo = cm.getActiveNetworkInfo();
        return ninfo != null && ninfo.isConnected();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // On the list screen, back flips to the levels instead of leaving and restores the title
        // and close icon set in onCreate.
        if (inlist) {
            // wait is raised again so that a second press during the flip does nothing; Flipp's
            // end listener lowers it.
            wait = true;
            Flipp(list_container, levels_container);
            inlist = false;
            invalidateOptionsMenu();
            getSupportActionBar().setTitle(R.string.app_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon (ContextCompat.getDrawable(this,R.drawable.ic_close));
                        /*
                     * *
                     * wait til flip is done then delete current list
                     * */
            Handler handler = new Handler();
            // 1100 ms is just past Flipp's 1000 ms duration, so the rows vanish after the list is
            // hidden rather than during the flip.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    list.clear();
                    allList.clear();
                    adapter.notifyDataSetChanged();

                }
            }, 1100);
        } else if(!wait) {
            super.onBackPressed();
        }

    }

    /**
     * The toolbar's up button mirrors back: from the list it flips to the levels, and on the level
     * screen, where it shows a close icon, it leaves through super.onBackPressed(). It always
     * reports the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {

        if (inlist) {
            wait = true;
            Flipp(list_container, levels_container);
            inlist = false;
            invalidateOptionsMenu();
            getSupportActionBar().setTitle(R.string.app_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon (ContextCompat.getDrawable(this,R.drawable.ic_close));
                        /*
                     * *
                     * wait til flip is done then delete current list
                     * */
            Handler handler = new Handler();
            // Same delay as in onBackPressed, tied to Flipp's 1000 ms duration.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    list.clear();
                    allList.clear();
                    adapter.notifyDataSetChanged();
                }

            }, 1100);

        } else  if(!wait){
            super.onBackPressed();
        }

        return true;
    }






    /**
     * Flips from one container to the other over 1 s. Old update and end listeners are removed so
     * that only the current pair is driven. At the end, rotation and scale are reset so either
     * view can be flipped again, visibility is swapped, and Back is re-enabled.
     */
    private void Flipp(final View from, final View to) {
        mFlipAnimator.removeAllUpdateListeners();
        mFlipAnimator.removeAllListeners();
        // FlipListener receives every frame's animated value, from 0 to 1, together with the two
        // views it was built with.
        mFlipAnimator.addUpdateListener(new FlipListener(from, to));
        mFlipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                from.setRotationY(0f);
                from.setScaleY(1f);
                from.setScaleX(1f);
                to.setRotationY(0f);
                to.setScaleY(1f);
                to.setScaleX(1f);
                from.setVisibility(View.GONE);
                to.setVisibility(View.VISIBLE);
                wait=false;
            }
        });
        // The 1100 ms delay in the back handlers that clears the lists relies on this duration.
        mFlipAnimator.setDuration(1000);
        mFlipAnimator.start();
    }



    /**
     * Returns this activity, for the anonymous listeners and dialogs that need an Activity or
     * Context.
     */
    protected AppCompatActivity getActivity() {
        return this;
    }


}
