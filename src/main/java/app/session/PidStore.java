/*
 * Loads a persistent id from shared preferences under "pid", creating and saving a new one on
 * first run. isNewPid tells callers whether this construction created it.
 */
package app.session;

import android.content.SharedPreferences;

import util.IdGenerator;

public class PidStore {
    public boolean isNewPid = false;
    public String pid;

    public PidStore(SharedPreferences sharedPreferences) {
        String string = sharedPreferences.getString("pid", null);
        // Generate and persist a pid only on first use
        if (string == null) {
            string = IdGenerator.newId();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("pid", string);
            // apply writes in the background, so pid can be used at once before the write reaches
            // disk.
            editor.apply();
            this.isNewPid = true;
        }
        this.pid = string;
    }
}
