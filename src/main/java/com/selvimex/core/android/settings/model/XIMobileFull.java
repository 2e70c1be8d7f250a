/*
 * Holds, as plain mutable fields, the settings for one xi-mobile-full element: a domain and path
 * string plus three nested groups, for parameter names, parameter values and API settings. No code
 * here reads, validates or fills in the data. A caller builds each object with its implicit
 * no-argument constructor and setters, then reads it back through getters. Each class defines
 * value equality over its fields, with a matching hash built by the multiply-by-31 pattern. The
 * outer class's equality recurses into the nested groups through their own equals and hashCode.
 * Nested objects are held by reference, so changing one after it is set also changes the holder
 * that points at it.
 */
package com.selvimex.core.android.settings.model;

/**
 * POJO Representation of xi-mobile-full element
 */
public final class XIMobileFull {

    /**
     * A public constant holding the text "true", not a boolean; being static, it plays no part in
     * equals or hashCode.
     */
    public static final String DEFAULT_DISABLE_RANK_LOGIC = "true";

    /**
     * Null until setDomain is called; null is a legal value, and equals and hashCode treat two
     * nulls as a match.
     */
    private String domain;

    private String path;

    /**
     * Held by reference; this group's own equals and hashCode decide part of the outer object's
     * equality and hash.
     */
    private ParameterValues parameterValues;

    private ParameterNames parameterNames;

    /**
     * Same handling as the other two nested groups: may be null, and is compared and hashed
     * through its own methods.
     */
    private XIApiSettings xiApiSettings;


    @Override
    public int hashCode() {
        // Starting from 1 and multiplying by 31 before each field makes field order matter; with
        // all five fields null, the result is 31 to the fifth power, 28629151.
        final int prime = 31;
        int result = 1;
        // A null field contributes 0, so no method is called on a null reference; int overflow
        // wraps silently, which is harmless for a hash.
        result = prime * result + ((domain == null) ? 0 : domain.hashCode());
        result = prime * result + ((parameterNames == null) ? 0 : parameterNames.hashCode());
        result = prime * result + ((parameterValues == null) ? 0 : parameterValues.hashCode());
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        result = prime * result + ((xiApiSettings == null) ? 0 : xiApiSettings.hashCode());
        return result;
    }

