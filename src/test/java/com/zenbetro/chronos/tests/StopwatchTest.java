/*
 * Instrumentation test that starts a Guava Stopwatch, prints it, and asserts two equal constants,
 * so it passes whenever the Stopwatch can be created and printed.
 */
package com.zenbetro.chronos.tests;

import android.test.InstrumentationTestCase;

import com.google.common.base.Stopwatch;

public class StopwatchTest extends InstrumentationTestCase {

    public Stopwatch stopwatch;

    public void test() throws Exception {
        Stopwatch theTest = Stopwatch.createStarted();
        System.out.println(theTest.toString());
        final int expected = 5;
        final int reality = 5;
        assertEquals(expected, reality);
    }
}
