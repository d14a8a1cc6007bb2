package com.unity3d.player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's side: creates MyClass as Android does and makes Unity's calls. The Unity
 * stand-in prints each message that arrives. Started by the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() {
        MyClass myClass = Robolectric.buildActivity(MyClass.class).setup().get();
        myClass.registerListener(System.getProperty("unity.gameObject", "SecVerifyManager"),
                System.getProperty("unity.callback", "OnSecVerifyResult"));
        myClass.tryPreVerify();
        myClass.verify();
    }
}
