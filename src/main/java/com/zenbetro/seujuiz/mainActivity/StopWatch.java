/*
 * Keeps a single stop-watch whose state outlives any one activity by saving it to
 * SharedPreferences. initialize() must run before start, pause, stop or toggle, since it binds the
 * preferences they write and the activity whose TextViews update() draws into; it also restores
 * the saved state and attaches the tap handler. While running, a Handler loop recomputes elapsed
 * time from the saved start timestamp and redraws it. Pausing saves the elapsed time, and a later
 * start moves the start timestamp back by that amount so counting continues; a released tap on the
 * timestamp layout switches between the two.
 */
package com.zenbetro.seujuiz.mainActivity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenbetro.seujuiz.R;

/**
 * Implements the stop-watch
 */
public class StopWatch {
    /**
     * Returned to every caller of getInstance(), so initialize() rebinds it to whichever activity
     * is current.
     */
    private static StopWatch instance;

    private SharedPreferences sharedPref;
    private MainActivity activity;

    /**
     * Wall-clock milliseconds from which elapsed time is measured; on resume it is moved back by
     * elapsedTime.
     */
    private long startTime;
    private long elapsedTime;
    /**
     * Set by pause() and stop() and never cleared; it tells start() to continue from elapsedTime
     * instead of from now, which after stop() is the same because elapsedTime is 0.
     */
    private boolean stopped = false;
    /**
     * Persisted so that initialize() knows whether to restart the refresh loop; toggle() uses it
     * to choose start or pause.
     */
    private boolean paused = true;

    private Handler mHandler = new Handler();
    private Runnable startTimer = new Runnable() {
        // Milliseconds between redraws, roughly 25 per second.
        final int REFRESH_RATE = 40;
        public void run() {
            // Derived from the start timestamp on each tick instead of being accumulated, so late
            // ticks never make the count drift.
            elapsedTime = System.currentTimeMillis() - startTime;
            update(elapsedTime);
            // Reposts itself, so the loop runs until removeCallbacks is called.
            mHandler.postDelayed(this, REFRESH_RATE);
        }
    };

