/*
 * Carries start-up configuration read by Jackson: a GL version floor, cache paths and limits, a
 * rendering mode, disk and virtual sources, HTTP options and a replay file. Jackson fills it
 * through the no-argument constructor and the setters, and ignoreUnknown lets JSON with extra keys
 * load without error. Properties missing from the input keep Java defaults: 0 for ints, false for
 * booleans, and null for strings and arrays. There is no equals or hashCode, so instances compare
 * by identity.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class MyvrInitialConfigurationSettings {

	private int minGLVersion;
	
	private String cachePath;
	
	private String permanentCachePath;
	
	private int cacheVersion;
	
	private boolean continuousRendering;
	
	private int cacheSizeInMega;
	
	private int cacheMaxNumberOfFiles;
	
	private int cacheDeltaBetweenIndexSave;
	
	private boolean cacheForceClean;
	
	/**
	 * This field and virtualSources go in and out of their setters and getters as the same array
	 * reference, with no copy, so a caller that edits a returned array changes this object's
	 * state.
	 */
	private String[] diskSources;
	
	private VirtualSource[] virtualSources;
	
	private String httpUserAgent;
	
	private boolean httpSourceEnable;
	
	private String replayFile;
	
	private boolean permanentCacheIgnoreURLParameters;

	public int getMinGLVersion() {
		return minGLVersion;
	}

	public void setMinGLVersion(int minGLVersion) {
		this.minGLVersion = minGLVersion;
	}

	public String getCachePath() {
		return cachePath;
	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	public String getPermanentCachePath() {
		return permanentCachePath;
	}

	public void setPermanentCachePath(String permanentCachePath) {
		this.permanentCachePath = permanentCachePath;
	}

	public int getCacheVersion() {
		return cacheVersion;
	}

	public void setCacheVersion(int cacheVersion) {
		this.cacheVersion = cacheVersion;
	}

	public boolean isContinuousRendering() {
		return continuousRendering;
	}

	public void setContinuousRendering(boolean continuousRendering) {
		this.continuousRendering = continuousRendering;
	}

	public int getCacheSizeInMega() {
		return cacheSizeInMega;
	}

	public void setCacheSizeInMega(int cacheSizeInMega) {
		this.cacheSizeInMega = cacheSizeInMega;
	}

	public int getCacheMaxNumberOfFiles() {
		return cacheMaxNumberOfFiles;
	}

	public void setCacheMaxNumberOfFiles(int cacheMaxNumberOfFiles) {
		this.cacheMaxNumberOfFiles = cacheMaxNumberOfFiles;
	}

	public int getCacheDeltaBetweenIndexSave() {
		return cacheDeltaBetweenIndexSave;
	}

	public void setCacheDeltaBetweenIndexSave(int cacheDeltaBetweenIndexSave) {
		this.cacheDeltaBetweenIndexSave = cacheDeltaBetweenIndexSave;
	}

	public boolean isCacheForceClean() {
		return cacheForceClean;
	}

	public void setCacheForceClean(boolean cacheForceClean) {
		this.cacheForceClean = cacheForceClean;
	}

	public String[] getDiskSources() {
		return diskSources;
	}

	public void setDiskSources(String[] diskSources) {
		this.diskSources = diskSources;
	}

	public VirtualSource[] getVirtualSources() {
		return virtualSources;
	}

	public void setVirtualSources(VirtualSource[] virtualSources) {
		this.virtualSources = virtualSources;
	}

	public String getHttpUserAgent() {
		return httpUserAgent;
	}

	public void setHttpUserAgent(String httpUserAgent) {
		this.httpUserAgent = httpUserAgent;
	}

	public boolean isHttpSourceEnable() {
		return httpSourceEnable;
	}

	public void setHttpSourceEnable(boolean httpSourceEnable) {
		this.httpSourceEnable = httpSourceEnable;
	}

	public String getReplayFile() {
		return replayFile;
	}

	public void setReplayFile(String replayFile) {
		this.replayFile = replayFile;
	}

	public boolean isPermanentCacheIgnoreURLParameters() {
		return permanentCacheIgnoreURLParameters;
	}

	public void setPermanentCacheIgnoreURLParameters(boolean permanentCacheIgnoreURLParameters) {
		this.permanentCacheIgnoreURLParameters = permanentCacheIgnoreURLParameters;
	}

    /**
     * One entry of virtualSources: a name, a thread count and a save-to-cache flag. Nothing here
     * checks them, so a thread count of 0 or below is stored as given. The ignoreUnknown setting
     * on the outer class does not carry over to this nested class, so unknown keys inside an entry
     * follow the ObjectMapper's own configuration.
     */
    public static final class VirtualSource {
	
		private String name;
		
		private int threadCount;
		
		private boolean saveToCache;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getThreadCount() {
			return threadCount;
		}

		public void setThreadCount(int threadCount) {
			this.threadCount = threadCount;
		}

		public boolean isSaveToCache() {
			return saveToCache;
		}

		public void setSaveToCache(boolean saveToCache) {
			this.saveToCache = saveToCache;
		}
		
		
	}
}