    /**
     * Compares the same five fields that hashCode mixes, so equal objects always hash alike; each
     * comparison is null-safe, with two nulls counting as equal and null against non-null as
     * unequal.
     */
    @Override
    public boolean equals(Object other) {
        // The same reference is equal to itself, which skips the field checks.
        if (this == other) {
            return true;
        }
        // A null argument is never equal, as the Object.equals contract requires.
        if (other == null) {
            return false;
        }
        // An exact class match rather than instanceof; the class is final, so the two agree, and
        // this check keeps the cast below from failing.
        if (getClass() != other.getClass()) {
            return false;
        }
        final XIMobileFull that = (XIMobileFull) other;
        // The null branch must come first, because calling equals on a null domain would throw
        // NullPointerException.
        if (this.domain == null) {
            if (that.domain != null) {
                return false;
            }
        } else {
            if (!this.domain.equals(that.domain)) {
                return false;
            }
        }
        // Delegates to ParameterNames.equals, which compares every one of its name strings.
        if (this.parameterNames == null) {
            if (that.parameterNames != null) {
                return false;
            }
        } else {
            if (!this.parameterNames.equals(that.parameterNames)) {
                return false;
            }
        }
        // Delegates to ParameterValues.equals, which in turn recurses into its ViewPx and AdjPx
        // groups.
        if (this.parameterValues == null) {
            if (that.parameterValues != null) {
                return false;
            }
        } else {
            if (!this.parameterValues.equals(that.parameterValues)) {
                return false;
            }
        }
        if (this.path == null) {
            if (that.path != null) {
                return false;
            }
        } else {
            if (!this.path.equals(that.path)) {
                return false;
            }
        }
        // Delegates to XIApiSettings.equals, which compares its three ints and four strings.
        if (this.xiApiSettings == null) {
            if (that.xiApiSettings != null) {
                return false;
            }
        } else {
            if (!this.xiApiSettings.equals(that.xiApiSettings)) {
                return false;
            }
        }
        // Reached only when all five fields matched.
        return true;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns the live nested object, not a copy; mutating it changes this object's equals and
     * hashCode results, so don't do that while the object is a key in a hash-based collection.
     */
    public ParameterValues getParameterValues() {
        return parameterValues;
    }

    /**
     * Stores the given reference as is; null is accepted and is handled by equals and hashCode.
     */
    public void setParameterValues(ParameterValues parameterValues) {
        this.parameterValues = parameterValues;
    }

    public ParameterNames getParameterNames() {
        return parameterNames;
    }

    public void setParameterNames(ParameterNames parameterNames) {
        this.parameterNames = parameterNames;
    }

    public XIApiSettings getXiApiSettings() {
        return xiApiSettings;
    }

    public void setXiApiSettings(XIApiSettings xiApiSettings) {
        this.xiApiSettings = xiApiSettings;
    }

    /**
     * Twenty-two optional strings whose names end in Parameter, each with a plain getter and
     * setter and each starting as null. The class enforces no rule between them, so any may be
     * null, empty or the same as another.
     */
    public final static class ParameterNames {

        private String versionParameter;

        private String indexParameter;

        private String centerParameter;

        private String zoomParameter;

        private String viewPxParameter;

        private String phaseParameter;

        private String forcedIndexParameter;

        private String adjPxParameter;

        private String profileParameter;

        private String keyParameter;

        private String countryParameter;

        private String queryParameter;

        private String pageSizeParameter;

        private String offsetParameter;

        private String relevanceParameter;

        private String geoAreaParameter;

        private  String autoExpandParameter;

        private String siteCatalystVisitorIDParameter;

        private String siteCatalystRSIDParameter;

        private String headingCodeParameter;

        private String numberLookupParameter;

        /**
         * Any field added to this class must be compared in equals if it is mixed into hashCode;
         * otherwise two equal objects could hash differently.
         */
        private String disableRankLogicParameter;

        public String getVersionParameter() {
            return versionParameter;
        }

        public void setVersionParameter(String versionParameter) {
            this.versionParameter = versionParameter;
        }

        public String getIndexParameter() {
            return indexParameter;
        }

        public void setIndexParameter(String indexParameter) {
            this.indexParameter = indexParameter;
        }

        public String getCenterParameter() {
            return centerParameter;
        }

        public void setCenterParameter(String centerParameter) {
            this.centerParameter = centerParameter;
        }

        public String getZoomParameter() {
            return zoomParameter;
        }

        public void setZoomParameter(String zoomParameter) {
            this.zoomParameter = zoomParameter;
        }

        public String getViewPxParameter() {
            return viewPxParameter;
        }

        public void setViewPxParameter(String viewPxParameter) {
            this.viewPxParameter = viewPxParameter;
        }

        public String getPhaseParameter() {
            return phaseParameter;
        }

        public void setPhaseParameter(String phaseParameter) {
            this.phaseParameter = phaseParameter;
        }

        public String getAdjPxParameter() {
            return adjPxParameter;
        }

        public void setAdjPxParameter(String adjPxParameter) {
            this.adjPxParameter = adjPxParameter;
        }

        public String getForcedIndexParameter() {
            return forcedIndexParameter;
        }

        public void setForcedIndexParameter(String forcedIndexParameter) {
            this.forcedIndexParameter = forcedIndexParameter;
        }

        public String getProfileParameter() {
            return profileParameter;
        }

        public void setProfileParameter(String profileParameter) {
            this.profileParameter = profileParameter;
        }

        public String getKeyParameter() {
            return keyParameter;
        }

        public void setKeyParameter(String keyParameter) {
            this.keyParameter = keyParameter;
        }

        public String getCountryParameter() {
            return countryParameter;
        }

        public void setCountryParameter(String countryParameter) {
            this.countryParameter = countryParameter;
        }

        public String getQueryParameter() {
            return queryParameter;
        }

        public void setQueryParameter(String queryParameter) {
            this.queryParameter = queryParameter;
        }

        public String getPageSizeParameter() {
            return pageSizeParameter;
        }

        public void setPageSizeParameter(String pageSizeParameter) {
            this.pageSizeParameter = pageSizeParameter;
        }

        public String getOffsetParameter() {
            return offsetParameter;
        }

        public void setOffsetParameter(String offsetParameter) {
            this.offsetParameter = offsetParameter;
        }

        public String getRelevanceParameter() {
            return relevanceParameter;
        }

        public void setRelevanceParameter(String relevanceParameter) {
            this.relevanceParameter = relevanceParameter;
        }

        public String getGeoAreaParameter() {
            return geoAreaParameter;
        }

        public void setGeoAreaParameter(String geoAreaParameter) {
            this.geoAreaParameter = geoAreaParameter;
        }

        public String getAutoExpandParameter() {
            return autoExpandParameter;
        }

        public void setAutoExpandParameter(final String autoExpandParameter) {
            this.autoExpandParameter = autoExpandParameter;
        }

        public String getSiteCatalystVisitorIDParameter() {
            return siteCatalystVisitorIDParameter;
        }

        public void setSiteCatalystVisitorIDParameter(final String siteCatalystVisitorIDParameter) {
            this.siteCatalystVisitorIDParameter = siteCatalystVisitorIDParameter;
        }

        public String getSiteCatalystRSIDParameter() {
            return siteCatalystRSIDParameter;
        }

        public void setSiteCatalystRSIDParameter(final String siteCatalystRSIDParameter) {
            this.siteCatalystRSIDParameter = siteCatalystRSIDParameter;
        }

        public String getHeadingCodeParameter() {
            return headingCodeParameter;
        }

        public void setHeadingCodeParameter(final String headingCodeParameter) {
            this.headingCodeParameter = headingCodeParameter;
        }

        public String getNumberLookupParameter() {
            return numberLookupParameter;
        }

        public void setNumberLookupParameter(final String numberLookupParameter) {
            this.numberLookupParameter = numberLookupParameter;
        }

        public String getDisableRankLogicParameter() {
            return disableRankLogicParameter;
        }

        public void setDisableRankLogicParameter(final String disableRankLogicParameter) {
            this.disableRankLogicParameter = disableRankLogicParameter;
        }

        /**
         * Each clause is true when a pair of fields matches, with null matching only null. The &&
         * chain stops at the first mismatch, so clause order affects only how soon it returns, not
         * the result.
         */
        @Override
        public boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            // Combines the null check and the exact-class check; the class is final, so no
            // subclass instance can reach the cast.
            if (other == null || getClass() != other.getClass()) {
                return false;
            }

            final ParameterNames that = (ParameterNames) other;
            // Read each clause !(a != null ? !a.equals(b) : b != null) as "a equals b, with two
            // nulls equal"; for a = null and b = "x", it gives !(true) = false, and the whole
            // result is false.
            return !(adjPxParameter != null ? !adjPxParameter.equals(that.adjPxParameter) : that.adjPxParameter != null)
                    && !(autoExpandParameter != null ? !autoExpandParameter.equals(that.autoExpandParameter) : that.autoExpandParameter != null)
                    && !(centerParameter != null ? !centerParameter.equals(that.centerParameter) : that.centerParameter != null)
                    && !(countryParameter != null ? !countryParameter.equals(that.countryParameter) : that.countryParameter != null)
                    && !(forcedIndexParameter != null ? !forcedIndexParameter.equals(that.forcedIndexParameter) : that.forcedIndexParameter != null)
                    && !(geoAreaParameter != null ? !geoAreaParameter.equals(that.geoAreaParameter) : that.geoAreaParameter != null)
                    && !(headingCodeParameter != null ? !headingCodeParameter.equals(that.headingCodeParameter) : that.headingCodeParameter != null)
                    && !(indexParameter != null ? !indexParameter.equals(that.indexParameter) : that.indexParameter != null)
                    && !(keyParameter != null ? !keyParameter.equals(that.keyParameter) : that.keyParameter != null)
                    && !(numberLookupParameter != null ? !numberLookupParameter.equals(that.numberLookupParameter) : that.numberLookupParameter != null)
                    && !(offsetParameter != null ? !offsetParameter.equals(that.offsetParameter) : that.offsetParameter != null)
                    && !(pageSizeParameter != null ? !pageSizeParameter.equals(that.pageSizeParameter) : that.pageSizeParameter != null)
                    && !(phaseParameter != null ? !phaseParameter.equals(that.phaseParameter) : that.phaseParameter != null)
                    && !(profileParameter != null ? !profileParameter.equals(that.profileParameter) : that.profileParameter != null)
                    && !(queryParameter != null ? !queryParameter.equals(that.queryParameter) : that.queryParameter != null)
                    && !(relevanceParameter != null ? !relevanceParameter.equals(that.relevanceParameter) : that.relevanceParameter != null)
                    && !(siteCatalystRSIDParameter != null ? !siteCatalystRSIDParameter.equals(that.siteCatalystRSIDParameter) : that.siteCatalystRSIDParameter != null)
                    && !(siteCatalystVisitorIDParameter != null ? !siteCatalystVisitorIDParameter.equals(that.siteCatalystVisitorIDParameter) : that.siteCatalystVisitorIDParameter != null)
                    && !(versionParameter != null ? !versionParameter.equals(that.versionParameter) : that.versionParameter != null)
                    && !(viewPxParameter != null ? !viewPxParameter.equals(that.viewPxParameter) : that.viewPxParameter != null)
                    && !(zoomParameter != null ? !zoomParameter.equals(that.zoomParameter) : that.zoomParameter != null)
                    && !(disableRankLogicParameter != null? !disableRankLogicParameter.equals(that.disableRankLogicParameter) : that.disableRankLogicParameter != null);
        }

        /**
         * Mixes the same twenty-two fields as equals, in declaration order rather than the order
         * equals uses, which is fine, since only the set of fields has to match.
         */
        @Override
        public int hashCode() {
            // Seeds with the first field's hash instead of 1, so an instance with every field null
            // hashes to 0.
            int result = versionParameter != null ? versionParameter.hashCode() : 0;
            // Each step is result = 31 * result + field hash; with versionParameter "a" (hash 97)
            // and indexParameter "b" (hash 98), this step gives 31 * 97 + 98 = 3105 before the
            // remaining twenty steps.
            result = 31 * result + (indexParameter != null ? indexParameter.hashCode() : 0);
            result = 31 * result + (centerParameter != null ? centerParameter.hashCode() : 0);
            result = 31 * result + (zoomParameter != null ? zoomParameter.hashCode() : 0);
            result = 31 * result + (viewPxParameter != null ? viewPxParameter.hashCode() : 0);
            result = 31 * result + (phaseParameter != null ? phaseParameter.hashCode() : 0);
            result = 31 * result + (forcedIndexParameter != null ? forcedIndexParameter.hashCode() : 0);
            result = 31 * result + (adjPxParameter != null ? adjPxParameter.hashCode() : 0);
            result = 31 * result + (profileParameter != null ? profileParameter.hashCode() : 0);
            result = 31 * result + (keyParameter != null ? keyParameter.hashCode() : 0);
            result = 31 * result + (countryParameter != null ? countryParameter.hashCode() : 0);
            result = 31 * result + (queryParameter != null ? queryParameter.hashCode() : 0);
            result = 31 * result + (pageSizeParameter != null ? pageSizeParameter.hashCode() : 0);
            result = 31 * result + (offsetParameter != null ? offsetParameter.hashCode() : 0);
            result = 31 * result + (relevanceParameter != null ? relevanceParameter.hashCode() : 0);
            result = 31 * result + (geoAreaParameter != null ? geoAreaParameter.hashCode() : 0);
            result = 31 * result + (autoExpandParameter != null ? autoExpandParameter.hashCode() : 0);
            result = 31 * result + (headingCodeParameter != null ? headingCodeParameter.hashCode() : 0);
            result = 31 * result + (siteCatalystVisitorIDParameter != null ? siteCatalystVisitorIDParameter.hashCode() : 0);
            result = 31 * result + (siteCatalystRSIDParameter != null ? siteCatalystRSIDParameter.hashCode() : 0);
            result = 31 * result + (numberLookupParameter != null? numberLookupParameter.hashCode() : 0);
            result = 31 * result + (disableRankLogicParameter != null? disableRankLogicParameter.hashCode() : 0);
            return result;
        }
    }

