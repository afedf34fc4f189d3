/*
 * Tracks the match period, shown in the time view as "1T" or "2T" and saved in shared preferences.
 * newPeriod asks for confirmation, then stops the stopwatch and switches the period: going from
 * "1T" to "2T" clears only fouls, and any other value goes back to "1T" with all counters cleared.
 * reload asks in the same way and always returns to "1T" with everything cleared. The single
 * instance needs initialize before use, and tapping the time view also calls newPeriod.
 */
package com.zenbetro.seujuiz.mainActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbetro.seujuiz.R;

public class Periods {

    private static Periods instance = null;
    private MainActivity activity;
    private SharedPreferences sharedPref;
    private String period;
    private StopWatch stopWatch;
    private Counters counters;

    private Periods() {}

    public static Periods getInstance() {

        if (instance == null) {
            instance = new Periods();
        }

        return instance;
    }

    public void initialize(SharedPreferences sharedPref, MainActivity activity){
        this.sharedPref     = sharedPref;
        this.activity       = activity;
        stopWatch = StopWatch.getInstance();
        counters = Counters.getInstance();

        // Reads the same font and color keys as the team labels.
        String fontFace  = sharedPref.getString("theme.labelsFontFace","roboto");
        String fontColor = sharedPref.getString("theme.labelsFontColor","#FF0000");

        if( !fontFace.equals("roboto") ) {
            Typeface theTypeface = Typeface.createFromAsset(activity.getAssets(),fontFace);

            ((TextView) activity.findViewById(R.id.time)).setTypeface(theTypeface);
        }

        ((TextView) activity.findViewById(R.id.time)).setTextColor(Color.parseColor(fontColor));

        // A period never saved starts as "1T".
        period      = sharedPref.getString("periods.period","1T");

        update();
    }

    /**
     * Attaches a new touch listener on every call, replacing the previous one on the time view.
     */
    private void update(){
        ((TextView) activity.findViewById(R.id.time)).setText(period);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("periods.period", period);
        editor.commit();

        activity.findViewById(R.id.time).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = MotionEventCompat.getActionMasked(event);

                switch(action) {
                    case (MotionEvent.ACTION_UP) :
                        newPeriod();
                        break;
                }
                return true;
            }
        });
    }

    public void newPeriod() {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.newPeriodTitle);
        builder.setMessage(R.string.newPeriodMessage);
        // Not cancelable, so the back key or a touch outside does not close it; only the two
        // buttons do.
        builder.setCancelable(false);
        builder.setIcon(R.drawable.newperiod_invert);

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                stopWatch.stop();
                // Reads the displayed text, which update keeps equal to the period field; any text
                // other than "1T" takes the reset branch.
                if(((TextView) activity.findViewById(R.id.time)).getText().toString().equals("1T")) {
                    period = "2T";
                    update();
                    counters.clearFouls();
                } else {
                    period = "1T";
                    update();
                    counters.clearAll();
                }
            }
        });

        builder.setNegativeButton("cancel", dialogCancel);

        // Create the AlertDialog object
        final AlertDialog alertDialog  = builder.create();

        alertDialog.show();
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.parseColor("#626262"));
        Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(Color.parseColor("#626262"));

    }

    public void reload(){

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.reloadTitle);
        builder.setMessage(R.string.reloadMessage);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.reload_invert);

        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                stopWatch.stop();
                period = "1T";
                update();
                counters.clearAll();
            }
        });

        builder.setNegativeButton("cancel", dialogCancel);

        // Create the AlertDialog object
        final AlertDialog alertDialog  = builder.create();

        alertDialog.show();
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.parseColor("#626262"));
        Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(Color.parseColor("#626262"));

    }

    /**
     * Shared by newPeriod and reload; cancelling the dialog changes nothing.
     */
    private DialogInterface.OnClickListener dialogCancel = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    };

}
