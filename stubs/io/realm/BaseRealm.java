/*
 * Stand-in for Realm Java's io.realm.BaseRealm (Realm needs native libraries that do not load on the
 * JVM under Robolectric): the transaction and life-cycle part of a Realm instance.
 */
package io.realm;

/** Transactions and closing of a {@link Realm} instance. */
public abstract class BaseRealm implements java.io.Closeable {

    private boolean inTransaction;
    int openCount;

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** Starts a write transaction; writes through this instance are allowed until it is committed. */
    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    /** Ends the write transaction; this stand-in keeps the writes already made (it has no rollback). */
    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    /** Throws when this instance was closed. */
    public void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    void checkInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    public boolean isClosed() {
        return openCount <= 0;
    }

    /** Releases one {@code getDefaultInstance()} of this thread. */
    @Override
    public void close() {
        if (openCount > 0) {
            openCount--;
        }
    }
}
