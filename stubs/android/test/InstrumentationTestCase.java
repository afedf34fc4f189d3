// Stand-in for the Android framework's android.test.InstrumentationTestCase, which android-all
// does not hold: a plain JUnit 3 TestCase, so that StopwatchTest runs under surefire.
package android.test;

public abstract class InstrumentationTestCase extends junit.framework.TestCase {
}
