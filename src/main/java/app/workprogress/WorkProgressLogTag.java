/*
 * Creates a log tag once, when the class is first initialised.
 */
package app.workprogress;

import work.Logger;

public final class WorkProgressLogTag {
    static {
        Logger.makeTag("WorkProgressUpdater");
    }
}
