/*
 * Finds app startup components and creates them in dependency order, through a single process-wide
 * instance. discoverComponents scans a metadata bundle for entries whose value equals the startup
 * marker string. It loads those classes, keeps the ones that implement StartupComponent, and
 * initializes each of them. initializeComponent builds a component with its no-argument
 * constructor and initializes its dependencies depth first. It then calls create and caches the
 * result by class so later requests reuse it. The initializing set tracks the current chain of
 * calls to detect cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.StartupException;

import com.app.tgtg.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import tracing.TraceState;

public final class StartupInitializer {

    public static final Object lock = new Object();

    public final HashMap initialized;

    public final Context appContext;

    public final HashSet discovered;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile StartupInitializer instance;

    public StartupInitializer(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.appContext = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    /**
     * The first caller's context wins; later callers get the same instance whatever context they
     * pass.
     */
    public static StartupInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StartupInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle bundle) {
        String metadataValue = appContext.getString(R.string.androidx_startup);
        // A null bundle does nothing.
        if (bundle != null) {
            try {
                HashSet initializing = new HashSet();
                for (String key : bundle.keySet()) {
                    // Only metadata entries carrying the startup marker value name components
                    if (metadataValue.equals(bundle.getString(key, (String) null))) {
                        // A key naming a class that can't be found ends up as a StartupException
                        // wrapping ClassNotFoundException.
                        Class clazz = Class.forName(key);
                        if (StartupComponent.class.isAssignableFrom(clazz)) {
                            discovered.add((Class) clazz);
                        }
                    }
                }
                // One initializing set serves the whole pass. Each component removes itself once
                // it is created, so when every call succeeds the set is empty between top-level
                // calls.
                Iterator component = discovered.iterator();
                while (component.hasNext()) {
                    initializeComponent((Class) component.next(), initializing);
                }
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    public final Object initializeComponent(Class component, HashSet initializing) {
        // When tracing is enabled, each component gets a trace section named after its class.
        if (TraceState.isEnabled()) {
            Trace.beginSection(component.getSimpleName());
        }

        try {
            // A component already being initialized further up the chain means a dependency cycle
            if (initializing.contains(component)) {
                String message = String.format(
                        "Cannot initialize %s. Cycle detected.",
                        component.getName()
                );
                throw new IllegalStateException(message);
            } else {
                Object component1;
                // A cached class returns its stored object without being built again. For example,
                // if A and B both depend on C, C is created once.
                if (!initialized.containsKey(component)) {
                    initializing.add(component);

                    try {
                        StartupComponent instance =
                                (StartupComponent)component.getDeclaredConstructor().newInstance();
                        List dependencies = instance.dependencies();
                        if (!dependencies.isEmpty()) {
                            for (Class dependency : (Iterable<Class<?>>)dependencies) {
                                if (!initialized.containsKey(dependency)) {
                                    initializeComponent(dependency, initializing);
                                }
                            }
                        }
                        component1 = instance.create(appContext);
                        // A component leaves the chain and enters the cache only after create
                        // succeeds. Any failure, including a cycle found deeper down, is wrapped
                        // in StartupException at every level it passes through.
                        initializing.remove(component);
                        initialized.put(component, component1);
                    } catch(Throwable exception) {
                        throw new StartupException(exception);
                    }
                } else {
                    component1 = initialized.get(component);
                }
                return component1;
            }
        } finally {
            Trace.endSection();
        }
    }
}
