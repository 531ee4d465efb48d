package com.galvinix.com;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvinix.com.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, under Robolectric: the backend stand-in from stubs/ runs, a
 * session for one of its users is stored (the login screen lies outside this code), Robolectric
 * creates App and opens the launcher, and what the launcher shows is printed.
 * Run: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        BackendServer backend = BackendServer.start(Paths.get("stubs/backend"));
        try {
            App app = (App) RuntimeEnvironment.getApplication();
            new PreferenceUtils(app).CreateSession("1001", "+919800000001", "Ravi Kumar", "user", "tok-1001-a8f3");
            shadowOf(Looper.getMainLooper()).idle();
            // The base URLs are stored once the Remote Config activation, which runs in the background, has finished.
            for (int i = 0; i < 250 && new PreferenceUtils(app).getBaseUrl1() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends AppCompatActivity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
            AppCompatActivity activity = Robolectric.buildActivity(screen, launcher).setup().get();
            System.out.println("Base URLs: " + new PreferenceUtils(app).getBaseUrl1() + " " + new PreferenceUtils(app).getBaseUrl2());
            System.out.println("Launcher: " + screen.getSimpleName());
            print(activity.getWindow().getDecorView());
        } finally {
            backend.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
