/*
 * Dialog click handler that puts the stored text on the clipboard as plain text labelled
 * analytics, shows a short toast and then dismisses the dialog.
 */
package tv.fennevel.analytics.listener;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Dialog button that copies the given text to the clipboard.
 */
public class CopyClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final String text;

    public CopyClickListener(Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null; then nothing is copied and no toast shows, but the
        // dialog is still dismissed.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("analytics", text));
            Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
