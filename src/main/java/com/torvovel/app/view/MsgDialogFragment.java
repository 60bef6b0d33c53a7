/*
 * A dialog showing a message with a remember check box and an enter button. If the box is checked
 * when enter is pressed, false is written to "show_msg_take_up" in "MyPreferences". Either way,
 * the dialog is then dismissed.
 */
package com.torvovel.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.lyonapps.ticktocklikesandfans.R;

public class MsgDialogFragment extends DialogFragment {

    private static final String TAG = MsgDialogFragment.class.getSimpleName();
    SharedPreferences prefs;

    CheckBox rememberCheck;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // A null parent is passed because the AlertDialog supplies the container once the view is
        // set on the builder.
        View view = inflater.inflate(R.layout.dialog_msg, null);
        builder.setView(view);

        rememberCheck = (CheckBox) view.findViewById(R.id.recordar_check);

        Button enterButton = (Button) view.findViewById(R.id.entrar_boton);

        enterButton.setBackgroundColor(Color.rgb(0, 199, 40));

        // Boton Entrar
        enterButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // When unchecked, the preference is left untouched, so this code only ever moves
                // it to false.
                if (rememberCheck.isChecked()) {
                    prefs = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putBoolean("show_msg_take_up", false);
                    // commit writes synchronously before dismiss, so the value is stored by the
                    // time the dialog closes.
                    prefsEditor.commit();
                }
                dismiss();
            }
        });

        return builder.create();
    }
}
