/*
 * Routes clicks on settings entries by the key fixed at construction. "layout_ring" opens
 * TabHostActivity with mode 2, and "backupLayout" opens BackupActivity. "deleteAll" shows a
 * confirmation dialog whose OK and close buttons go to DeleteAllConfirmListener and
 * DeleteAllCancelListener, each holding this listener and the dialog. Any other key does nothing.
 */
package com.norbelia.ttclock;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.norbelia.uzfuq.R;

class SettingClickListener implements View.OnClickListener
{
	final SettingActivity activity;
    /**
     * Compared as the argument of equals on each constant, so a null key matches nothing instead
     * of throwing.
     */
    String key;

    public SettingClickListener(SettingActivity activity, String key)
    {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View v)
    {
        if ("layout_ring".equals(key))
        {
            activity.startActivity(new Intent(activity, TabHostActivity.class).putExtra("mode", 2));
        } else if ("backupLayout".equals(key))
        {
            Intent intent = new Intent(activity, BackupActivity.class);
            activity.startActivity(intent);
        } else if ("deleteAll".equals(key))
        {
            // Only the exact MEDIA_MOUNTED state allows delete-all. Any other state, read-only
            // mounting included, shows a toast asking for an SD card instead.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))

            {
                final Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
                dialog.setContentView(R.layout.delete_dialog2);
                dialog.findViewById(R.id.delete_OK).setOnClickListener(new DeleteAllConfirmListener(this, dialog));
                dialog.findViewById(R.id.delete_Close).setOnClickListener(new DeleteAllCancelListener(this, dialog));
                dialog.show();
            } else
            {
                Toast.makeText(activity, "请插入Sdcard", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
