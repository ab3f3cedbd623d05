/*
 * Asks for confirmation before the history or favourites are cleared. The dialog holds no
 * reference to the screen that opened it: its Delete button posts MENU_DELETION_CONFIRM with no
 * payload, and whichever subscriber is registered acts on it. Cancel only closes the dialog.
 */
package com.welrora.welrora.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.welrora.welrora.R;
import com.welrora.welrora.UtilsAeroSell.EventBus.MessageEvent;
import com.welrora.welrora.UtilsAeroSell.EventBus.Messages;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks before the history or the favourites are cleared; confirming posts MENU_DELETION_CONFIRM
 * for the screen that opened it, cancelling only closes.
 */
public class ConfirmDeletionDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.confirm_deletion_message)
                .setPositiveButton(R.string.confirm_deletion_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new MessageEvent(Messages.MENU_DELETION_CONFIRM, null));
                    }
                })
                .setNegativeButton(R.string.screens_dialog_cancel, null)
                .create();
    }
}
