package com.selvimex.core.android.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import android.widget.NumberPicker;

import com.core.app.R;

/**
 * A view for selecting the time of day, in either 24 hour or AM/PM mode.
 * The hour and the minute are chosen with number pickers, AM/PM (if
 * applicable) with a button.
 */
public class TimePicker extends FrameLayout {

	/**
	 * A no-op callback used in the constructor to avoid null checks
	 * later in the code.
	 */
	private static final OnTimeChangedListener NO_OP_LISTENER = new OnTimeChangedListener() {
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) { }
	};

	// state
	private int currentHour = 0;
	private int currentMinute = 0;

	// ui components
	private final NumberPicker hourPicker;
	private final NumberPicker minutePicker;
	private final Button amPmButton;

	// callback
	private OnTimeChangedListener onTimeChangedListener;

	// 24 hour flag
	private Boolean is24HourView = false;

	// am/pm state
	private boolean isAm;	
	private final String amText;
	private final String pmText;


	/**
	 * The callback interface used to indicate the time has been adjusted.
	 */
	public interface OnTimeChangedListener {

		/**
		 * @param view The view associated with this listener.
		 * @param hourOfDay The current hour.
		 * @param minute The current minute.
		 */
		void onTimeChanged(TimePicker view, int hourOfDay, int minute);
	}

	public TimePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater inflater =
				(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.time_picker, this, true);

		// hour
		hourPicker = (NumberPicker)findViewById(R.id.hour);
		// Turns the picker value into a 0–23 hour. In 12-hour mode, 12 becomes 0 and PM adds 12.
		// Examples: 12 AM is 0, 12 PM is 12, 3 PM is 15.
		hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
				currentHour = newVal;
				if (!is24HourView) 
				{
					// convert the 1-12 picker value to the 0-23 hour
					if (currentHour == 12) currentHour = 0;
					if (!isAm) currentHour += 12;
				}
				notifyTimeChanged();
			}
		});

		minutePicker = (NumberPicker)findViewById(R.id.minute);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		minutePicker.setFormatter(NumberPicker.getTwoDigitFormatter());
		minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
				currentMinute = newVal;

				notifyTimeChanged();
			}
		});

		amPmButton = (Button) findViewById(R.id.amPm);
		// Sets the picker range before any value is assigned, so setValue is not clamped to the
		// wrong range.
		updateHourFormat();

		// initialize to current time
		Calendar cal = Calendar.getInstance();
		// The setters below call the listener. It must not be null before setCurrentHour runs.
		setOnTimeChangedListener(NO_OP_LISTENER);
		setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		setCurrentMinute(cal.get(Calendar.MINUTE));
		isAm = (currentHour < 12);

		// Uses the default locale's symbols: index 0 is AM and index 1 is PM.
		String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();
		amText = amPmStrings[0];
		pmText = amPmStrings[1];

		// updateHourDisplay already ran before amText and pmText were assigned. The button text is
		// set again here now that they exist.
		amPmButton.setText(isAm ? amText : pmText);
		amPmButton.setOnClickListener(new OnClickListener() {
			public void onClick(View button) {
				TimePicker.this.requestFocus();
				// Moves currentHour into the other half of the day. The picker value (1–12) stays
				// as it is.
				if (isAm) {
					// If we were showing AM, switch to PM.
					if (currentHour < 12) {
						currentHour += 12;
					}
				} else {
					// If we were showing PM, switch to AM.
					if (currentHour >= 12) {
						currentHour -= 12;
					}
				}
				isAm = !isAm;

				amPmButton.setText(isAm ? amText : pmText);

				notifyTimeChanged();
			}
		});

		// A disabled state coming from XML is not passed on to the children by the framework. This
		// applies it to the pickers and the button.
		if (!isEnabled()) {
			setEnabled(false);
		}

	}

	/**
	 * Constructor
	 *
	 * @param context the application environment
	 */
	public TimePicker(Context context) {
		this(context, null);
	}

	/**
	 * Constructor
	 *
	 * @param context the application environment
	 * @param attrs the attributes for this view
	 */
	public TimePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		minutePicker.setEnabled(enabled);
		hourPicker.setEnabled(enabled);
		amPmButton.setEnabled(enabled);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		return new SavedState(superState,
				getCurrentHour(),
				getCurrentMinute());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The state must be the SavedState written by onSaveInstanceState.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		setCurrentHour(ss.getHour());
		setCurrentMinute(ss.getMinute());
	}

	/**
	 * Set the callback that indicates the time has been adjusted.
	 * @param onTimeChangedListener the callback, should not be null.
	 */
	public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
		this.onTimeChangedListener = onTimeChangedListener;
	}

	/**
	 * @return The current hour (ranging 0-23).
	 */
	public Integer getCurrentHour() {
		return currentHour;
	}

	/**
	 * Set the current hour.
	 * @param currentHour (0-23)
	 */
	public void setCurrentHour(Integer currentHour) {
		// No range check is done here. The value is expected to be 0–23.
		this.currentHour = currentHour;
		updateHourDisplay();
	}

	/**
	 * Set whether this is displayed as a 24 hour view, or as a 12 
	 * hour view with AM/PM.
	 * @param is24HourView True to display as a 24 hour view.
	 */
	public void setIs24HourView(Boolean is24HourView) {
		// A null argument throws when it is unboxed.
		if (this.is24HourView.booleanValue() != is24HourView.booleanValue()) {
			this.is24HourView = is24HourView;
			updateHourFormat();
			updateHourDisplay();
		}
	}

	public boolean getIs24HourView() {
		return is24HourView;
	}

	/**
	 * @return The current minute.
	 */
	public Integer getCurrentMinute() {
		return currentMinute;
	}

	/**
	 * Set the current minute (0-59).
	 * @param currentMinute
	 */
	public void setCurrentMinute(Integer currentMinute) {
		this.currentMinute = currentMinute;
		updateMinuteDisplay();
	}

	@Override
	public int getBaseline() {
		return hourPicker.getBaseline();
	}

	/**
	 * Works on a local copy, so the field keeps its 0–23 value. 0 maps to 12, and 13–23 map to
	 * 1–11.
	 */
	private void updateHourDisplay() {
		int currentHour = this.currentHour;
		if (!is24HourView)
		{
			if (currentHour > 12) currentHour -= 12;
			else if (currentHour == 0) currentHour = 12;
		}

		hourPicker.setValue(currentHour);
		isAm = (this.currentHour < 12);
		amPmButton.setText(isAm ? amText : pmText);
		// Every hour change notifies the listener, including during construction.
		notifyTimeChanged();
	}

	private void updateHourFormat() {

		if (is24HourView)
		{
			hourPicker.setMinValue(0);
			hourPicker.setMaxValue(23);
			hourPicker.setFormatter(NumberPicker.getTwoDigitFormatter());
			amPmButton.setVisibility(View.GONE);
		}
		else
		{
			hourPicker.setMinValue(1);
			hourPicker.setMaxValue(12);
			// A null formatter shows plain numbers, without the leading zero.
			hourPicker.setFormatter(null);
			amPmButton.setVisibility(View.VISIBLE);
		}
	}

	private void notifyTimeChanged() 
	{
		// The listener must not be null. Passing null to setOnTimeChangedListener makes this
		// throw.
		onTimeChangedListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
	}

	private void updateMinuteDisplay() 
	{	
		minutePicker.setValue(currentMinute);

		onTimeChangedListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
	}

	/**
	 * Class for managing state storing/restoring.
	 */
	private static class SavedState extends BaseSavedState {

		private final int hour;
		private final int minute;

		/**
		 * Constructor called from {@link TimePicker#onSaveInstanceState()}
		 */
		private SavedState(Parcelable superState, int hour, int minute) {
			super(superState);
			this.hour = hour;
			this.minute = minute;
		}

		/**
		 * Constructor called from {@link #CREATOR}
		 */
		private SavedState(Parcel in) {
			super(in);
			hour = in.readInt();
			minute = in.readInt();
		}

		public int getHour() {
			return hour;
		}

		public int getMinute() {
			return minute;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			// Fields are written after the super state and read back in the same order in
			// SavedState(Parcel).
			dest.writeInt(hour);
			dest.writeInt(minute);
		}

		public static final Parcelable.Creator<SavedState> CREATOR
		= new Parcelable.Creator<SavedState>() {

			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
