package com.core.nautical.domain.request;

import java.util.concurrent.Executor;

/**
 * Executor for background tasks.
 */
public interface TaskExecutor extends Executor {
}
