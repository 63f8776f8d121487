// The start: runs the server stand-in and the launcher under Robolectric, its host here, opening
// MainActivity as the home screen is opened. The main looper runs for -Dstart.seconds (default
// 30), so that the services, port 6666 and the network calls work meanwhile; then the texts of
// every window are printed and a PNG of each is saved under target/screens/.
package stubs;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(Integer.getInteger("start.port", 8080));
        server.start();
        LauncherHost.pointAt(server.baseUrl());
        System.out.println("server stand-in at " + server.baseUrl() + ", keymap server at http://127.0.0.1:6666/keymap/");
        LauncherHost.startHome(true);
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 30);
        while (System.currentTimeMillis() < end) {
            LauncherHost.waitFor(() -> false, 200);
            Intent asked = shadowOf(LauncherHost.app()).getNextStartedActivity();
            if (asked != null) {
                Activity started = LauncherHost.start(asked);
                System.out.println("asked to start " + asked + (started != null ? ": started" : ": left to the system"));
            }
        }
        LauncherHost.showWindows(new File("target/screens"));
        server.stop();
    }
}
