/*
 * Hosts the scoreboard screen. Each resume rebuilds the layout and applies the stored background
 * color to the layout, the status bar and the toolbar. It keeps the screen on and shows it over
 * the lock screen, then initializes the StopWatch, Counters, Labels and Periods singletons against
 * the new views. The options menu sends reset and new period to Periods, opens the theme chooser
 * and shares a one-line score summary. onPause calls release on the stopwatch.
 */
package com.zenbetro.seujuiz.mainActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.zenbetro.seujuiz.R;
import com.zenbetro.seujuiz.themeChooserActivity.ThemeChooser;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    private Counters counters;
    private Labels labels;
    private Periods periods;
    private StopWatch stopWatch;
    private SharedPreferences sharedPref;

    /**
     * No layout is set here. Because onResume builds it, each return from the theme chooser
     * rebuilds the views with the current theme preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Reset and share count as handled here; every other item returns what the superclass
        // reports.
        boolean handled = true;

        int id = item.getItemId();

        if (id == R.id.action_reset) {
            periods.reload();
        } else if (id == R.id.action_share) {
            String date = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.SHORT,Locale.getDefault()).format(new Date());
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // Long date and short time, then the home side and the away side, for example "<date,
            // time> HOME 2 x 1 AWAY".
            String mess = date + " " + labels.getHomeName()+" "+counters.getHomeGoals()+" x "+ counters.getAwayGoals()+" "+labels.getAwayName();
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, mess);
            startActivity(Intent.createChooser(sharingIntent, "Share with..."));
        } else {
            if (id == R.id.action_theme) {
                Intent skinIntent = new Intent(this, ThemeChooser.class);
                startActivity(skinIntent);
            }
            if (id == R.id.action_period) {
                periods.newPeriod();
            }
            // Theme and period are acted on above and still passed to the superclass, whose result
            // is returned.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The views are new on every resume, so each singleton below must be initialized again to
        // bind to them.
        setContentView(R.layout.activity_main);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String backgroundColor = sharedPref.getString("theme.backgroundColor", "#000000");
        findViewById(R.id.mainLayout).setBackgroundColor(Color.parseColor(backgroundColor));
        // The status bar color is set via reflection, where the method exists
        try {
            // Looked up by reflection so that builds where Window lacks this method fall through
            // to the warning instead of failing.
            Method setStatusBarColor = getWindow().getClass().getDeclaredMethod("setStatusBarColor", int.class);
            setStatusBarColor.invoke(getWindow(), Color.parseColor(backgroundColor));
        } catch (IllegalArgumentException ex) {
            Log.e("", "Invalid hexString argument, use f.i. '#999999'");
        } catch (Exception e) {
            Log.w("", "Method window.setStatusBarColor not found for SDK level " + Build.VERSION.SDK_INT);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(backgroundColor));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Periods, set up last, keeps references to the StopWatch and Counters instances
        // initialized just above.
        stopWatch = StopWatch.getInstance();
        stopWatch.initialize(sharedPref,this);

        counters = Counters.getInstance();
        counters.initialize(sharedPref,this);

        labels = Labels.getInstance();
        labels.initialize(sharedPref,this);

        periods = Periods.getInstance();
        periods.initialize(sharedPref,this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The refresh loop stops here and initialize() starts it again in onResume.
        stopWatch.release();
    }

}
