/*
 * Provides a dialog to set and control the countdown held by Timer.ins(). The circular slider
 * holds a number of seconds, and its change listener renders that value as hh:mm:ss. While the
 * dialog is started it acts as Timer's change listener, mirroring the remaining time on the slider
 * and resetting the buttons when the time reaches zero. The more buttons add time either to the
 * running timer or to the slider value. Activate starts the timer from the slider.
 */
package acs.vider.app.dialogs;

import acs.Toast;
import acs.utils.AcsButton;
import acs.vider.app.R;
import acs.vider.app.utils.Timer;
import acs.vider.app.utils.Util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.feeeei.circleseekbar.CircleSeekBar;

import java.util.Locale;

public class DTimer extends Dialog {

    @BindView(R.id.slider)
    CircleSeekBar mSlider;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.activate)
    AcsButton mActivate;
    @BindView(R.id.deactivate)
    AcsButton mDeactivate;

    public Context ctx;

    private DTimer(Context ctx) {
        super(ctx, Util.getThemeDialogFull(ctx));
        this.ctx = ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.d_timer);
        ButterKnife.bind(this);

        mSlider.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar csb, int time) {
                // Example: 3725 seconds gives hh 1, mm 62 % 60 = 2 and ss 5, shown as 01:02:05.
                final int hh = time / 60 / 60;
                final int mm = (time / 60) % 60;
                final int ss = time % 60;
                mTime.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hh, mm, ss));
            }
        });

        // El limite mas alto
        mSlider.setMaxProcess(3600);
        // El tiempo por defecto con el cual cargar
        mSlider.setCurProcess(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the activate or deactivate button according to whether the timer is already
        // running when the dialog appears.
        updateValues(Timer.ins().isActive());
        Timer.ins().setListener(new Timer.OnChangeListener() {
            @Override
            public void onChange(int time) {
                mSlider.setCurProcess(time);
                if (time <= 0) {
                    // Se termino el tiempo
                    updateValues(false);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Replaces the dialog's listener with null so timer ticks no longer touch this dialog's
        // views once it stops.
        Timer.ins().setListener(null);
    }

    private void updateValues(boolean active) {
        if (active) {
            mActivate.setVisibility(View.GONE);
            mDeactivate.setVisibility(View.VISIBLE);
        } else {
            mActivate.setVisibility(View.VISIBLE);
            mDeactivate.setVisibility(View.GONE);
        }
    }

    /**
     * Adds time seconds to the running timer's remaining time when it is active, otherwise to the
     * slider's value. The maximum is raised when needed: slider 3000 plus 900 gives 3900, above
     * 3600, so the maximum becomes 3900. A running timer is restarted with the new total.
     */
    private void moreTime(int time) {
        int newTime;
        if (Timer.ins().isActive()) {
            newTime = Timer.ins().getTime() + time;
        } else {
            newTime = mSlider.getCurProcess() + time;
        }

        if (mSlider.getMaxProcess() < newTime) {
            mSlider.setMaxProcess(newTime);
        }
        mSlider.setCurProcess(newTime);

        if (Timer.ins().isActive()) {
            Timer.ins().start(newTime);
        }
    }

    @OnClick(R.id.ab_back)
    void _ab_back() {
        dismiss();
    }

    @OnClick(R.id.reset)
    void _reset() {
        // Restores the one-hour range and zero value, then stops the timer and shows the activate
        // button.
        mSlider.setMaxProcess(3600);
        mSlider.setCurProcess(0);
        stopTimer();
    }

    @OnClick(R.id.more_60)
    void _more_60() {
        moreTime(3600);
    }
    @OnClick(R.id.more_30)
    void _more_30 () {
        moreTime(1800);
    }
    @OnClick(R.id.more_15)
    void _more_15() {
        moreTime(900);
    }
    @OnClick(R.id.more_5)
    void _more_5 () {
        moreTime(300);
    }

    @OnClick(R.id.activate)
    void _activate() {
        int time = mSlider.getCurProcess();
        // Zero seconds is rejected with a toast, and the dialog stays open.
        if (time > 0) {
            // Comenzar el timer
            Timer.ins().start(mSlider.getCurProcess());
            // The toast shows whole minutes rounded down, so 90 seconds reads as 1.
            Toast.success(ctx, R.string.timer_stop_x_min, time / 60);
            dismiss();
        } else {
            Toast.danger(ctx, R.string.choose_valid_time);
        }
    }

    @OnClick(R.id.deactivate)
    void _deactivate() {
        stopTimer();
    }

    private void stopTimer() {
        Timer.ins().stop();
        updateValues(false);
    }

    public static void open(Context ctx) {
        new DTimer(ctx).show();
    }

}
