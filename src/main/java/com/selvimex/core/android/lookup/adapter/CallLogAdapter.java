/*
 * Binds rows of the call log database to list rows and, for numbers that are not stored as a phone
 * contact, starts a network lookup for the caller's name. newView inflates a row and caches its
 * child views in a holder. bindView fills the holder from a CallLogRecord and then either starts a
 * lookup through updateViewHolder or, when the number now belongs to a contact, deletes that
 * entry. Pending lookups are tracked in a map of holders keyed by row id, and onLookupFinished
 * uses the finished request's international number as the key and writes a successful result back
 * through the content resolver. A click on a row passes that record's fields to the registered
 * CallLogClickListener.
 */
package com.selvimex.core.android.lookup.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.support.v4.widget.CursorAdapter;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.resources.R;
import com.selvimex.core.android.contact.ContactHandler;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.lookup.ContactLookupException;
import com.selvimex.core.android.lookup.LookupFailureException;
import com.selvimex.core.android.lookup.XiLookupTask;
import com.selvimex.core.android.lookup.XiLookupTask.LookupListener;
import com.selvimex.core.android.lookup.calllog.CallLogRecord;
import com.selvimex.core.android.lookup.calllog.database.CallLogDatabaseContentProvider;
import com.selvimex.core.android.lookup.phone.InvalidNumberException;
import com.selvimex.core.android.lookup.phone.PhoneException;
import com.selvimex.core.android.lookup.phone.PhoneNumberCleaner;
import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * This class is used to control the display of call history entries inside the Android lookup application. The CallLogAdapter acts on the call log database, displays the
 * database entries and plays host to an optional lookup functionality.
 * 
 */
public class CallLogAdapter extends CursorAdapter implements LookupListener {

	private Context context;
	protected LayoutInflater inflater;
	/**
	 * Holders whose row has had a lookup started, keyed by the row's _id; an entry keeps the row
	 * from starting a second lookup, and onLookupFinished finds a holder only when that _id equals
	 * the request's international number.
	 */
	private HashMap<String, CallLogViewHolder> viewHolders;
	private CallLogClickListener clickListener;
	private CommunicationManager networkClient;
	private ContactHandler contactChecker;
	private Settings settings;
	/**
	 * Contact check per phone number; the first answer for a number is kept and nothing in this
	 * class removes it.
	 */
	private HashMap<String, Boolean> shouldLookupCache;
	private String logTag = "CORE_CALL_LOG_ADAPTER";

	/**
	 * Caches a row's child views so bindView doesn't search the layout on every bind; number holds
	 * the row's _id from the last bind.
	 */
	static class CallLogViewHolder {
		TextView nameView;
		TextView labelView;
		TextView timeView;
		ImageView iconView;
		String number;
	}

	/**
	 * The displayType argument receives the record's API index.
	 */
	public interface CallLogClickListener {
		public void onCallLogSelected(String selvimexId, String name, String displayType, String appCode, String phonenumber);
	}

	public CallLogAdapter(Context context, CommunicationManager networkClient, Settings settings) {
		// No cursor yet and flags 0, so the adapter registers no content observer; a cursor must
		// be supplied before rows show.
		super(context, null, 0);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.networkClient = networkClient;
		this.settings = settings;
		viewHolders = new HashMap<String, CallLogViewHolder>();
		contactChecker = new ContactHandler(context);
		shouldLookupCache = new HashMap<String, Boolean>();
	}

