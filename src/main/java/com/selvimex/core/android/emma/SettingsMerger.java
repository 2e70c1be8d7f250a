package com.selvimex.core.android.emma;

/**
 * Internalizes settings json and merges app feature settings back into
 * main settings document.
 */
public interface SettingsMerger {
    /**
     * Implemented by SettingsMarshaller. Callers treat a thrown exception as fatal.
     */
    public byte[] merge(byte[] before, byte[] update) throws SettingsMergeException;

    void internalize(byte[] settingsBuffer, SettingsMarshaller.InternalizeCallback callback);
}
