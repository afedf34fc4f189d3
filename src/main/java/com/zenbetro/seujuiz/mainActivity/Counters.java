/*
 * Keeps the four scoreboard counters (goals and fouls for each side), shows them in four text
 * views of the activity and saves them to shared preferences after every change. One shared
 * instance comes from getInstance and needs initialize before add, rem, clearAll, clearFouls or
 * the getters are used, because those read the activity, the preferences and the counters that
 * initialize sets. The views for team A feed the home counters and those for team B the away
 * counters. One touch listener turns gestures on all four views into add or rem calls, and every
 * change ends in update, which redraws the views and commits the values.
 */
package com.zenbetro.seujuiz.mainActivity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.MotionEventCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbetro.seujuiz.R;

public class Counters {

    private static Counters instance = null;
    private Integer awayGoals;
    private Integer homeGoals;
    private Integer awayFols;
    private Integer homeFols;
    private MainActivity activity;
    private SharedPreferences sharedPref;
    /**
     * Press and release points of the latest touch; all four views share them because they share
     * one listener.
     */
    float x1=0,x2=0;
    float y1=0,y2=0;

    private Counters() {}

    public static Counters getInstance() {

        if (instance == null) {
            instance = new Counters();
        }

        return instance;
    }

    public void initialize(SharedPreferences sharedPref, MainActivity activity) {
        this.sharedPref     = sharedPref;
        this.activity       = activity;

        // The font is an asset file name. The color goes to Color.parseColor, which throws if the
        // stored string is not a valid color.
        String fontFace  = sharedPref.getString("theme.countersFontFace","eletronic.ttf");
        String fontColor = sharedPref.getString("theme.countersFontColor", "#FF0000");

        Log.d("Font Color Couters",fontColor);

        // The value "roboto" keeps the views' default typeface; any other value is loaded from the
        // assets by that name.
        if( !fontFace.equals("roboto") ) {
            Typeface theTypeface = Typeface.createFromAsset(activity.getAssets(), fontFace);
            ((TextView) activity.findViewById(R.id.teamAGoals)).setTypeface(theTypeface);
            ((TextView) activity.findViewById(R.id.teamBGoals)).setTypeface(theTypeface);
            ((TextView) activity.findViewById(R.id.teamAFouls)).setTypeface(theTypeface);
            ((TextView) activity.findViewById(R.id.teamBFouls)).setTypeface(theTypeface);
        }

        ((TextView) activity.findViewById(R.id.teamAGoals)).setTextColor(Color.parseColor(fontColor));
        ((TextView) activity.findViewById(R.id.teamBGoals)).setTextColor(Color.parseColor(fontColor));
        ((TextView) activity.findViewById(R.id.teamAFouls)).setTextColor(Color.parseColor(fontColor));
        ((TextView) activity.findViewById(R.id.teamBFouls)).setTextColor(Color.parseColor(fontColor));

        // Counters not yet saved start at zero.
        awayGoals   = sharedPref.getInt("counters.awayGoals",0);
        homeGoals   = sharedPref.getInt("counters.homeGoals",0);
        awayFols    = sharedPref.getInt("counters.awayFols",0);
        homeFols    = sharedPref.getInt("counters.homeFols",0);

        // Values are shown before the listeners are attached, so the first gesture starts from the
        // stored numbers.
        update();

        activity.findViewById(R.id.teamAGoals).setOnTouchListener(eventDetect);
        activity.findViewById(R.id.teamBGoals).setOnTouchListener(eventDetect);
        activity.findViewById(R.id.teamAFouls).setOnTouchListener(eventDetect);
        activity.findViewById(R.id.teamBFouls).setOnTouchListener(eventDetect);
    }

    /**
     * A release more than 50 px sideways from the press adds when moving right and removes when
     * moving left. Failing that, more than 50 px vertically removes when moving down and adds when
     * moving up. Under 15 px both ways is a tap and adds. Anything else changes nothing. Example:
     * press at (100,100), release at (130,40): dx is 30, so the vertical rule applies; dy is -60,
     * so the finger moved up and one is added.
     */
    private View.OnTouchListener eventDetect = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = MotionEventCompat.getActionMasked(event);

