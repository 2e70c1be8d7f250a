/*
 * Gson-mapped body of the time response, holding the unixtime field as a string. Equality and
 * hashing depend only on that field, so two responses whose values are equal, or both null,
 * compare equal. A response without the field leaves it null.
 */
package com.core.nautical.crypt;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class TimeResponse {
    @SerializedName("unixtime")
    private String unixTime;

    public final String getUnixTime() {
        return this.unixTime;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TimeResponse) {
                if (Intrinsics.areEqual(this.unixTime, ((TimeResponse) obj).unixTime)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.unixTime;
        return str != null ? str.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "TimeResponse(unixTime=" + this.unixTime + ")";
    }
}
