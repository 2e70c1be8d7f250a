/*
 * Persists objects of type T through a subclass's persist method on one background thread. It
 * reports the outcome to an observer on the main thread. Each async call has its own AtomicLong
 * id, and mId is pointed at it just before persist runs, so isUpdate and persist see that call's
 * id. Because mId is that same object, any id persist stores in it is the id the observer
 * receives.
 */
package com.selvimex.core.android.orm;

import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.util.MainThreadDispatcher;
import com.selvimex.core.android.util.MainThreadPoster;
import com.selvimex.core.android.util.log.DebugLog;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Persistor base class
 * T is type of object to persist, K is the databasehelper
 */
public abstract class ObjectPersistor<T, K extends OrmLiteSqliteOpenHelper> {
    protected static final String TAG = "CORE_OBJECT_PERSISTOR";

    protected K mDatabaseHelper;

    /**
     * Has one thread and an unbounded queue, so persists run one at a time in submission order.
     */
    private ThreadPoolExecutor mPersistingExecutorService;

    private static final int DATABASE_PERSISTING_THREAD_POOL_SIZE = 1;

    private MainThreadPoster mThreadRunner;

    protected AtomicLong mId;

    public ObjectPersistor(K databaseHelper) {
        mDatabaseHelper = databaseHelper;
        mPersistingExecutorService = new ThreadPoolExecutor(DATABASE_PERSISTING_THREAD_POOL_SIZE, DATABASE_PERSISTING_THREAD_POOL_SIZE, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        // Tasks submitted after shutDown are dropped without notice, and their observers are never
        // called.
        mPersistingExecutorService.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
        mThreadRunner = new MainThreadDispatcher();
    }

    public void doAsyncUpdate(final T object, final ObjectPersistorObserver observer, final long id) {
        // Each call keeps its own id and start time; mId is set to this call's id on the
        // persisting thread, just before its persist runs.
        doAsyncPersist(object, observer, new AtomicLong(id));
    }

    public void doAsyncCreate(final T object, final ObjectPersistorObserver observer) {
        // An id of 0 marks a create, so isUpdate returns false during persist.
        doAsyncPersist(object, observer, new AtomicLong(0)); // create id = 0
    }

    @Deprecated
    public long doSynchronousCreate(final T object) {
        // Here mId is set on the caller's thread, and persist runs on that thread too.
        mId = new AtomicLong(0); // create id = 0
        try {
            persist(object);
            onPersistingCompleted();
        } catch (APINoHitsException e) {
            // Ignored
        } catch (SQLException e) {
            // Ignored
        }
        // Returns 0 unless persist stored another id in mId.
        return mId.get();
    }

    private void doAsyncPersist(final T object, final ObjectPersistorObserver observer, final AtomicLong id) {
        // Taken at submit time, so the logged duration includes time spent waiting in the queue.
        final long startTime = System.currentTimeMillis();

        // Task to be run in background thread
        mPersistingExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Do the persisting of the Response
                mId = id;
                Exception thrown = null;
                try {
                    DebugLog.logDebug(TAG, "async persist thread running");
                    persist(object);
                } catch (SQLException e) {
                    e.printStackTrace();
                    thrown = e;
                } catch (APINoHitsException e) {
                    thrown = e;
                }

                // Copied into a final local so the main-thread Runnable can capture it.
                final Exception exception = thrown;

                // When done, run this on main thread
                mThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.logDebug(TAG, "persisting completed in " + (System.currentTimeMillis() - startTime) + " ms");
                        // In the async path this hook runs on the main thread just before the
                        // observer is told.
                        onPersistingCompleted();
                        // The exception is null on success, and the id is whatever the call's
                        // AtomicLong holds after persist.
                        observer.persistingCompleted(new ObjectPersistorResponse(exception, id.get()));
                    }
                });
            }
        });
    }

    protected abstract void persist(T object) throws SQLException, APINoHitsException;

    public void shutDown() {
        // Interrupts the running persist and drops queued ones, whose observers then get no
        // callback.
        mPersistingExecutorService.shutdownNow();
    }

    protected boolean isUpdate() {
        // Meaningful only once mId is set, during or after a persist.
        return mId.longValue() != 0;
    }

    protected void onPersistingCompleted() {
        // Override to do something when persisting is completed
    };

    /**
     * Invoked on the main thread once per async persist that runs.
     */
    public interface ObjectPersistorObserver {
        public void persistingCompleted(ObjectPersistorResponse response);
    }

    /**
     * Immutable result that pairs the caught exception, or null, with the final id.
     */
    public static class ObjectPersistorResponse {

        private final Exception mException;
        private final long mId;

        public ObjectPersistorResponse(Exception exception, long id) {
            mException = exception;
            mId = id;
        }

        public long getId() {
            return mId;
        }

        public Exception getException() {
            return mException;
        }
    }
}
