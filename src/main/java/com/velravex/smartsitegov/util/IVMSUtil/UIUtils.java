/*
 * Shows toasts and manages one shared loading dialog held in a static field. Each
 * showLoadingProgressDialog overload clears any previous dialog and skips finishing activities. It
 * then sets the static cancelable flag and builds the dialog through createLoadingDialog, which
 * reads that flag, so the flag must be set before creation. cancelProgressDialog cancels the
 * shared dialog and clears the field.
 */
package com.velravex.smartsitegov.util.IVMSUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velravex.smartsitegov.R;

public class UIUtils {
    /**
     * The one loading dialog this class tracks; cancelProgressDialog resets it to null.
     */
    private static Dialog dialog = null;

    /**
     * createLoadingDialog reads this for both back-key and outside-touch cancellation. It keeps
     * the last value set, so a direct call to createLoadingDialog inherits whatever the previous
     * show call chose.
     */
    private static boolean isCancelable;

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    public static void cancelProgressDialog() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    public static void showLoadingProgressDialog(Activity context, int resId) {
        // While a dialog is on screen, this call is ignored and the first message stays.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Clears a tracked dialog that exists but is not showing before a new one replaces it.
        cancelProgressDialog();
        // The old dialog has already been cleared at this point, so a finishing activity ends up
        // with no dialog at all.
        if (context.isFinishing()) {
            return;
        }
        isCancelable = true;
        dialog = createLoadingDialog(context, context.getString(resId));
        dialog.show();
    }

    public static void showLoadingProgressDialog(Activity context, String message) {
        // Unlike the other overloads, this one does not check isShowing, so it replaces a visible
        // dialog with the new message.
        cancelProgressDialog();
        if (context.isFinishing()) {
            return;
        }
        isCancelable = true;
        dialog = createLoadingDialog(context, message);
        dialog.show();
    }

    public static void showLoadingProgressDialog(Activity context, int resId,
                                                 boolean isCancelable) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        cancelProgressDialog();
        if (context.isFinishing()) {
            return;
        }
        // The class name is needed because the parameter shadows the static field.
        UIUtils.isCancelable = isCancelable;
        dialog = createLoadingDialog(context, context.getString(resId));
        dialog.show();
    }

    public static void showLoadingProgressDialog(Activity context, String message,
                                                 boolean isCancelable) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        cancelProgressDialog();
        if (context.isFinishing()) {
            return;
        }
        UIUtils.isCancelable = isCancelable;
        dialog = createLoadingDialog(context, message);
        dialog.show();
    }

    public static Dialog createLoadingDialog(Activity context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; only the dialog_view container below becomes the dialog
        // content.
        View v = inflater.inflate(R.layout.hikvi_progress_dialog, null);
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView imageView = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        imageView.startAnimation(hyperspaceJumpAnimation);

        tipTextView.setText(message);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        if (loadingDialog.getWindow() != null) {
            // A default ColorDrawable has color 0, which makes the window background transparent
            // so only the custom layout shows.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        }

        loadingDialog.setCancelable(isCancelable);// 是否可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(isCancelable);
        loadingDialog.setContentView(linearLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

        return loadingDialog;
    }
}
