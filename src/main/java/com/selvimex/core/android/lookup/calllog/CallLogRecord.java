/*
 * A single call-log entry and the three forms it travels in. A Bundle carries it in broadcast
 * extras from CallTypeIdentificationService to CallLogService. ContentValues are used to insert it
 * into the call-log content provider, and a Cursor row is used to read it back. The Bundle keys
 * pair writeToBundle with fromBundle, and the column names pair toContentValues with fromCursor,
 * so a renamed key or column must change on both sides. The phone number is stored in the "_id"
 * column.
 */
package com.selvimex.core.android.lookup.calllog;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

public class CallLogRecord {
    /**
     * Holds the CallLog.Calls type codes in the paths shown: copied straight from the system log
     * on import, or chosen as incoming, missed or outgoing by CallTypeIdentificationService.
     */
    private int type;
    /**
     * Milliseconds since the epoch, taken from Calls.DATE on import or from CallInfo's creation
     * time during identification.
     */
    private long timestamp;
    private String phoneNumber;
    private String name;
    private String selvimexId;
    private String apiIndex;
    private String appCode;

    /**
     * Fields are filled through setters afterwards; until then the strings are null and type and
     * timestamp are 0.
     */
    public CallLogRecord() {

    }

    /**
     * The name is left null.
     */
    public CallLogRecord(int type, long timestamp, String phoneNumber) {
        this(type, timestamp, phoneNumber, null);
    }

    public CallLogRecord(int type, long timestamp, String phoneNumber, String name) {
        this.type = type;
        this.timestamp = timestamp;
        this.phoneNumber = phoneNumber;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelvimexId() {
        return selvimexId;
    }

    public void setSelvimexId(String selvimexId) {
        this.selvimexId = selvimexId;
    }

    public String getApiIndex() {
        return apiIndex;
    }

    public void setApiIndex(String apiIndex) {
        this.apiIndex = apiIndex;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    /**
     * All seven fields are written, and null strings are stored as null values under their keys.
     */
    public void writeToBundle(Bundle bundle) {
        bundle.putLong("com.selvimex.core.android.lookup.calllog.CallTIMESTAMP", getTimestamp());
        bundle.putString("com.selvimex.core.android.lookup.calllog.CallPHONE_NUMBER", getPhoneNumber());
        bundle.putInt("com.selvimex.core.android.lookup.calllog.CallTYPE", getType());
        bundle.putString("com.selvimex.core.android.lookup.calllog.CallNAME", getName());
        bundle.putString("com.selvimex.core.android.lookup.calllog.CallSELVIMEX_ID", getSelvimexId());
        bundle.putString("com.selvimex.core.android.lookup.calllog.CallAPI_INDEX", getApiIndex());
        bundle.putString("com.selvimex.core.android.lookup.calllog.CallAPP_CODE", getAppCode());
    }

    /**
     * The source must not be null. Missing keys read back as 0 for timestamp and type and null for
     * the strings.
     */
    public static CallLogRecord fromBundle(Bundle source) {
        CallLogRecord record = new CallLogRecord();
        record.setTimestamp(source.getLong("com.selvimex.core.android.lookup.calllog.CallTIMESTAMP"));
        record.setPhoneNumber(source.getString("com.selvimex.core.android.lookup.calllog.CallPHONE_NUMBER"));
        record.setType(source.getInt("com.selvimex.core.android.lookup.calllog.CallTYPE"));
        record.setName(source.getString("com.selvimex.core.android.lookup.calllog.CallNAME"));
        record.setSelvimexId(source.getString("com.selvimex.core.android.lookup.calllog.CallSELVIMEX_ID"));
        record.setApiIndex(source.getString("com.selvimex.core.android.lookup.calllog.CallAPI_INDEX"));
        record.setAppCode(source.getString("com.selvimex.core.android.lookup.calllog.CallAPP_CODE"));

        return record;
    }

    /**
     * Reads the row the cursor is currently on without moving it, so the caller must position the
     * cursor first; the phone number comes from the "_id" column.
     */
    public static CallLogRecord fromCursor(Cursor cursor) {
        CallLogRecord record = new CallLogRecord();
        record.setPhoneNumber(cursor.getString(cursor.getColumnIndex("_id")));
        record.setTimestamp(cursor.getLong(cursor.getColumnIndex("DATE")));
        record.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
        record.setName(cursor.getString(cursor.getColumnIndex("NAME")));
        record.setSelvimexId(cursor.getString(cursor.getColumnIndex("SELVIMEX_ID")));
        record.setApiIndex(cursor.getString(cursor.getColumnIndex("API_INDEX")));
        record.setAppCode(cursor.getString(cursor.getColumnIndex("APP_CODE")));

        return record;
    }

    /**
     * Uses the same column names fromCursor reads, so a record inserted from these values reads
     * back with the same fields.
     */
    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        values.put("_id", getPhoneNumber());
        values.put("DATE", getTimestamp());
        values.put("TYPE", getType());
        values.put("NAME", getName());
        values.put("SELVIMEX_ID", getSelvimexId());
        values.put("API_INDEX", getApiIndex());
        values.put("APP_CODE", getAppCode());

        return values;
    }
}
