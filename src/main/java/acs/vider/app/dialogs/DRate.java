/*
 * Asks the user to rate the app with three buttons. Never and now both set Pref.RATE to false, and
 * now also calls Acs.openPlayStore. Later leaves the preference unchanged. Every click dismisses
 * the dialog and then calls the OnLater callback, whichever button was pressed.
 */
package acs.vider.app.dialogs;

import acs.utils.Acs;
import acs.vider.app.R;
import acs.vider.app.utils.Pref;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class DRate extends Dialog implements View.OnClickListener {

    private Button mNever;
    private Button mLater;
    private Button mNow;

    private Context ctx;
    private OnLater callback;
    private Pref pref;

    /**
     * The content view and buttons are set up in the constructor, so the views exist before show
     * is called.
     */
    public DRate(Context context, OnLater callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);

        ctx = context;
        this.callback = callback;
        pref = new Pref(context);
        initViews();
    }

    private void initViews() {
        mNever = findViewById(R.id.never);
        mLater = findViewById(R.id.later);
        mNow = findViewById(R.id.now);

        mNever.setOnClickListener(this);
        mLater.setOnClickListener(this);
        mNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The later button has no case, so it only reaches the shared dismiss and callback.
        switch (v.getId()) {
            case R.id.never:
                pref.setBoolean(Pref.RATE, false);
                break;
            case R.id.now:
                pref.setBoolean(Pref.RATE, false);
                Acs.openPlayStore(ctx);
                break;
        }

        dismiss();

        if (callback != null) {
            callback.onLater();
        }
    }

    public interface OnLater {
        void onLater();
    }

}
