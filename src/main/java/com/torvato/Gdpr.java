/*
 * Inflates the consent layout and waits for a tap on its agree button, which is the only way this
 * screen records consent and closes itself.
 */
package com.torvato;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Asks for consent to ads, analytics and notifications. Agreeing stores is_gdpr and closes the
 * screen.
 */
public class Gdpr extends AppCompatActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gdpr);
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply() writes to disk in the background, but the in-memory preferences hold
                // true at once, so a read right after, as MenuTest does, already sees it.
                PreferenceManager.getDefaultSharedPreferences(Gdpr.this).edit().putBoolean("is_gdpr", true).apply();
                finish();
            }
        });
    }
}
