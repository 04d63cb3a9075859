/*
 * Tracks a session with a generated id, a timestamp, a status and an attribute map. Each
 * getSessionId call counts as activity. After more than 30 minutes idle, the id is regenerated,
 * the status becomes SESSION_RESTARTED and the attributes are cleared; the timestamp is refreshed
 * on every call.
 */
package app.session;

import java.util.HashMap;
import java.util.Map;

import constants.ReservedKeys;
import util.IdGenerator;

public class SessionState {
    public String name;
    public Map<String, Object> attributes = new HashMap();
    public SessionStatus status = SessionStatus.SESSION_INITIALIZED;
    public String sessionId;
    public long startTime;

    public SessionState() {
        long currentTimeMillis = System.currentTimeMillis();
        this.sessionId = IdGenerator.newId();
        this.startTime = currentTimeMillis;
    }

    public String getSessionId() {
        long currentTimeMillis = System.currentTimeMillis();
        // Start a new session after 30 minutes without activity
        if (this.startTime + 1800000 < currentTimeMillis) {
            restartSession();
        }
        // startTime ends up holding the last access time, so the window restarts on each call. For
        // example, calls at minute 0 and minute 29 keep the id (0+30 is not below 29). A call at
        // minute 60 restarts, because 29+30 = 59 is below 60.
        this.startTime = currentTimeMillis;
        return this.sessionId;
    }

    public void restartSession() {
        System.currentTimeMillis();
        this.sessionId = IdGenerator.newId();
        this.status = SessionStatus.SESSION_RESTARTED;
        this.attributes = new HashMap();
    }

    public void setAttributes(Map<String, Object> map) {
        // Reserved keys are removed from the caller's own map, which is then kept as the attribute
        // map without copying.
        for (String str : ReservedKeys.ALL) {
            map.remove(str);
        }
        this.attributes = map;
    }
}