    /**
     * Values to pair with some of the parameter names: mostly strings, plus zoom as an int,
     * autoExpand as a Boolean, and two nested pixel groups.
     */
    public final static class ParameterValues {

        /**
         * Free-form string with no format check; null until set.
         */
        private String index;

        private String phase;

        private String key;

        /**
         * Nested size group, compared and hashed through ViewPx's own methods; null is allowed.
         */
        private ViewPx viewPx;

        /**
         * Primitive, so it can't be null and starts at 0; equals compares it with != and hashCode
         * adds it unchanged.
         */
        private int zoom;

        private String version;

        private String profile;

        /**
         * Nested four-edge group, compared and hashed through AdjPx's own methods; null is
         * allowed.
         */
        private AdjPx adjPx;

        /**
         * A boxed Boolean, so it has three states: null, TRUE and FALSE; under equals, null is not
         * equal to FALSE.
         */
        private Boolean autoExpand;

        private String phoneNumberRelevance;

        private String defaultRelevance;

        /**
         * Starts at 1 and adds each reference field's hash, or 0 for null, in alphabetical order.
         * zoom comes last and is added unchanged, so two instances alike except for zoom 3 versus
         * 4 differ by exactly 1 in hash.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((adjPx == null) ? 0 : adjPx.hashCode());
            result = prime * result + ((autoExpand == null) ? 0 : autoExpand.hashCode());
            result = prime * result + ((index == null) ? 0 : index.hashCode());
            result = prime * result + ((key == null) ? 0 : key.hashCode());
            result = prime * result + ((phase == null) ? 0 : phase.hashCode());
            result = prime * result + ((phoneNumberRelevance == null) ? 0 : phoneNumberRelevance.hashCode());
            result = prime * result + ((profile == null) ? 0 : profile.hashCode());
            result = prime * result + ((version == null) ? 0 : version.hashCode());
            result = prime * result + ((viewPx == null) ? 0 : viewPx.hashCode());
            result = prime * result + zoom;
            return result;
        }

        /**
         * Compares the same ten fields that hashCode mixes, reference fields null-safely and zoom
         * last as an int; the first mismatch returns false.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null) {
                return false;
            }
            if (getClass() != other.getClass()) {
                return false;
            }
            // The cast can't fail here, because the exact-class check has already passed.
            final ParameterValues that = (ParameterValues) other;
            if (this.adjPx == null) {
                if (that.adjPx != null) {
                    return false;
                }
            } else {
                if (!this.adjPx.equals(that.adjPx)) {
                    return false;
                }
            }
            if (this.autoExpand == null) {
                if (that.autoExpand != null) {
                    return false;
                }
            } else {
                if (!this.autoExpand.equals(that.autoExpand)) {
                    return false;
                }
            }
            if (this.index == null) {
                if (that.index != null) {
                    return false;
                }
            } else {
                if (!this.index.equals(that.index)) {
                    return false;
                }
            }
            if (this.key == null) {
                if (that.key != null) {
                    return false;
                }
            } else {
                if (!this.key.equals(that.key)) {
                    return false;
                }
            }
            if (this.phase == null) {
                if (that.phase != null) {
                    return false;
                }
            } else {
                if (!this.phase.equals(that.phase)) {
                    return false;
                }
            }
            if (this.profile == null) {
                if (that.profile != null) {
                    return false;
                }
            } else {
                if (!this.profile.equals(that.profile)) {
                    return false;
                }
            }
            if (this.version == null) {
                if (that.version != null) {
                    return false;
                }
            } else {
                if (!this.version.equals(that.version)) {
                    return false;
                }
            }
            if (this.viewPx == null) {
                if (that.viewPx != null) {
                    return false;
                }
            } else {
                if (!this.viewPx.equals(that.viewPx)) {
                    return false;
                }
            }
            if (this.phoneNumberRelevance == null) {
                if (that.phoneNumberRelevance != null) {
                    return false;
                }
            } else {
                if (!this.phoneNumberRelevance.equals(that.phoneNumberRelevance)) {
                    return false;
                }
            }
            if (this.zoom != that.zoom) {
                return false;
            }
            return true;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getPhase() {
            return phase;
        }

        public void setPhase(String phase) {
            this.phase = phase;
        }

        /**
         * Returns 0 when setZoom was never called, so an explicit 0 can't be told apart from an
         * unset zoom.
         */
        public int getZoom() {
            return zoom;
        }

