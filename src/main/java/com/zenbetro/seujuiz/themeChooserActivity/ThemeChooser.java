/*
 * Lets the user pick one of two preset colour themes by tapping its sample, saving the choice to
 * the default SharedPreferences and then closing. onCreate sets up the toolbar, gives two sample
 * numbers the digital font and attaches one touch listener to both theme samples. On release that
 * listener passes the tapped view to changeTheme, which writes a fixed set of font and colour
 * keys, among them the stopwatch keys read by StopWatch.initialize(), then finishes the activity.
 */
package com.zenbetro.seujuiz.themeChooserActivity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbetro.seujuiz.R;

/**
 * Implements the theme chooser activity
 */
public class ThemeChooser extends AppCompatActivity {
    /**
     * Assigned in onCreate before any listener is attached, so changeTheme always finds it set.
     */
    private SharedPreferences sharedPref;

    private View.OnTouchListener eventDetect = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = MotionEventCompat.getActionMasked(event);
            switch(action) {
                // Acting only on release; returning true for every action claims the whole gesture
                // for this view.
                case MotionEvent.ACTION_UP :
                    changeTheme(v);
                    break;
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_chooser);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        // Bar de cima
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setElevation(0);

        // Adiciona as fontes corretas
        Typeface font = Typeface.createFromAsset(this.getAssets(), "eletronic.ttf");
        ((TextView)findViewById(R.id.number1)).setTypeface(font);
        ((TextView)findViewById(R.id.number2)).setTypeface(font);

        // Both samples share one listener; changeTheme tells them apart by view id.
        findViewById(R.id.defaultTheme).setOnTouchListener(eventDetect);
        findViewById(R.id.clearTheme).setOnTouchListener(eventDetect);
    }

    public void changeTheme(View v) {
        SharedPreferences.Editor editor = sharedPref.edit();
        // Compares ids; a view matching neither sample leaves the editor empty.
        if (v.getId() == findViewById(R.id.defaultTheme).getId()) {
            editor.putString("theme.countersFontColor" , "#FF0000"         );
            editor.putString("theme.countersFontFace"  , "eletronic.ttf"   );
            editor.putString("theme.labelsFontColor"   , "#FF0000"         );
            // "roboto" marks a face that keeps the default typeface, as StopWatch.initialize()
            // treats it.
            editor.putString("theme.labelsFontFace"    , "roboto"          );
            editor.putString("theme.stopwatchFontColor", "#FF0000"         );
            editor.putString("theme.stopwatchFontFace" , "eletronic.ttf"   );
            editor.putString("theme.backgroundColor"   , "#000000"         );
        } else if (v.getId() == findViewById(R.id.clearTheme).getId()) {
            // White text on dark grey, with the default typeface for every element.
            editor.putString("theme.countersFontColor" , "#FFFFFF"         );
            editor.putString("theme.countersFontFace"  , "roboto"          );
            editor.putString("theme.labelsFontColor"   , "#FFFFFF"         );
            editor.putString("theme.labelsFontFace"    , "roboto"          );
            editor.putString("theme.stopwatchFontColor", "#FFFFFF"         );
            editor.putString("theme.stopwatchFontFace" , "roboto"          );
            editor.putString("theme.backgroundColor"   , "#424242"         );
        }
        // commit() writes synchronously, so the new values are stored before finish() returns to
        // the previous screen.
        editor.commit();

        // Closes after any tap, even one that wrote no keys.
        finish();
    }
}
