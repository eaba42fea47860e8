package com.nj.baijiayun.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: boots the program under Robolectric (its host here) the way the host does, with the
 * stand-in API server on the port of the api_base_url setting, then runs commands and prints the
 * screen after each one. Commands come from the arguments (separated by ";") or, without
 * arguments, one per line from stdin. See RunnerSession for the commands.
 */
public class AppRunner {
    public static void main(String[] args) {
        if (args.length > 0) {
            // RunnerSession splits the joined script on ";" into commands.
            System.setProperty(RunnerSession.SCRIPT, String.join(" ", args));
        }
        Result result = new JUnitCore().run(RunnerSession.class);
        for (Failure failure : result.getFailures()) {
            // Each failure's trace is printed. The exit code is 1 if any failure occurred.
            System.out.println("ERROR: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