        /**
         * Any int is stored as given, with no range check.
         */
        public void setZoom(int zoom) {
            this.zoom = zoom;
        }

        public ViewPx getViewPx() {
            return viewPx;
        }

        public void setViewPx(ViewPx viewPx) {
            this.viewPx = viewPx;
        }

        /**
         * May return null; unboxing the result straight into a boolean would then throw
         * NullPointerException.
         */
        public Boolean getAutoExpand() {
            return autoExpand;
        }

        /**
         * Passing null resets the value to its unset state, which equals treats as different from
         * both TRUE and FALSE.
         */
        public void setAutoExpand(Boolean autoExpand) {
            this.autoExpand = autoExpand;
        }

        public AdjPx getAdjPx() {
            return adjPx;
        }

        public void setAdjPx(AdjPx adjPx) {
            this.adjPx = adjPx;
        }

        public String getPhoneNumberRelevance() {
            return phoneNumberRelevance;
        }

        public void setPhoneNumberRelevance(String phoneNumberRelevance) {
            this.phoneNumberRelevance = phoneNumberRelevance;
        }

        public String getDefaultRelevance() {
            return defaultRelevance;
        }

        public void setDefaultRelevance(String defaultRelevance) {
            this.defaultRelevance = defaultRelevance;
        }

        /**
         * A width and height pair, both ints starting at 0, with no range check; equality needs
         * both to match, and the hash depends on which value is which.
         */
        public final static class ViewPx {
            private int width;
            private int height;

