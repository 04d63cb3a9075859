/*
 * Checks that LockAdapter's lock and unlock act on the ReentrantLock it wraps.
 */
package app.sync;

import static org.junit.Assert.assertFalse;

import java.util.concurrent.locks.ReentrantLock;

import org.junit.Test;

public class LockAdapterTest {

    @Test
    public void holdsTheGivenLockUntilUnlocked() throws Exception {
        ReentrantLock lock = new ReentrantLock();
        LockAdapter adapter = new LockAdapter(lock);
        adapter.lock();
        boolean[] otherGot = new boolean[1];
        // The probe runs on another thread because a ReentrantLock is reentrant, so tryLock from
        // the holding thread would succeed anyway.
        Thread other = new Thread(() -> otherGot[0] = lock.tryLock());
        other.start();
        other.join();
        assertFalse(otherGot[0]);
        adapter.unlock();
        assertFalse(lock.isLocked());
    }
}
