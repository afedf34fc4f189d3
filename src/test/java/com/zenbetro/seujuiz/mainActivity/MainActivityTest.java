/*
 * Drives MainActivity through Robolectric by view id, using synthetic touches, toolbar menu
 * actions and dialog button clicks, and checks what the screen then shows. A fresh activity is
 * built before each test, and tests call open() again mid-test to show that counters, names,
 * period and stopwatch state come back in a new instance. Stopwatch checks pair a real sleep with
 * advancing the main looper by the same span, and read the clock as two text views joined
 * together.
 */
package com.zenbetro.seujuiz.mainActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetro.seujuiz.R;
import com.zenbetro.seujuiz.themeChooserActivity.ThemeChooser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Order matters: setCounters takes its values and counters() prints them as home goals, away
     * goals, home fouls, away fouls.
     */
    private static final int[] COUNTERS = {R.id.teamAGoals, R.id.teamBGoals, R.id.teamAFouls, R.id.teamBFouls};

    /**
     * open() replaces both fields without finishing the previous activity, so every helper acts on
     * the newest instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger down at (x1, y1) and up at (x2, y2) on the view. */
    private void touch(int id, float x1, float y1, float x2, float y2) {
        touch(activity.findViewById(id), x1, y1, x2, y2);
    }

    private static void touch(View view, float x1, float y1, float x2, float y2) {
        // Both events have time 0 and there is no ACTION_MOVE between them, so only the start and
        // end points decide the gesture; (100,10) to (170,10) is a 70 px move right.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private void tap(int id) {
        // Equal start and end points make a tap, which adds one to a counter.
        touch(id, 10, 10, 10, 10);
    }

    private String clock() {
        // Joins minutes:seconds with the two millisecond digits, so 65 340 ms reads "01:05" + "34"
        // = "01:0534".
        return text(R.id.timestamp) + text(R.id.timestampMin);
    }

    /** Lets the given real time pass while the main looper runs the stopwatch's ticks. */
    private static void run(long millis) throws InterruptedException {
        Thread.sleep(millis);
        // Real time passes first, then the paused main looper is moved forward by the same span so
        // tick messages due in that window run and update the text.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void menu(int id) {
        // Runs pending main-thread work before the menu item is triggered.
        shadowOf(getMainLooper()).idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    private static void answer(int button) {
        // Only the most recently shown alert dialog is reachable, so each test answers one dialog
        // before opening the next; idling after the click runs any work it posted.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void setCounters(int homeGoals, int awayGoals, int homeFouls, int awayFouls) {
        int[] values = {homeGoals, awayGoals, homeFouls, awayFouls};
        // Each value becomes that many taps, e.g. (2, 1, 3, 4) is 10 taps; it only adds to the
        // current counts.
        for (int i = 0; i < COUNTERS.length; i++) {
            for (int n = 0; n < values[i]; n++) {
                tap(COUNTERS[i]);
            }
        }
    }

    private String counters() {
        StringBuilder shown = new StringBuilder();
        for (int id : COUNTERS) {
            shown.append(text(id)).append(' ');
        }
        // trim drops the trailing space, giving e.g. "0 1 1 0".
        return shown.toString().trim();
    }

    @Test
    public void mainScreenOpensWithTheDefaults() {
        assertEquals("HOME", text(R.id.teamAName));
        assertEquals("AWAY", text(R.id.teamBName));
        assertEquals("0 0 0 0", counters());
        assertEquals("1T", text(R.id.time));
        assertEquals("00:00", text(R.id.timestamp));
        assertEquals("00", text(R.id.timestampMin));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The toolbar is set as the support action bar with its title hidden.
        assertFalse((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0);
    }

    @Test
    public void stopwatchStartsPausesAndSurvivesANewActivity() throws Exception {
        tap(R.id.timestampLayout);
        run(60);
        String running = clock();
        // After 60 ms the clock reads about "00:0006": under a minute, but no longer all zeros.
        assertTrue(running, running.matches("00:\\d\\d\\d\\d") && !running.equals("00:0000"));

        tap(R.id.timestampLayout);
        String paused = clock();
        run(60);
        // While paused, the clock does not move.
        assertEquals(paused, clock());

        open();
        // A new instance shows the same frozen value, so the paused elapsed time is restored.
        assertEquals(paused, clock());

        tap(R.id.timestampLayout);
        // A new instance is opened while running; it keeps counting.
        open();
        run(60);
        // Zero-padded fixed-width digits compare as strings in numeric order.
        assertTrue(clock().compareTo(paused) > 0);

        controller.pause();
        String left = clock();
        run(60);
        // While the activity is paused the shown value stays still; after resume it moves on
        // again.
        assertEquals(left, clock());
        controller.resume();
        run(60);
        assertTrue(clock().compareTo(left) > 0);
    }

    @Test
    public void stopwatchShowsMinutesSecondsAndTheHundredsAndTensOfTheMilliseconds() {
        long[] saved = {5, 45, 65_340};
        String[] shown = {"00:0000", "00:0004", "01:0534"};
        for (int i = 0; i < saved.length; i++) {
            // commit writes synchronously under the stopwatch's key, so the new activity reads it:
            // 5 ms has no hundreds or tens digit ("00:0000"), 45 ms gives tens 4 ("00:0004").
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("stopwatch.elapsedTime", saved[i]).commit();
            open();
            assertEquals(shown[i], clock());
        }
    }

    @Test
    public void countersCountTapsAndSwipesAndAreSaved() {
        tap(R.id.teamAGoals);
        assertEquals("1 0 0 0", counters());
        // A 70 px swipe right adds one to away goals.
        touch(R.id.teamBGoals, 100, 10, 170, 10);
        // A 70 px swipe up adds one to home fouls.
        touch(R.id.teamAFouls, 10, 100, 10, 30);
        touch(R.id.teamBFouls, 10, 100, 10, 30);
        // Up then down on away fouls returns it to 0.
        touch(R.id.teamBFouls, 10, 30, 10, 100);
        // A swipe left takes back the first tap on home goals, giving 0 1 1 0.
        touch(R.id.teamAGoals, 170, 10, 100, 10);
        assertEquals("0 1 1 0", counters());
        open();
        assertEquals("0 1 1 0", counters());
    }

    @Test
    public void countersStayWithinZeroAndNinetyNine() {
        // A swipe left at 0 leaves the counter at 0.
        touch(R.id.teamAGoals, 170, 10, 100, 10);
        assertEquals("0", text(R.id.teamAGoals));
        for (int n = 0; n < 100; n++) {
            tap(R.id.teamAGoals);
        }
        // 100 taps stop at 99.
        assertEquals("99", text(R.id.teamAGoals));
    }

    @Test
    public void shortMovesAreNoSwipe() {
        // Moves of 50 px count as no swipe, while 70 px moves elsewhere do.
        touch(R.id.teamAGoals, 100, 10, 150, 10);
        touch(R.id.teamAGoals, 10, 100, 10, 50);
        assertEquals("0", text(R.id.teamAGoals));
        // A 14 px diagonal move counts as a tap.
        touch(R.id.teamAGoals, 10, 10, 24, 24);
        assertEquals("1", text(R.id.teamAGoals));
    }

    @Test
    public void teamNamesAreEditedUpperCasedAndSaved() {
        tap(R.id.teamAName);
        // The dialog's focused view is its text field, prefilled with the current name.
        EditText field = (EditText) ShadowAlertDialog.getLatestAlertDialog().getCurrentFocus();
        assertEquals("HOME", field.getText().toString());
        field.setText("lions");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("LIONS", text(R.id.teamAName));
        assertEquals("AWAY", text(R.id.teamBName));

        tap(R.id.teamBName);
        field = (EditText) ShadowAlertDialog.getLatestAlertDialog().getCurrentFocus();
        field.setText("tigers");
        // The keyboard's done action closes the dialog and applies the name, as the positive
        // button does.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("TIGERS", text(R.id.teamBName));

        tap(R.id.teamAName);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().getCurrentFocus()).setText("bears");
        // The negative button discards "bears"; the new instance still shows the saved names.
        answer(DialogInterface.BUTTON_NEGATIVE);
        open();
        assertEquals("LIONS", text(R.id.teamAName));
        assertEquals("TIGERS", text(R.id.teamBName));
    }

    @Test
    public void periodStopsTheWatchAndClearsFoulsThenAll() throws Exception {
        setCounters(2, 1, 3, 4);
        tap(R.id.timestampLayout);
        run(60);

        tap(R.id.time);
        // Declining keeps the period and all counts.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1T", text(R.id.time));
        assertEquals("2 1 3 4", counters());

        tap(R.id.time);
        // Confirming goes to 2T and clears only the fouls.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2T", text(R.id.time));
        assertEquals("2 1 0 0", counters());
        run(60);
        // The watch was stopped and zeroed, so running time does not move it.
        assertEquals("00:0000", clock());

        setCounters(0, 0, 1, 1);
        // From 2T the menu's period action wraps to 1T and also clears the goals.
        menu(R.id.action_period);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1T", text(R.id.time));
        assertEquals("0 0 0 0", counters());
    }

    @Test
    public void resetStopsTheWatchAndClearsTheMatch() throws Exception {
        setCounters(2, 1, 3, 4);
        tap(R.id.time);
        // Moving to 2T first shows that reset returns to 1T.
        answer(DialogInterface.BUTTON_POSITIVE);
        tap(R.id.timestampLayout);
        run(60);

        menu(R.id.action_reset);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("2T", text(R.id.time));
        // Declining keeps the period and the running time.
        assertNotEquals("00:0000", clock());

        menu(R.id.action_reset);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1T", text(R.id.time));
        assertEquals("0 0 0 0", counters());
        run(60);
        assertEquals("00:0000", clock());
    }

    @Test
    public void shareSendsTheScoreThroughAChooser() {
        setCounters(2, 1, 0, 0);
        menu(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String message = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text ends with both names and scores, e.g. " HOME 2 x 1 AWAY", after something
        // containing a digit.
        assertTrue(message, message.matches(".*\\d.* HOME 2 x 1 AWAY"));
    }

    /** The background of mainLayout and the toolbar, and the text colour of each text on the screen. */
    private String colours() {
        StringBuilder colours = new StringBuilder();
        for (int id : new int[] {R.id.mainLayout, R.id.toolbar}) {
            // Both backgrounds must be ColorDrawables or the cast throws; toHexString prints ARGB
            // with alpha, e.g. "ff424242".
            colours.append(Integer.toHexString(((ColorDrawable) activity.findViewById(id).getBackground()).getColor())).append(' ');
        }
        for (int id : new int[] {R.id.teamAGoals, R.id.teamBFouls, R.id.teamAName, R.id.teamBFoulsText, R.id.time, R.id.timestamp, R.id.timestampMin}) {
            colours.append(Integer.toHexString(((TextView) activity.findViewById(id)).getCurrentTextColor())).append(' ');
        }
        return colours.toString().trim();
    }

    private void chooseTheme(int preview) {
        menu(R.id.action_theme);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeChooser.class.getName(), intent.getComponent().getClassName());
        // ThemeChooser is built from the captured intent as a separate activity.
        ThemeChooser chooser = Robolectric.buildActivity(ThemeChooser.class, intent).setup().get();
        // Preview numbers use a typeface other than the default.
        assertNotEquals(Typeface.DEFAULT, ((TextView) chooser.findViewById(R.id.number1)).getTypeface());
        touch(chooser.findViewById(preview), 10, 10, 10, 10);
        // Touching a preview finishes the chooser.
        assertTrue(chooser.isFinishing());
        // Pausing and resuming the main activity applies the chosen theme before its colours are
        // read.
        controller.pause().resume();
        activity = controller.get();
    }

    @Test
    public void themeChooserSetsTheMainScreensColours() {
        chooseTheme(R.id.clearTheme);
        // The clear theme gives grey backgrounds with white texts; the default one gives black
        // backgrounds with red texts.
        assertEquals("ff424242 ff424242 ffffffff ffffffff ffffffff ffffffff ffffffff ffffffff ffffffff", colours());
        chooseTheme(R.id.defaultTheme);
        assertEquals("ff000000 ff000000 ffff0000 ffff0000 ffff0000 ffff0000 ffff0000 ffff0000 ffff0000", colours());
    }
}
