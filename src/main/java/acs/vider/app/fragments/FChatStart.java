/*
 * Screen that collects a chat nickname: a watcher enables the Enter button only while the trimmed
 * input has at least three characters, and a click stores the trimmed nick on the user taken from
 * Chat, saves it through Chat, then asks the host to open the chat.
 */
package acs.vider.app.fragments;

import acs.Field;
import acs.Text;
import acs.Toast;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class FChatStart extends Base{
	
	@BindView(R.id.nick) Field mNick;
	@BindView(R.id.enter) Text mEnter;
	
    public FChatStart(){}
	public @Override void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public @Override View onCreateView(@NonNull LayoutInflater li, ViewGroup vg, Bundle b) {
		View v = li.inflate(R.layout.f_chat_start, vg, false);
		ButterKnife.bind(this, v);
		
		// Runs on every edit; e.g. "ab" or " ab " trims to length 2, which disables Enter at alpha
		// .3, while " abc " trims to "abc", length 3, which enables it at full alpha.
		mNick.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().trim().length() < 3) { mEnter.setEnabled(false); mEnter.setAlpha(.3f); }
				else { mEnter.setEnabled(true); mEnter.setAlpha(1); }
			}
			@Override public void afterTextChanged(Editable s) {}
		});
		// Set only after the watcher is attached, so the watcher sees the empty text once and
		// Enter starts disabled.
		mNick.setText("");
		return v;
	}

	@OnClick(R.id.enter)
	void _enter(){
		User user = Chat.ins().getUser();
		user.nick = mNick.getText().toString().trim();
		if (user.nick.isEmpty()){ Toast.warning(ctx, R.string.wrong_nick); return; }
		else Chat.ins().updateUser(user);
		ctx.goChat();
	}
}
