package com.selvimex.core.android.detail.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.util.StringUtils;

/**
 * Fragment used to display the phone number and the options for it: call, send sms or cancel. 
 */
public class PhoneNumberOptionsDialogFragment extends DialogFragment implements
		View.OnClickListener {

	private static final String PHONE_NUMBER_BUNDLE_KEY = "com.selvimex.core.android.fragment.PhoneNumberOptionsDialogFragment.PHONE_NUMBER_BUNDLE_KEY";
	private static final String PHONE_NUMBER_CALL_ACTION = "com.selvimex.core.android.fragment.PhoneNumberOptionsDialogFragment.PHONE_NUMBER_CALL_ACTION";
	private static final String PHONE_NUMBER_SMS_ACTION = "com.selvimex.core.android.fragment.PhoneNumberOptionsDialogFragment.PHONE_NUMBER_SMS_ACTION";
	private static final String PHONE_NUMBER_CANCEL_ACTION = "com.selvimex.core.android.fragment.PhoneNumberOptionsDialogFragment.PHONE_NUMBER_CANCEL_ACTION";
	private String phoneNumber;
	private OptionsListener listener;
	
	/**
	 * Builds up an instance of the phone number options dialog fragment.
	 * 
	 * @param phoneNumber the phone number to be displayed in the dialog.
	 * @param listener the listener to be called back.
	 * @return a ready phone number options dialog fragment instance.
	 */
	public static PhoneNumberOptionsDialogFragment newInstance(String phoneNumber, OptionsListener listener) {
		PhoneNumberOptionsDialogFragment fragment = new PhoneNumberOptionsDialogFragment();
		// Drops the dialog title. Theme 0 lets DialogFragment choose its default theme for the
		// style.
		fragment.setStyle(DialogFragment.STYLE_NO_TITLE,0);
		// The listener is held in a field, not in the arguments, so a re-created fragment has none
		// and its buttons only dismiss.
		fragment.setListener(listener);
		
		Bundle args = new Bundle();
		args.putString(PHONE_NUMBER_BUNDLE_KEY, phoneNumber);
		
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Sets the listener to be called back.
	 * 
	 * @param listener a {@link OptionsListener} instance to be called back when the options are 
	 * selected.
	 */
	public void setListener(OptionsListener listener) {
		this.listener = listener;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Assumes arguments were set, which newInstance always does.
		phoneNumber = getArguments().getString(PHONE_NUMBER_BUNDLE_KEY);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.phonenumber_options_dialog_layout, container);
		// show phone number
		TextView messageText = (TextView) view.findViewById(R.id.message_text);
		messageText.setText(phoneNumber);
		
		// call button
		Button callButton = (Button) view.findViewById(R.id.call_button);
		// The tags identify the pressed button in onClick, so each must match a constant compared
		// there.
		callButton.setTag(PHONE_NUMBER_CALL_ACTION);
		callButton.setOnClickListener(this);
		// send sms button
		Button smsButton = (Button) view.findViewById(R.id.send_sms_button);
		smsButton.setTag(PHONE_NUMBER_SMS_ACTION);
		smsButton.setOnClickListener(this);
		// cancel options button
		Button cancelButton = (Button) view.findViewById(R.id.cancel_options_button);
		cancelButton.setTag(PHONE_NUMBER_CANCEL_ACTION);
		cancelButton.setOnClickListener(this);
		
		return view;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// A cancel tag, or any tag not matched below, skips both callbacks and only dismisses.
		String action = (String) v.getTag();
		if (StringUtils.isEqual(action, PHONE_NUMBER_CALL_ACTION)) {
			callNumber();
		} else if (StringUtils.isEqual(action, PHONE_NUMBER_SMS_ACTION)) {
			sendSms();
		}
		
		// Every button closes the dialog, after the callback has run.
		dismiss();
	}
	
	/**
	 * Takes care of calling the number in this fragment by notifying the listener.
	 */
	protected void callNumber() {
		// The listener is null if none was set, or after onDismiss has cleared it.
		if (listener != null) {
			listener.onCall();
		}
	}
	
	/**
	 * Takes care of sending an SMS to the number in this fragment by notifying the listener.
	 */
	protected void sendSms() {
		if (listener != null) {
			listener.onSms();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// A showing dialog is closed whenever the fragment pauses, and onDismiss then drops the
		// listener.
		if (isVisible()) {
			dismiss();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Cleared before the superclass handles dismissal so that no callback reaches the listener
		// afterwards and the reference is released.
		listener = null;
		super.onDismiss(dialog);
	}




	/**
	 * An interface used to deffine the actions taken for the call and sms options.
	 */
	public interface OptionsListener {
		
		/**
		 * Called when the option to call is selected
		 */
		public void onCall();
		
		/**
		 * Called when the option to send and sms is selected
		 */
		public void onSms();
		
	}
}
