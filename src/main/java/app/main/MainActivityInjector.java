/*
 * The activity's generated component must implement this for ActivityContextListener's cast.
 */
package app.main;

import com.app.tgtg.activities.main.MainActivity;

public interface MainActivityInjector {

    void inject(MainActivity activity);
}
