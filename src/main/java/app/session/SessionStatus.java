/*
 * Lifecycle states of a session: a new SessionState starts as SESSION_INITIALIZED, and a restart
 * sets SESSION_RESTARTED.
 */
package app.session;

public enum SessionStatus {
    SESSION_STARTED,
    SESSION_INITIALIZED,
    SESSION_RESTARTED
}
