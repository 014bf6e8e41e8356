/*
 * Handles the email submit button. When the activity reports a network and the typed address
 * passes its check, it starts a background registration, saves the address to private preferences
 * and switches the activity to its inline screen. Otherwise it shows an alert: either one
 * rejecting the address with a single OK button, or one offering a jump to wireless settings. Each
 * dialog button listener receives this object as its owner, and the settings listener reaches the
 * activity through it.
 */
package com.belvirel.waygopreview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

class EmailSubmitClickListener implements View.OnClickListener {

        final EditText emailField;
        final Context context;
        final BelvirelPreviewUpdatedActivity activity;

        EmailSubmitClickListener(BelvirelPreviewUpdatedActivity activity, EditText emailField, Context context) {
            this.activity = activity;
            this.emailField = emailField;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if(activity.isNetworkAvailable()) { // Check if connected to network

                String email = emailField.getText().toString();

                if(activity.isValidEmail(email)) {
                    // The task runs off the UI thread, so the address is saved and the screen
                    // rebuilt without waiting for the server.
                    new SubmitEmailTask(activity).execute(email);
                    // The address is kept under the "email" key.
                    SharedPreferences settings = activity.getSharedPreferences("WAYGOPREVIEW", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("email", email);
                    // commit writes to storage synchronously, so the address is stored before
                    // buildInlineScreen runs.
                    editor.commit();
                    activity.buildInlineScreen();
                }
                else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
                    alertDialogBuilder.setTitle("Invalid email");
                    alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialogBuilder.setNegativeButton("OK",new EmailErrorDismissListener(this));
                    alertDialogBuilder.show();
                }
            }
            else{ // No internet connection -> Prompt user to connect to wifi or to data network.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
                alertDialogBuilder.setTitle("Not connected to internet");
                alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialogBuilder.setPositiveButton("Go to Settings",
                        new OpenWirelessSettingsListener(this));
                alertDialogBuilder.setNegativeButton("Cancel",
                        new OfflineDismissListener(this));
                alertDialogBuilder.show();
            }
        }
    }
