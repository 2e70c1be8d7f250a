/*
 * Immutable wrapper with one OfflineMapDownloadResumeData reference in a public final field; the
 * constructor does not reject null.
 */
package com.core.nautical.map.offline.holder;

import com.core.nautical.map.myvr.model.realm.OfflineMapDownloadResumeData;

public class ResumeDataHolder {

    public final OfflineMapDownloadResumeData resumeData;

    public ResumeDataHolder(final OfflineMapDownloadResumeData resumeData) {
        this.resumeData = resumeData;
    }
}
