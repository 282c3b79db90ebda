package com.dranoto.c7gps;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as the phone's launcher does (README: mvn -q test -Dtest=Start):
 * the user grants the permissions at the prompt, Activity_Home runs its splash out, and the screen
 * it reaches is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        Phone.grant();
        Activity screen = Phone.launch();
        System.out.println(screen.getClass().getSimpleName() + " opened");
    }
}
