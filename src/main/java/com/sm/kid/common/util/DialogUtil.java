package com.sm.kid.common.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Toasts and dialogs shared by all screens.
 */
public class DialogUtil {

    /** Message of showDialog_Confirm when the caller gives none: all such calls confirm a delete. */
    private static final String MSG_CONFIRM_DELETE = "确定要删除吗？";

    /** A builder the caller fills (title, message, buttons) and shows. */
    public static AlertDialog.Builder AlertDialogMsg(Context context) {
        return new AlertDialog.Builder(context);
    }

    /** A progress dialog with the message; the caller shows it. */
    public static ProgressDialog ProgressDialogMsg(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setIndeterminate(true);
        return dialog;
    }

    public static void ToastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a "确定"/"取消" dialog. A null message asks to confirm a delete. onCancel may be null,
     * then "取消" only closes the dialog.
     */
    public static void showDialog_Confirm(Context context, String msg, DialogInterface.OnClickListener onConfirm,
                                          DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg == null ? MSG_CONFIRM_DELETE : msg)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", onCancel)
                .show();
    }
}
