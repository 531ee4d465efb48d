/*
 * Shared Robolectric test base. Before each test it waits for the app's start to store the base
 * URLs, then writes a session and support contact values into preferences. Tests that need the
 * server call startBackend, and the After hook stops it. waitFor, idle and click drive the main
 * looper so posted work runs before assertions. dialogWith and texts read back what the UI shows.
 */
package com.galvinix.com;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvinix.com.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's start, stores the session of the backend stand-in's user 1001, and waits on the main looper. */
public abstract class TestSupport {
    protected App app;
    protected PreferenceUtils prefs;
    /**
     * Null unless the test called startBackend, which is why stopBackend checks it.
     */
    protected BackendServer backend;

    @Before
    public void startApp() {
        app = (App) RuntimeEnvironment.getApplication();
        prefs = new PreferenceUtils(app);
        // Blocks until the start has stored its first base URL, failing after ten seconds.
        waitFor(() -> prefs.getBaseUrl1() != null);
        prefs.CreateSession("1001", "+919800000001", "Ravi Kumar", "user", "tok-1001-a8f3");
        // The support dialog's call and WhatsApp actions read these stored values, as
        // assertSupportContact checks.
        prefs.putWhatsAppNumber("+919811111111");
        prefs.putCallNumber("+919822222222");
        prefs.putWhatsAppLink("https://wa.me/919811111111");
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** Starts the backend stand-in on a copy of its data, its UPI settings edited by (old, new) pairs. */
    protected void startBackend(String... upiEdits) throws Exception {
        // A fresh temporary copy for each call, so edits never reach the shared files under
        // stubs/backend.
        Path folder = Files.createTempDirectory("backend");
        for (String name : new String[]{"backend.properties", "users.tsv", "upi_details.json"}) {
            Files.copy(Paths.get("stubs/backend", name), folder.resolve(name));
        }
        String upi = Files.readString(folder.resolve("upi_details.json"));
        // Edits come in pairs: index i is the text to find and i + 1 its replacement. They are
        // applied in order with String.replace, so every occurrence changes. An odd count throws
        // ArrayIndexOutOfBoundsException on the last one. For example, the pair quoted 1 and
        // quoted 0 switches every value written as a quoted 1.
        for (int i = 0; i < upiEdits.length; i += 2) {
            upi = upi.replace(upiEdits[i], upiEdits[i + 1]);
        }
        Files.writeString(folder.resolve("upi_details.json"), upi);
        backend = BackendServer.start(folder);
    }

    protected void goOffline() {
        // With no active network, the app's connectivity check reports offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        // The ten-second deadline is measured from the first check.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each sleep, so a condition that is already true returns
        // at once without idling. After each 20 ms sleep the looper runs, so results posted to the
        // main thread from background work get delivered.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure instead of a checked exception.
                throw new AssertionError(e);
            }
            idle();
        }
    }

    public static void click(View view) {
        // performClick runs the listener synchronously. Idling afterwards runs whatever it posted,
        // such as dialogs or started activities.
        view.performClick();
        idle();
    }

    /** The support contact dialog: call needs CALL_PHONE and dials the stored number, WhatsApp opens the stored URL, close dismisses. */
    protected void assertSupportContact(Activity activity, View number) {
        click(number);
        Dialog contact = dialogWith(R.id.btn_call);
        click(contact.findViewById(R.id.btn_call));
        assertTrue(contact.isShowing());
        // Without CALL_PHONE the call button keeps the dialog open and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(contact.findViewById(R.id.btn_call));
        Intent call = shadowOf(activity).getNextStartedActivity();
        // Action and data are joined so that a failure shows both.
        assertEquals(Intent.ACTION_CALL + " tel:+919822222222", call.getAction() + " " + call.getDataString());
        assertFalse(contact.isShowing());

        // The dialog closed after the call, so the number is tapped again to reopen it.
        click(number);
        click(dialogWith(R.id.btn_whatsapp).findViewById(R.id.btn_whatsapp));
        assertEquals("https://wa.me/919811111111", shadowOf(activity).getNextStartedActivity().getDataString());

        click(number);
        contact = dialogWith(R.id.btn_close_call_or_whatsapp);
        click(contact.findViewById(R.id.btn_close_call_or_whatsapp));
        assertFalse(contact.isShowing());
    }

    /** The last shown dialog that is still showing and holds the view, or null. */
    public static Dialog dialogWith(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog backwards, so a dialog reopened later is chosen over an
        // older dismissed one that holds the same view.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Every text that a view tree shows, joined by "|". */
    public static String texts(View view) {
        // A TextView ends the recursion, so a Button or EditText counts once. An empty text still
        // adds a lone separator.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // Other views add nothing. Hidden views are included, because visibility is not checked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
