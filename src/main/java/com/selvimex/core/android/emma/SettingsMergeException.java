/*
 * Checked exception for JSON settings documents that cannot be parsed or merged.
 */
package com.selvimex.core.android.emma;

public class SettingsMergeException extends Exception {
    public SettingsMergeException(String detailMessage) {
        super(detailMessage);
    }
}
