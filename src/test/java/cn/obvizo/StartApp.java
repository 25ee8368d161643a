package cn.obvizo;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the server replacement, launches the app from its launcher
 * in Robolectric, follows the screens it opens by itself, prints the one reached and draws it into
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("server replacement: " + Launcher.server().baseUrl());
        Activity screen = Launcher.follow(Launcher.launch(), 5000);
        File picture = new File("target/start-screen.png");
        Launcher.picture(screen, picture);
        System.out.println("screen reached: " + screen.getClass().getName());
        System.out.print(Launcher.texts(screen));
        System.out.println("picture: " + picture.getAbsolutePath());
    }
}