            @Override
            public int hashCode() {
                final int prime = 31;
                int result = 1;
                // Height is mixed first: width 320 and height 480 give 31 * (31 + 480) + 320 =
                // 16161, while the swapped sizes give 11361.
                result = prime * result + height;
                result = prime * result + width;
                return result;
            }

            /**
             * Two sizes match only when width and height are both equal; the class is final, so
             * the exact-class check agrees with instanceof.
             */
            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (other == null) {
                    return false;
                }
                if (getClass() != other.getClass()) {
                    return false;
                }
                final ViewPx that = (ViewPx) other;
                if (this.height != that.height) {
                    return false;
                }
                if (this.width != that.width) {
                    return false;
                }
                return true;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }

        /**
         * Four int edges, top, left, bottom and right, each starting at 0; nothing limits their
         * range, so negative values are kept as given.
         */
        public final static class AdjPx {
            private int top;

            private int left;

            private int bottom;

            private int right;


            @Override
            public int hashCode() {
                final int prime = 31;
                int result = 1;
                // Edges are mixed in the order bottom, left, right, top from a start of 1; an
                // instance with all four edges at 0 hashes to 31 to the fourth power, 923521.
                result = prime * result + bottom;
                result = prime * result + left;
                result = prime * result + right;
                result = prime * result + top;
                return result;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (other == null) {
                    return false;
                }
                if (getClass() != other.getClass()) {
                    return false;
                }
                // All four edges must match; the order of checks only decides which mismatch is
                // found first.
                final AdjPx that = (AdjPx) other;
                if (this.bottom != that.bottom) {
                    return false;
                }
                if (this.left != that.left) {
                    return false;
                }
                if (this.right != that.right) {
                    return false;
                }
                if (this.top != that.top) {
                    return false;
                }
                return true;
            }

