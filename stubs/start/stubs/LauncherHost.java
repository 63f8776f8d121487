// Stand-in for the Android system's part that Robolectric leaves out: it creates the services that
// the launcher starts and binds, starts the launcher's own activities when asked, and shows the
// windows on screen. It points the launcher's settings at the server stand-in.
package stubs;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.netease.androidlauncher.activity.MainActivity;
import com.netease.androidlauncher.service.ApiService;
import com.netease.androidlauncher.service.AppService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class LauncherHost {
    public static AppService appService;
    private static StubServer server;

    /** The server stand-in of this process, started on first use, with the settings pointed at it. */
    public static StubServer stubServer() throws IOException {
        if (server == null) {
            server = new StubServer(0);
            server.start();
        }
        pointAt(server.baseUrl());
        return server;
    }

    /** The server, activation, record and emulator host URLs in the app's own settings. */
    public static void pointAt(String baseUrl) {
        app().getSharedPreferences("update.sp", Context.MODE_PRIVATE).edit()
                .putString("server_Url", baseUrl).putString("activate_Url", baseUrl)
                .putString("record_Url", baseUrl).putString("emulator_Url", baseUrl).commit();
    }

    /**
     * Opens the home screen as the system does: MainActivity is created, then the services it
     * started and bound (ApiService only when asked), then it comes to the front.
     */
    public static ActivityController<MainActivity> startHome(boolean withApiService) {
        // The launcher's own process is the one in front.
        ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app().getPackageName(), Process.myPid(), null)));
        ServiceController<AppService> appController = Robolectric.buildService(AppService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), AppService.class), appController.get().onBind(null));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).create();
        appService = appController.create().get();
        if (withApiService) {
            Robolectric.buildService(ApiService.class).create();
        }
        return home.start().resume().visible();
    }

    /** Runs the main looper until the condition holds or the time is up; true if it held. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return condition.getAsBoolean();
            }
            Thread.sleep(10);
        }
    }

    /** Starts the activity that the launcher asked for if it is its own, else gives null. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app().getPackageName())) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Prints the texts of every window on screen and saves a PNG of each in the folder. */
    public static void showWindows(File folder) throws IOException {
        folder.mkdirs();
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = 0; i < views.size(); i++) {
            View root = views.get(i);
            String name = i + "-" + root.getContext().getClass().getSimpleName();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("window " + name + ":" + texts);
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
