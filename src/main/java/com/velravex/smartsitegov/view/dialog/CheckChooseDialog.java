/*
 * Dialog fragment at 80% of the screen width that offers two kinds of check. Tapping either one
 * navigates through ARouter to its creation route and dismisses the dialog.
 */
package com.velravex.smartsitegov.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.baseui.dialog.base_dialog.BaseDialogFragment;
import com.velravex.smartsitegov.R;

/**
 * Suppresses the lint check on fragments with a constructor that takes arguments.
 */
@SuppressLint("ValidFragment")
public class CheckChooseDialog extends BaseDialogFragment implements View.OnClickListener {
    private Activity mActivity;

    @Override
    public void onStart() {
        // The size options are set before super.onStart runs.
        setUseSizePerEnabled(true);
        setWidthPer(0.8f);
        super.onStart();
    }

    /**
     * A public no-argument constructor lets the framework re-create the fragment after it has been
     * destroyed.
     */
    public CheckChooseDialog() {
    }

    public CheckChooseDialog(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void bindView(View view) {
        view.findViewById(R.id.tv_common).setOnClickListener(this);
        view.findViewById(R.id.tv_special).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_common) {
            // Only the common route passes INSPECT_TYPE, with the value 1. The special route
            // passes no extras.
            ARouter.getInstance().build("/gov/route/add/common/check").withInt("INSPECT_TYPE", 1).navigation();
            dismiss();
        } else if (id == R.id.tv_special) {
            ARouter.getInstance().build("/gov/route/add/special/check").navigation();
            dismiss();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_check_choose_dialog;
    }
}