            public int getTop() {
                return top;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public int getLeft() {
                return left;
            }

            public void setLeft(int left) {
                this.left = left;
            }

            public int getBottom() {
                return bottom;
            }

            public void setBottom(int bottom) {
                this.bottom = bottom;
            }

            public int getRight() {
                return right;
            }

            public void setRight(int right) {
                this.right = right;
            }
        }
    }

    /**
     * Three ints that start at 0 and four strings that start as null, each with a plain getter and
     * setter. Nothing here requires minZoomLevel to be at most maxZoomLevel or the result count to
     * be positive.
     */
    public final static class XIApiSettings {
        private int maxZoomLevel;
        private int minZoomLevel;
        private int numberOfSearchResultsToGet;

        private String phaseIntialValue;

        private String phaseMoveValue;

        private String geoAreaValueForCountry;

        private String headingCode;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((geoAreaValueForCountry == null) ? 0 : geoAreaValueForCountry.hashCode());
            // Int fields are added unchanged; with every field at its default, the hash is 31 to
            // the seventh power, 27512614111, which wraps in int arithmetic to 1742810335.
            result = prime * result + maxZoomLevel;
            result = prime * result + minZoomLevel;
            result = prime * result + numberOfSearchResultsToGet;
            result = prime * result + ((phaseIntialValue == null) ? 0 : phaseIntialValue.hashCode());
            result = prime * result + ((phaseMoveValue == null) ? 0 : phaseMoveValue.hashCode());
            result = prime * result + ((headingCode == null) ? 0 : headingCode.hashCode());
            return result;
        }

