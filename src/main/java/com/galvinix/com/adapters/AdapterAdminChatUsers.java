/*
 * Lists chat users for an admin screen and keeps each row showing that user's latest message. Rows
 * start with the user's name and phone number. Binding then attaches a Firebase Realtime Database
 * child listener on that user's messages node, whose callback replaces the second line with the
 * message text and fills in its time. Taps, long taps and message children without a value go to
 * the three callbacks the caller supplies, and those callbacks own any change to the list.
 */
package com.galvinix.com.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.galvinix.com.R;
import com.galvinix.com.model.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AdapterAdminChatUsers extends RecyclerView.Adapter<AdapterAdminChatUsers.DataHolder> {

    /**
     * The caller's list, read directly; positions passed to RemoveUser and UserLongClicked index
     * into it.
     */
    ArrayList<User> userArrayList;
    Context mContext;
    /**
     * Assigned in onCreateViewHolder, which RecyclerView runs before a holder is first bound, so
     * onBindViewHolder can use it.
     */
    DatabaseReference mDatabase;
    UserClicked userClicked;
    RemoveUser removeUser;
    UserLongClicked userLongClicked;

    public AdapterAdminChatUsers(Context mContext, ArrayList<User> userArrayList, UserClicked userClicked, RemoveUser removeUser, UserLongClicked userLongClicked) {
        this.mContext = mContext;
        this.userArrayList = userArrayList;
        this.userClicked = userClicked;
        this.removeUser = removeUser;
        this.userLongClicked = userLongClicked;
    }

    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_admin_chat_users, parent, false);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(DataHolder holder, final int position) {
        User user = userArrayList.get(position);
        holder.tvAdminChatUserName.setText(user.getUserName());
        holder.tvAdminChatMobileNo.setText(user.getUserPhoneNo());

        // The lambdas capture this bind's user and position. A later bind of the same holder sets
        // new listeners that replace these.
        holder.itemView.setOnClickListener(v -> userClicked.onUserChatClick(user));
        holder.itemView.setOnLongClickListener(v -> {
            userLongClicked.onUserLongClick(user, position);
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        });

        // Each bind removes the holder's listener from its earlier bind, so a recycled row hears
        // only its current user, and adds one on messages/<userId>. onChildAdded fires once for
        // every existing child and again for each new one, so the row ends up showing the latest
        // child.
        if (holder.messagesListener != null) {
            holder.messagesReference.removeEventListener(holder.messagesListener);
        }
        // The reference is kept on the holder so the next bind can remove this listener from the
        // right node.
        holder.messagesReference = mDatabase.child("messages/" + user.getUserId());
        holder.messagesListener = holder.messagesReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                if (dataSnapshot.getValue() != null) {
                    HashMap hashMap = (HashMap) dataSnapshot.getValue();
                    // Overwrites the phone number set above, so the phone shows only until the
                    // first message is delivered.
                    holder.tvAdminChatMobileNo.setText((String) hashMap.get("message"));

                    // msgTime is read as epoch milliseconds. A message from today shows as a clock
                    // time such as "9:05 PM", and an older one as its dd/MM/yyyy date. matches
                    // treats messageDate as a regular expression, but digits and slashes have no
                    // special meaning there, so it acts as an equality test.
                    SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    String currentDate = dateFormat.format(Calendar.getInstance().getTime());
                    String messageDate = dateFormat.format(new Date(Long.parseLong(String.valueOf(hashMap.get("msgTime")))));
                    String msgTime = (currentDate.matches(messageDate)) ? timeFormat.format(new Date(Long.parseLong(String.valueOf(hashMap.get("msgTime"))))) : dateFormat.format(new Date(Long.parseLong(String.valueOf(hashMap.get("msgTime")))));
                    holder.tvMsgTime.setText(msgTime);
                } else {
                    // A child without a value reports this bind's position to RemoveUser; the
                    // adapter itself leaves the list unchanged.
                    removeUser.onUserRemoveClick(position);
                }
            }

            // Only additions are handled, so edited, removed or moved messages leave the row as it
            // is.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return userArrayList.size();
    }

    public class DataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_admin_chat_user_name)
        TextView tvAdminChatUserName;
        @BindView(R.id.tv_admin_chat_mobile_no)
        TextView tvAdminChatMobileNo;
        @BindView(R.id.tv_msg_time)
        TextView tvMsgTime;
        /**
         * Both stay null until the first bind, and each rebind detaches the old listener before
         * replacing them.
         */
        DatabaseReference messagesReference;
        ChildEventListener messagesListener;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface UserClicked {
        void onUserChatClick(User user);
    }

    /**
     * Receives the adapter position of a row whose message child had no value.
     */
    public interface RemoveUser {
        void onUserRemoveClick(int position);
    }

    public interface UserLongClicked {
        void onUserLongClick(User user, int position);
    }
}
