/*
 * Carries three settings about extra images (a flag, a base path and an attribute number) and is
 * filled from JSON by Jackson through its bean getters and setters. Unknown JSON keys are skipped
 * instead of failing the read, and equals and hashCode compare all three fields.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class VipProducts {

    private boolean extraImagesUsed;
    private String extraImageBasePath;
    private int extraImageAttributeNumber;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + extraImageAttributeNumber;
        result = prime * result
                + (extraImageBasePath == null ? 0 : extraImageBasePath.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false; with all defaults
        // (false, null, 0) the result runs 1, 31, 961, then 31028.
        result = prime * result + (extraImagesUsed ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The getClass comparison means only exact VipProducts instances can be equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        VipProducts other = (VipProducts) obj;
        if (extraImageAttributeNumber != other.extraImageAttributeNumber) {
            return false;
        }
        // Null-safe path comparison, in which two null paths count as equal.
        if (extraImageBasePath == null) {
            if (other.extraImageBasePath != null) {
                return false;
            }
        } else if (!extraImageBasePath.equals(other.extraImageBasePath)) {
            return false;
        }
        if (extraImagesUsed != other.extraImagesUsed) {
            return false;
        }
        return true;
    }

    /**
     * A get prefix on a boolean still fits bean naming, so Jackson exposes this as
     * extraImagesUsed.
     */
    public boolean getExtraImagesUsed() {

        return extraImagesUsed;
    }

    public void setExtraImagesUsed(boolean extraImagesUsed) {

        this.extraImagesUsed = extraImagesUsed;
    }

    public String getExtraImageBasePath() {

        return extraImageBasePath;
    }

    public void setExtraImageBasePath(String extraImageBasePath) {

        this.extraImageBasePath = extraImageBasePath;
    }

    public int getExtraImageAttributeNumber() {

        return extraImageAttributeNumber;
    }

    public void setExtraImageAttributeNumber(int extraImageAttributeNumber) {

        this.extraImageAttributeNumber = extraImageAttributeNumber;
    }

}