        /**
         * Compares all seven fields, strings null-safely and the three ints with !=, matching the
         * set that hashCode mixes.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null) {
                return false;
            }
            if (getClass() != other.getClass()) {
                return false;
            }
            final XIApiSettings that = (XIApiSettings) other;
            if (this.geoAreaValueForCountry == null) {
                if (that.geoAreaValueForCountry != null) {
                    return false;
                }
            } else {
                if (!this.geoAreaValueForCountry.equals(that.geoAreaValueForCountry)) {
                    return false;
                }
            }
            // Unlike the string fields, these ints need no null branch, since primitives always
            // hold a value.
            if (this.maxZoomLevel != that.maxZoomLevel) {
                return false;
            }
            if (this.minZoomLevel != that.minZoomLevel) {
                return false;
            }
            if (this.numberOfSearchResultsToGet != that.numberOfSearchResultsToGet) {
                return false;
            }
            if (this.phaseIntialValue == null) {
                if (that.phaseIntialValue != null) {
                    return false;
                }
            } else {
                if (!this.phaseIntialValue.equals(that.phaseIntialValue)) {
                    return false;
                }
            }
            if (this.phaseMoveValue == null) {
                if (that.phaseMoveValue != null) {
                    return false;
                }
            } else {
                if (!this.phaseMoveValue.equals(that.phaseMoveValue)) {
                    return false;
                }
            }
            if (this.headingCode == null) {
                if (that.headingCode != null) {
                    return false;
                }
            } else {
                if (!this.headingCode.equals(that.headingCode)) {
                    return false;
                }
            }
            return true;
        }

        public int getMaxZoomLevel() {
            return maxZoomLevel;
        }

        /**
         * Any int is stored as given, with no check against minZoomLevel.
         */
        public void setMaxZoomLevel(int maxZoomLevel) {
            this.maxZoomLevel = maxZoomLevel;
        }

        public int getMinZoomLevel() {
            return minZoomLevel;
        }

        public void setMinZoomLevel(int minZoomLevel) {
            this.minZoomLevel = minZoomLevel;
        }

        public String getPhaseIntialValue() {
            return phaseIntialValue;
        }

        public void setPhaseIntialValue(String phaseIntialValue) {
            this.phaseIntialValue = phaseIntialValue;
        }

        public String getPhaseMoveValue() {
            return phaseMoveValue;
        }

        public void setPhaseMoveValue(String phaseMoveValue) {
            this.phaseMoveValue = phaseMoveValue;
        }

        /**
         * Returns 0 when the setter was never called.
         */
        public int getNumberOfSearchResultsToGet() {
            return numberOfSearchResultsToGet;
        }

        public void setNumberOfSearchResultsToGet(int numberOfSearchResultsToGet) {
            this.numberOfSearchResultsToGet = numberOfSearchResultsToGet;
        }

        public String getGeoAreaValueForCountry() {
            return geoAreaValueForCountry;
        }

        public void setGeoAreaValueForCountry(String geoAreaValueForCountry) {
            this.geoAreaValueForCountry = geoAreaValueForCountry;
        }

        public String getHeadingCode() {
            return headingCode;
        }

        /**
         * The parameter is final only so it can't be reassigned inside the setter; null is
         * accepted and later compared null-safely.
         */
        public void setHeadingCode(final String headingCode) {
            this.headingCode = headingCode;
        }
    }

}
