/*
 * Lists the user's request history from Firebase Realtime Database in a RecyclerView, showing each
 * entry's state and date. The query path is built from the email and user name held statically on
 * PushNotifyActivity. In fan mode it reads "followerRequest"; otherwise it reads "likeRequest" one
 * level further down under the profile link. Both are ordered by each child's "order" value, and
 * the adapter is published through PushNotifyActivity.resourceCleaner.
 */
package com.torvovel.app.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvovel.app.SystemUtils;
import com.torvovel.app.database.WithdrawHistory;
import com.torvovel.app.notify.PushNotifyActivity;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.lyonapps.ticktocklikesandfans.R;

public class FragWithdrawHistory extends Fragment {

    TextView mVersionName;

    /**
     * Holds one row of R.layout.item_lista; each setter looks up its TextView in the row on every
     * call.
     */
    public static class WithdrawHistoryHolder extends RecyclerView.ViewHolder {

        private View mView;

        public WithdrawHistoryHolder(View v) {
            super(v);
            mView = v;
        }

        public void setGmt(String gmt) {
            TextView field = (TextView) mView.findViewById(R.id.lblGmt);
            field.setText(gmt);
        }

        public void setAddress(String address) {
            TextView field = (TextView) mView.findViewById(R.id.lblAddress);
            field.setText(address);
        }

        public void setAmountTransfer(String amount) {
            TextView field = (TextView) mView.findViewById(R.id.lblAmountTranfer);
            field.setText(amount);
        }

        /**
         * value only picks the color: exactly "Pending" gives red and anything else gives green.
         * translation is the text shown, so the color check does not depend on the locale.
         */
        public void setState(String value, String translation) {
            TextView field = (TextView) mView.findViewById(R.id.lblState);
            mView.findViewById(R.id.layout_pay_history);
            if (value.equals("Pending")) {
                field.setTextColor(Color.rgb(235, 27, 12));
            } else {
                field.setTextColor(Color.rgb(35, 87, 41));
            }
            field.setText(translation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Draw
        View v = inflater.inflate(R.layout.activity_withdraw_histoty, container, false);

        String name = SystemUtils.toEqualsKey(PushNotifyActivity.userName);
        // Fan-mode path: user / toSafeKey(email) / followerRequest / toEqualsKey(userName),
        // ordered by "order".
        Query query = FirebaseDatabase.getInstance().getReference().child("user").child(SystemUtils.toSafeKey(PushNotifyActivity.account.getEmail())).child("followerRequest").child(name).orderByChild("order");


        // Likes mode replaces the query, adding PushNotifyActivity.profileLink as a further level
        // under likeRequest / name.
        if (!PushNotifyActivity.isFanReward) query = FirebaseDatabase.getInstance().getReference().child("user").child(SystemUtils.toSafeKey(PushNotifyActivity.account.getEmail())).child("likeRequest").child(name).child(PushNotifyActivity.profileLink)
                    .orderByChild("order");


        RecyclerView lstPredicciones = (RecyclerView) v.findViewById(R.id.lstPredicciones);
        lstPredicciones.setHasFixedSize(true);
        lstPredicciones.setLayoutManager(new LinearLayoutManager(getContext()));
        // The FirebaseUI adapter maps each child of the query to a WithdrawHistory and binds it
        // through populateViewHolder, updating rows as the data changes.
        PushNotifyActivity.resourceCleaner = new com.firebase.ui.database.FirebaseRecyclerAdapter<WithdrawHistory, WithdrawHistoryHolder>(
                WithdrawHistory.class,
                R.layout.item_lista,
                WithdrawHistoryHolder.class,
                query
        ) {
            @Override
            public void populateViewHolder(WithdrawHistoryHolder viewHolder, WithdrawHistory model, int position) {

                String state = model.getState();

                // Only state "I" shows as pending; every other code, including an unknown one,
                // shows as processed. The state must be non-null.
                if(state.equals("I")) {
                    viewHolder.setState("Pending", getString(R.string.pending));
                } else  {
                    viewHolder.setState("Processed", getString(R.string.processed));
                }

                // The label is prepended as-is, so a label "Date: " and a date "x" give "Date: x".
                String date = getString(R.string.date) + model.getDate();

                viewHolder.setGmt(date);
            }
        };
        lstPredicciones.setAdapter(PushNotifyActivity.resourceCleaner);

        return v;
    }
}