    private View.OnTouchListener eventDetect = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = MotionEventCompat.getActionMasked(event);
            switch(action) {
                // Acting only on release makes one tap toggle once; returning true for every
                // action, the down event included, keeps the view receiving the rest of the
                // gesture.
                case MotionEvent.ACTION_UP :
                    toggle();
                    break;
            }
            return true;
        }
    };

    private StopWatch() {}

    /**
     * Get singleton instance of this class
     */
    public static StopWatch getInstance() {
        if (instance == null) {
            instance = new StopWatch();
        }

        return instance;
    }

    /**
     * Prepares the stop-watch to start running
     */
    public void initialize(SharedPreferences sharedPref, MainActivity activity) {
        this.sharedPref = sharedPref;
        this.activity = activity;

        String fontFace  = sharedPref.getString( "theme.stopwatchFontFace" , "eletronic.ttf"     );
        String fontColor = sharedPref.getString( "theme.stopwatchFontColor", "#FF0000"           );

        // The value "roboto" keeps the TextViews' default typeface; any other value is loaded as
        // an asset file name.
        if (!fontFace.equals("roboto")) {
            Typeface font = Typeface.createFromAsset(activity.getAssets(), fontFace);
            ((TextView)activity.findViewById(R.id.timestampMin)).setTypeface(font);
            ((TextView)activity.findViewById(R.id.timestamp   )).setTypeface(font);
        }

        ((TextView)activity.findViewById(R.id.timestampMin)).setTextColor(Color.parseColor(fontColor));
        ((TextView)activity.findViewById(R.id.timestamp   )).setTextColor(Color.parseColor(fontColor));

        startTime = sharedPref.getLong("stopwatch.startTime", 0L);
        paused    = sharedPref.getBoolean("stopwatch.paused", true);
        // Drops any loop from an earlier call so re-initializing never leaves two loops redrawing.
        mHandler.removeCallbacks(startTimer);

        if (paused) {
            stopped     = true;
            // Only a paused watch restores elapsedTime from preferences; a running one recomputes
            // it from startTime on its first tick.
            elapsedTime = sharedPref.getLong("stopwatch.elapsedTime", 0L);
        } else {
            mHandler.postDelayed(startTimer, 0);
        }

        update(elapsedTime);

        activity.findViewById(R.id.timestampLayout).setOnTouchListener(eventDetect);
    }

    /**
     * Function to start the stop-watch
     */
    public void start() {
        // Example: paused at 5000 ms and started at time T, startTime becomes T - 5000, so the
        // first tick shows 5000 ms plus the time since T.
        if(stopped) {
            startTime = System.currentTimeMillis() - elapsedTime;
        } else {
            startTime = System.currentTimeMillis();
        }

        // Removing first keeps a start() on an already running watch from adding a second loop.
        mHandler.removeCallbacks(startTimer);
        mHandler.postDelayed(startTimer, 0);
        paused = false;

        // elapsedTime is not saved here because while running it is always derived from the saved
        // startTime.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("stopwatch.startTime", startTime);
        editor.putBoolean("stopwatch.paused", paused);
        editor.commit();
    }

    /**
     * Function to pause the stop-watch
     */
    public void pause() {
        mHandler.removeCallbacks(startTimer);
        stopped = true;
        paused  = true;

        SharedPreferences.Editor editor = sharedPref.edit();
        // Saves the value from the last tick, which is what initialize() restores for a paused
        // watch.
        editor.putLong("stopwatch.elapsedTime", elapsedTime);
        editor.putBoolean("stopwatch.paused", paused);
        editor.commit();
    }

    /**
     * Function to stop the stop-watch
     */
    public void stop() {
        mHandler.removeCallbacks(startTimer);
        stopped     = true;
        paused      = true;
        elapsedTime = 0;

        SharedPreferences.Editor editor =  sharedPref.edit();
        editor.putLong("stopwatch.elapsedTime", elapsedTime);
        editor.putBoolean("stopwatch.paused", paused);
        // Redraws at once because no loop is running to show the reset to 00:00.
        update(elapsedTime);
        editor.commit();
    }

    /**
     * Function to stop the screen refresh while the activity is away, without pausing the
     * stop-watch. initialize() posts it again on resume.
     */
    public void release() {
        // Leaves paused and the saved start time untouched, so the watch keeps counting in
        // wall-clock time.
        mHandler.removeCallbacks(startTimer);
    }

    /**
     * Function to toggle between pause and resume
     */
    public void toggle() {
        if (paused) {
            start();
        } else {
            pause();
        }
    }

    /**
     * Function to update the stop-watch status on screen
     */
    private void update(float time) {
        // time is in milliseconds; hours is not displayed and minutes wrap at 60, so 3,661,000 ms
        // shows 01:01.
        long seconds  = (long)(time / 1000);
        long minutes  = (long)((time / 1000) / 60);
        long hours    = (long)(((time / 1000) / 60) / 60);
        seconds       = seconds % 60;
        String sec = String.valueOf(seconds);

        // Pads to two digits, so 5 seconds becomes "05" and 0 becomes "00".
        if (seconds == 0) {
            sec = "00";
        }

        if (seconds < 10 && seconds > 0) {
            sec = "0" + sec;
        }

        minutes       = minutes % 60;
        String min = String.valueOf(minutes);

        if (minutes == 0) {
            min = "00";
        }

        if (minutes < 10 && minutes > 0) {
            min = "0" + min;
        }

        // Keeps the hundreds and tens digits of the millisecond count as hundredths: 65432 gives
        // "43", 57 is padded to "0057" and gives "05", and a single digit gives "00".
        String milli = String.valueOf((long)time);
        if (milli.length()==2){
            milli = "00" + milli;
        }
        if (milli.length()<=1){
            milli = "000";
        }
        milli = milli.substring(milli.length()-3,milli.length()-1);
        ((TextView)activity.findViewById(R.id.timestamp)).setText(min + ":" + sec);
        ((TextView)activity.findViewById(R.id.timestampMin)).setText(milli);
    }
}
