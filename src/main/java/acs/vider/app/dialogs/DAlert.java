package acs.vider.app.dialogs;

import acs.vider.app.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Confirmation dialog built by chaining: title, subtitle (with format arguments), confirm label and
 * the action to run on confirm. Cancel only closes it.
 */
public class DAlert extends Dialog implements View.OnClickListener {

    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mConfirm;
    private OnResultListener listener;

    public DAlert(Context ctx) {
        super(ctx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Content is set here so the chained setters find their views before show().
        setContentView(R.layout.d_alert);
        mTitle = findViewById(R.id.title);
        mSubtitle = findViewById(R.id.subtitle);
        mConfirm = findViewById(R.id.confirm);
        mConfirm.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    public DAlert title(int resId) {
        mTitle.setText(resId);
        return this;
    }

    public DAlert subtitle(int resId, Object... args) {
        mSubtitle.setText(getContext().getString(resId, args));
        mSubtitle.setVisibility(View.VISIBLE);
        return this;
    }

    public DAlert confirm(int resId) {
        mConfirm.setText(resId);
        return this;
    }

    public DAlert onConfirm(OnResultListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it may still use the dialog's context.
        if (v.getId() == R.id.confirm && listener != null) listener.onResult();
        dismiss();
    }

    public interface OnResultListener {
        void onResult();
    }
}