            switch(action) {
                case (MotionEvent.ACTION_DOWN) :
                    x1 = event.getX();
                    y1 = event.getY();
                    break;
                case (MotionEvent.ACTION_UP) :
                    x2 = event.getX();
                    y2 = event.getY();
                    float distanceX = x2 - x1;
                    float distanceY = y2 - y1;
                    if (Math.abs(distanceX)>50) {
                        if (x2 > x1) {
                            add(v.getId());
                        } else {
                            rem(v.getId());
                        }
                    } else if (Math.abs(distanceY)>50) {
                        if (y2 > y1) {
                            rem(v.getId());
                        } else {
                            add(v.getId());
                        }
                    } else if (Math.abs(distanceX)<15 && Math.abs(distanceY)<15) {
                        add(v.getId());
                    }
                    break;

            }
            // Returning true for ACTION_DOWN is what makes the view deliver the matching
            // ACTION_UP.
            return true;
        }
    };

    /**
     * The view id picks the counter, which is capped at 99 so it stays two digits. An id not
     * listed changes nothing, but update still redraws and saves.
     */
    public void add(int Id) {
        switch (Id) {
            case R.id.teamAGoals:
                homeGoals = homeGoals + 1;
                if (homeGoals > 99) { homeGoals = 99; }
                break;
            case R.id.teamBGoals:
                awayGoals = awayGoals + 1;
                if (awayGoals > 99) { awayGoals = 99; }
                break;
            case R.id.teamAFouls:
                homeFols = homeFols + 1;
                if (homeFols > 99) { homeFols = 99; }
                break;
            case R.id.teamBFouls:
                awayFols = awayFols + 1;
                if (awayFols > 99) { awayFols = 99; }
                break;
        }
        update();
    }

    /**
     * The counter never drops below zero; removing from 0 leaves 0.
     */
    public void rem(int Id) {

        switch (Id) {
            case R.id.teamAGoals:
                homeGoals = homeGoals - 1;
                if (homeGoals < 0) {
                    homeGoals = 0;
                }
                break;
            case R.id.teamBGoals:
                awayGoals = awayGoals - 1;
                if (awayGoals < 0) { awayGoals = 0; }
                break;
            case R.id.teamAFouls:
                homeFols = homeFols - 1;
                if (homeFols < 0) { homeFols = 0; }
                break;
            case R.id.teamBFouls:
                awayFols = awayFols - 1;
                if (awayFols < 0) { awayFols = 0; }
                break;
        }
        update();
    }

    public void clearAll() {

        awayGoals = 0;
        homeGoals = 0;
        awayFols  = 0;
        homeFols  = 0;

        update();
    }

    /**
     * Goals are kept; only both foul counters go back to zero.
     */
    public void clearFouls() {

        awayFols = 0;
        homeFols = 0;

        update();
    }

    /**
     * commit writes synchronously on the calling thread, so the preferences hold the new values as
     * soon as this returns.
     */
    private void update() {
        ((TextView) activity.findViewById(R.id.teamAGoals)).setText(homeGoals.toString());
        ((TextView) activity.findViewById(R.id.teamBGoals)).setText(awayGoals.toString());
        ((TextView) activity.findViewById(R.id.teamAFouls)).setText(homeFols.toString());
        ((TextView) activity.findViewById(R.id.teamBFouls)).setText(awayFols.toString());

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("counters.awayGoals", awayGoals);
        editor.putInt("counters.homeGoals", homeGoals);
        editor.putInt("counters.awayFols", awayFols);
        editor.putInt("counters.homeFols", homeFols);
        editor.commit();
    }

    /**
     * Returns text, not a number; used to build the shared score message.
     */
    public String getHomeGoals() {
        return homeGoals.toString();
    }

    public String getAwayGoals() {
        return awayGoals.toString();
    }
}
