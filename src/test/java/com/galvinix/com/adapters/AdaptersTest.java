/*
 * Robolectric tests for two RecyclerView adapters. In the account statement rows, the status and
 * amount colours depend on the transaction type. The admin chat user rows show each user's latest
 * message from a file-backed database and route clicks, long clicks and removals to callbacks.
 * Rows are obtained by laying each adapter out in a real RecyclerView inside a bare activity and
 * collecting the holder at each position.
 */
package com.galvinix.com.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvinix.com.R;
import com.galvinix.com.TestSupport;
import com.galvinix.com.model.AccountStatement;
import com.galvinix.com.model.User;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest extends TestSupport {

    /** Lays the adapter out in a RecyclerView, as the hosting screen does, and returns its rows. */
    private static List<View> rows(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        idle();
        // RecyclerView creates holders only during layout, so an explicit measure and layout at
        // 1080 by 1920 is needed, or findViewHolderForAdapterPosition returns null. Every item
        // must fit in that height to get a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static int color(View row, int id) {
        // getCurrentTextColor gives the colour for the view's current state, which is compared
        // with the resolved resource colour.
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void accountStatementRowsShowCreditInGreenAndOtherTypesInRed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> rows = rows(activity, new AdapterAccountStatement(activity, new ArrayList<>(Arrays.asList(
                new AccountStatement("TX1", "500", "Added via UPI", "Credit", "17/12/2026", "10:15 AM"),
                new AccountStatement("TX2", "1000", "Withdrawal", "Debit", "16/12/2026", "09:00 PM")))));
        int green = activity.getColor(R.color.colorGreen);
        int red = activity.getColor(R.color.colorRed);

        // The date and time appear in one view joined by a space, so each row shows five texts.
        assertEquals("TX1|500|Added via UPI|Credit|17/12/2026 10:15 AM|", texts(rows.get(0)));
        assertEquals(green, color(rows.get(0), R.id.tv_status));
        assertEquals(green, color(rows.get(0), R.id.tv_transaction_amount));
        assertEquals("TX2|1000|Withdrawal|Debit|16/12/2026 09:00 PM|", texts(rows.get(1)));
        assertEquals(red, color(rows.get(1), R.id.tv_status));
        assertEquals(red, color(rows.get(1), R.id.tv_transaction_amount));
    }

    @Test
    public void adminChatUsersShowLastMessageTimeAndReachCallbacks() throws Exception {
        long now = System.currentTimeMillis();
        // Exactly 72 hours earlier, which always falls on another calendar day and so gets the
        // date format.
        long earlier = now - 3L * 24 * 60 * 60 * 1000;
        Path data = Files.createTempFile("database", ".json");
        // Each user's messages are keyed children holding a text and a time in milliseconds. The
        // only child of u3 is null, which gives a user with no readable message.
        Files.writeString(data, "{\"messages\": {"
                + "\"u1\": {\"a\": {\"message\": \"First\", \"msgTime\": " + earlier + "}, \"b\": {\"message\": \"Latest today\", \"msgTime\": " + now + "}},"
                + "\"u2\": {\"a\": {\"message\": \"Old one\", \"msgTime\": " + earlier + "}},"
                + "\"u3\": {\"a\": null}}}");
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, data.toString());
        List<String> calls = new ArrayList<>();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<View> rows = rows(activity, new AdapterAdminChatUsers(activity, new ArrayList<>(Arrays.asList(
                    new User("u1", "Ravi", "+919800000001"), new User("u2", "Asha", "+919800000002"), new User("u3", "Gone", "+919800000003"))),
                    user -> calls.add("click " + user.getUserName()), position -> calls.add("remove " + position),
                    (user, position) -> calls.add("long " + user.getUserName() + " " + position)));
            idle();

            // A message from today shows as an hour and minute time, and older ones as a day,
            // month and year date. The expected strings use the same patterns.
            assertEquals("Ravi|Latest today|" + new SimpleDateFormat("h:mm a", Locale.US).format(new Date(now)) + "|", texts(rows.get(0)));
            assertEquals("Asha|Old one|" + new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(earlier)) + "|", texts(rows.get(1)));
            // With no message, the phone number takes the message's place and the time view stays
            // empty.
            assertEquals("Gone|+919800000003||", texts(rows.get(2)));
            rows.get(1).performClick();
            rows.get(0).performLongClick();
            // The removal callback for position 2, the row without a message, fires before any
            // tap. The click passes the user, and the long click passes the user and its position.
            assertEquals(Arrays.asList("remove 2", "click Asha", "long Ravi 0"), calls);
        } finally {
            // Cleared in finally so later tests use the default database file.
            System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
        }
    }
}
