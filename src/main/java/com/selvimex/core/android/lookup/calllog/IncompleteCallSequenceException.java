/*
 * Thrown by buildCallRecords while the call's state history is still incomplete.
 */
package com.selvimex.core.android.lookup.calllog;

public class IncompleteCallSequenceException extends Exception
{

}
