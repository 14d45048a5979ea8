/*
 * A Provider whose provide() result depends on the kind set at construction. Kind 2 builds a
 * ContextProvider from the context held by the source provider and the Config returned by the
 * payload provider. Any other kind treats the source as a Registry and the payload as a list of
 * names, and returns a new HashMap from each listed name to that name's registry entry with the
 * highest version.
 */
package app.postpurchase.email;

import android.app.Fragment;
import android.content.Context;

import androidx.fragment.app.u0_2;

import config.Config;
import config.ContextHolder;
import config.ContextProvider;

import registry.Entry;
import registry.MapSource;
import registry.Registry;

import inject.Provider;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import runtime.Intrinsics;

public final class ProviderAdapter implements Provider, MapSource {
    /**
     * Picks the branch in provide(); both Fragment constructors fix it at 1.
     */
    public final int kind;
    public Object payload;
    public Object source;

    public ProviderAdapter(Fragment fragment) {
        this.kind = 1;
        Intrinsics.checkNotNullParameter("fragment", fragment);
        this.payload = fragment;
    }

    @Override
    public final Object provide() {
        switch (kind) {
            case 2:
                Provider provider = (Provider) source;
                // The source must be a ContextHolder whose module holds a Context, or the casts
                // fail.
                Context context = (Context) ((ContextHolder) provider).module.context;
                u0_2.Y0(context);
                Object obj = ((Provider) payload).provide();
                return new ContextProvider(context, (Config) obj);
            default:
                Registry apolloStoreImpl = (Registry) source;
                List ePatternList = (List) payload;
                apolloStoreImpl.getClass();
                HashMap hashMap = new HashMap();
                // keeps the highest-version entry for each listed name
                for (Object o : (Collection) apolloStoreImpl.entries.values()) {
                    Entry e = (Entry) o;
                    String eIdentifier = e.info.name;
                    if (ePatternList.contains(eIdentifier)) {
                        Entry hashMapRecord = (Entry) hashMap.get(eIdentifier);
                        // -1 stands for no entry yet, so an entry whose version is -1 or lower is
                        // never stored.
                        int hashMapVersion = hashMapRecord == null ? -1 : hashMapRecord.version;
                        // The strict comparison keeps the first of two entries with equal
                        // versions. Example: entries a v1, a v3 and b v2 with names [a] give {a:
                        // v3}; names absent from the registry are absent from the map, and an
                        // empty list gives an empty map.
                        if (hashMapVersion < e.version) {
                            hashMap.put(eIdentifier, e);
                        }
                    }
                }
                return hashMap;
        }
    }

    public ProviderAdapter(androidx.fragment.app.Fragment fragment) {
        this.kind = 1;
        Intrinsics.checkNotNullParameter("fragment", fragment);
        this.source = fragment;
    }

    public ProviderAdapter(Object source, int kind, Object payload) {
        this.kind = kind;
        this.source = source;
        this.payload = payload;
    }
}
