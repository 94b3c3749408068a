package com.velvonex.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the example: PlayThrough runs the game under Robolectric, the Android host, and plays
 * it through as a player would.
 */
public class ExampleMain {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(PlayThrough.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The red-dot poll timer is not a daemon thread, so the run ends here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
