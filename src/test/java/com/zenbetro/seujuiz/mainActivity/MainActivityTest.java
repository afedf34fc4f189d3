package com.zenbetro.seujuiz.mainActivity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zenbetro.seujuiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenOpensWithTheDefaults() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("HOME", text(activity, R.id.teamAName));
        assertEquals("AWAY", text(activity, R.id.teamBName));
        for (int id : new int[] {R.id.teamAGoals, R.id.teamBGoals, R.id.teamAFouls, R.id.teamBFouls}) {
            assertEquals("0", text(activity, id));
        }
        assertEquals("1T", text(activity, R.id.time));
        assertEquals("00:00", text(activity, R.id.timestamp));
        assertEquals("00", text(activity, R.id.timestampMin));
    }
}
