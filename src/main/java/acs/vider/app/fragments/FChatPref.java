/*
 * Edits the chat profile of the user object returned by Chat.ins().getUser(): name, nick, silence,
 * nick color and, for admins, the asAdmin flag. onCreate takes that object once and onCreateView
 * fills the form from it. The color picker writes user.color at once, while the other fields are
 * copied back only in _save, which validates them and then calls Chat.ins().updateUser.
 */
package acs.vider.app.fragments;

import acs.Field;
import acs.Frame;
import acs.Text;
import acs.Toast;
import acs.vider.app.App;
import acs.vider.app.R;
import acs.vider.app.models.User;
import acs.vider.app.utils.Chat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class FChatPref extends Base {

    @BindView(R.id.name)   Field mName;
    @BindView(R.id.nick)   Field mNick;
    @BindView(R.id.silence) Switch mSilence;
    @BindView(R.id.send_chat_ad_admin_cont) View mSendChatAdAdminCont;
    @BindView(R.id.send_chat_ad_admin)      Switch mSendChatAdAdmin;
    @BindView(R.id.color)      Frame mColor;
    @BindView(R.id.color_nick) Text  mColorNick;
    @BindView(R.id.colors)     View  mColors;

    /**
     * Set once in onCreate. Every edit in this fragment writes into this object.
     */
    private User user;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        user = Chat.ins().getUser();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle b) {
        View view = inflater.inflate(R.layout.f_chat_pref, container, false);
        ButterKnife.bind(this, view);

        mName.setText(user.name);
        mNick.setText(user.nick);
        mColorNick.setText(user.nick);
        // A color of 0 counts as unset, so the layout's default colors stay.
        if (user.color != 0) {
            mColor.setBgColor(user.color);
            mColorNick.setTextColor(user.color);
        }

        view.findViewById(R.id.ab_back).setOnClickListener(this);
        // Mirrors each change to the nick into the color preview label.
        mNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mColorNick.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSilence.setChecked(user.isSilence);
        // The asAdmin switch is shown only to admins. For anyone else its container is hidden, and
        // _save sets asAdmin to false.
        if (App.isAdmin()) {
            mSendChatAdAdminCont.setVisibility(View.VISIBLE);
            mSendChatAdAdmin.setChecked(user.asAdmin);
        } else mSendChatAdAdminCont.setVisibility(View.GONE);

        return view;
    }

    /**
     * Changes user.color at once, without waiting for save, and updates both previews.
     */
    private void setColor(int color) {
        user.color = color;
        mColor.setBgColor(color);
        mColorNick.setTextColor(color);
    }

    @OnClick(R.id.color)
    void _color() {
        if (mColors.getVisibility() == View.VISIBLE)
            mColors.setVisibility(View.GONE);
        else mColors.setVisibility(View.VISIBLE);
    }

    @OnClick({
            R.id.color_1,  R.id.color_2, R.id.color_3,  R.id.color_4,
            R.id.color_5,  R.id.color_6, R.id.color_7,  R.id.color_8,
            R.id.color_9, R.id.color_10, R.id.color_11, R.id.color_12,
            R.id.color_13,R.id.color_14,R.id.color_15, R.id.color_16
    })
    void _color_all(acs.View view) {
        // Each swatch carries its color as its background, so clicking one copies that background
        // color into the user.
        setColor(view.getBgColor());
    }

    @OnClick(R.id.save)
    void _save() {
        // Name and nick are written into user before validation, so they are on the object even
        // when a check then fails. Example: nick "ab" has length 2, below 3, and shows wrong_nick,
        // while "abc" passes.
        user.name = mName.getString();
        user.nick = mNick.getString();

        if      (user.name.isEmpty())       Toast.warning(ctx, R.string.enter_name);
        else if (user.nick.length() < 3)    Toast.warning(ctx, R.string.wrong_nick);
        else {
            user.isSilence = mSilence.isChecked();
            // A checked switch has no effect unless App.isAdmin() is true.
            user.asAdmin = App.isAdmin() && mSendChatAdAdmin.isChecked();
            Chat.ins().updateUser(user);

            Toast.success(ctx, R.string.saved_ok);
            // Leaves the screen only after a successful save. Failed validation keeps the form
            // open.
            ctx.onBackPressed();
        }
    }
}