	/**
	 * A number should be looked up only when the contact handler reports no contact for it.
	 */
	private boolean shouldLookup(final String phoneNumber) {
		if (!shouldLookupCache.containsKey(phoneNumber)) {
			shouldLookupCache.put(phoneNumber, !contactChecker.hasContact(phoneNumber));
		}
		return shouldLookupCache.get(phoneNumber);
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		CallLogRecord record = CallLogRecord.fromCursor(cursor);
		final CallLogViewHolder holder = (CallLogViewHolder) view.getTag();
		// Set on every bind because a recycled view brings the holder of the row it showed before.
		holder.number = cursor.getString(cursor.getColumnIndex("_id"));
		// Reset first so a recycled row never keeps the previous row's name when no name is set
		// below.
		holder.nameView.setText(R.string.unknown_name);
		// Numbers that now belong to a contact are deleted from the call log database instead of
		// being looked up.
		if (shouldLookup(record.getPhoneNumber())) {
			updateViewHolder(holder, record);
		}
		else {
			if (!StringUtils.isBlank(record.getName())) {
				holder.nameView.setText(record.getName());
			}
			showCall(holder, record);
			deleteCallLog(record);
		}
		// A new listener is set on each bind so the click reports this row's record and not the
		// one the view showed before.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onCallLogSelected(record.getSelvimexId(), record.getName(), record.getApiIndex(), record.getAppCode(), record.getPhoneNumber());
				}
			}
		});
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		View view = inflateRow(parent);
		CallLogViewHolder holder = new CallLogViewHolder();
		holder.labelView = (TextView) view.findViewById(R.id.number_select_row_phone_label);
		holder.nameView = (TextView) view.findViewById(R.id.call_log_contact_name);
		holder.timeView = (TextView) view.findViewById(R.id.call_log_event_time);
		holder.iconView = (ImageView) view.findViewById(R.id.call_log_status_icon);
		view.setTag(holder);
		return view;
	}

	/**
	 * A stored name is shown as is; otherwise a lookup starts once per row id, and the name reads
	 * "looking up" until onLookupFinished or an exception replaces it.
	 */
	protected void updateViewHolder(final CallLogViewHolder holder, final CallLogRecord record) {
		showCall(holder, record);
		if (!StringUtils.isBlank(record.getName())) {
			holder.nameView.setText(record.getName());
		}
		else {
			String phoneNumber;
			try {
				if (!viewHolders.containsKey(holder.number)) {
					phoneNumber = record.getPhoneNumber();
					holder.nameView.setText(R.string.looking_up);
					startLookup(phoneNumber, this);
					// Stored only after startLookup returns, so when the number fails to parse no
					// entry is left and a later bind tries again.
					viewHolders.put(holder.number, holder);
				}
			} catch (InvalidNumberException e) {
				showUnknownName(holder.nameView);
			} catch (PhoneException e) {
				showUnknownName(holder.nameView);
			} catch (ContactLookupException e) {
				showUnknownName(holder.nameView);
			}
		}
	}

	private void showCall(final CallLogViewHolder holder, final CallLogRecord record) {
		holder.labelView.setText(record.getPhoneNumber());
		// Shows only the time when the call was today, otherwise only the date.
		holder.timeView.setText(DateUtils.formatSameDayTime(record.getTimestamp(), new Date().getTime(), DateFormat.MEDIUM, DateFormat.MEDIUM).toString());
		try {
			holder.iconView.setImageDrawable(getCallTypeIcon(record.getType()));
		} catch (LookupFailureException e) {
			// Unknown call types leave the row without an icon instead of failing the bind.
			holder.iconView.setImageDrawable(null);
		}
	}

	private static void showUnknownName(final TextView nameView) {
		nameView.setText(R.string.unknown_name);
	}

	protected View inflateRow(final ViewGroup parent) {
		return inflater.inflate(R.layout.call_log_row_layout, parent, false);
	}

	/**
	 * Building the PhoneNumberCleaner validates and parses the number, so a bad number throws
	 * before any network request is made.
	 */
	private XiLookupTask startLookup(final String phoneNumber, final LookupListener listener) throws InvalidNumberException, PhoneException, ContactLookupException {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		PhoneNumberCleaner phone = new PhoneNumberCleaner(tm, phoneNumber);
		XiLookupTask lookup = new XiLookupTask(networkClient, context, settings);
		Contact contact = new Contact();
		contact.setDefaultPhoneNumber(phoneNumber);
		lookup.lookup(contact, phone, listener);
		return lookup;
	}

	/**
	 * Called when a lookup has finished. A successful result is stored in the call log database, otherwise the name is shown as unknown.
	 */
	@Override
	public void onLookupFinished(final XiLookupTask lookup) {
		if (lookup == null || lookup.getRequest() == null) {
			return;
		}
		String number = lookup.getRequest().getInternationalNumber();
		DebugLog.logDebug(logTag, "Lookup complete for " + number);
		if (viewHolders.containsKey(number)) {
			CallLogViewHolder viewHolder = viewHolders.get(number);
			if (lookup.isSuccessful()) {
				handleLookupResult(lookup);
			}
			else if (number.equals(viewHolder.number)) {
				viewHolder.nameView.setText(context.getResources().getString(R.string.unknown_name));
			}
			else {
				DebugLog.logDebug(logTag, "Mismatching phone numbers");
			}
		}
		else if (!viewHolders.isEmpty()) {
			// Reached when holders are tracked but none is keyed by this number.
			throw new RuntimeException("lookup completed more than once");
		}
		else {
			DebugLog.logDebug(logTag, "NumberLookup Vector is empty.");
		}
	}

	/**
	 * Provides a Drawable icon for the given call type.
	 * 
	 * @throws LookupFailureException if the call type is unknown
	 */
	public Drawable getCallTypeIcon(final int callType) throws LookupFailureException {
		Drawable icon;
		// Rejected and blocked calls share the incoming call icon.
		if (callType == Calls.INCOMING_TYPE || callType == Calls.REJECTED_TYPE || callType == Calls.BLOCKED_TYPE) {
			icon = context.getResources().getDrawable(R.drawable.number_lookup_incoming_call);
		}
		else if (callType == Calls.OUTGOING_TYPE) {
			icon = context.getResources().getDrawable(R.drawable.number_lookup_outgoing_call);
		}
		else if (callType == Calls.MISSED_TYPE) {
			icon = context.getResources().getDrawable(R.drawable.number_lookup_missed_call);
		}
		else if (callType == 100) { // SMS
			icon = context.getResources().getDrawable(R.drawable.number_lookup_incoming_sms);
		}
		else {
			throw new LookupFailureException("call type unknown. was: " + callType);
		}
		return icon;
	}

	/**
	 * Sets a listener for when a call log entry has been clicked.
	 */
	public void setClickListener(CallLogClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Stores the result of a successful lookup.
	 */
	private void handleLookupResult(final XiLookupTask lookup) {
		updateCallLog(lookup);
	}

	private void updateCallLog(XiLookupTask lookup) {
		// The call log row's _id is matched against the international number, so the write lands
		// on the row whose id equals that number.
		String _id = lookup.getRequest().getInternationalNumber();
		String[] selectionArgs = { _id };
		Contact contact = lookup.getContact();
		ContentValues updateValues = new ContentValues();
		updateValues.put("NAME", contact.getName());
		updateValues.put("SELVIMEX_ID", lookup.getSelvimexId());
		updateValues.put("API_INDEX", lookup.getDisplayType());
		updateValues.put("APP_CODE", lookup.getAppCode());
		context.getContentResolver().update(Uri.parse(CallLogDatabaseContentProvider.getContactsUri(context)), updateValues, "_id= ?", selectionArgs);
	}

	private void deleteCallLog(CallLogRecord record) {
		// The entry is addressed by appending the record's phone number to the contacts URI.
		Uri contactUri = Uri.withAppendedPath(Uri.parse(CallLogDatabaseContentProvider.getContactsUri(context)), record.getPhoneNumber());
		context.getContentResolver().delete(contactUri, null, null);
	}
}
