/*
 * Tracks which collection each marker belongs to and wires the map's click, long-click, drag and
 * info-window callbacks to the manager. The constructor posts that wiring to the main looper
 * instead of running it inline, so it happens after construction finishes and on the main thread.
 * The posted task casts the manager to ClusterManager, so it assumes that subclass. Removal keeps
 * the lookup map and the collections' item sets in step: removeItem drops one marker from both
 * before removing it from the map, and MarkerCollection.clear does this for all its markers.
 * RemoteException from the map service is rethrown unchecked as RuntimeRemoteException.
 */
package markers;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

import mapapi.InfoWindowAdapterCallback;
import mapapi.InfoWindowClickCallback;
import mapapi.InfoWindowLongClickCallback;
import mapapi.MapController;
import mapapi.MarkerClickCallback;
import mapapi.MarkerDragCallback;

import mapmodel.MapMarker;

public abstract class MarkerManager<O, C extends MarkerManager.MarkerCollection> {
    /**
     * Maps each marker object to the collection that holds it; shared by removeItem,
     * MarkerCollection.clear and the listener lookups in ClusterManager.
     */
    public final HashMap collections;
    public final MapController map;

    public MarkerManager(MapController map) {
        super();
        new HashMap<>();
        this.collections = new HashMap();
        this.map = map;
        Handler handler = new Handler(Looper.getMainLooper());
        final MarkerManager manager = this;
        handler.post(new Runnable() {
            @Override
            public final void run() {
                ClusterManager clusterManager = (ClusterManager) manager;
                MapController mapController = clusterManager.map;
                // A null map skips registration, and no callbacks are installed.
                if (mapController != null) {
                    try {
                        mapController.delegate.setInfoWindowClickListener(new InfoWindowClickCallback(clusterManager));
                        MapController mapController2 = clusterManager.map;
                        mapController2.delegate.setInfoWindowLongClickListener(new InfoWindowLongClickCallback(clusterManager));
                        MapController mapController3 = clusterManager.map;
                        mapController3.delegate.setMarkerClickListener(new MarkerClickCallback(clusterManager));
                        MapController mapController4 = clusterManager.map;
                        mapController4.delegate.setMarkerDragListener(new MarkerDragCallback(clusterManager));
                        MapController mapController5 = clusterManager.map;
                        mapController5.delegate.setInfoWindowAdapter(new InfoWindowAdapterCallback(clusterManager));

                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the object is tracked and still in its collection's set; an untracked
     * object returns false and nothing changes. The object is cast to MapMarker, so items must be
     * markers.
     */
    public final boolean removeItem(O o) {
        MarkerCollection collection = (MarkerCollection) this.collections.get(o);
        if (collection != null && collection.items.remove(o)) {
            this.collections.remove(o);
            MapMarker marker = (MapMarker) o;
            try {
                marker.delegate.remove();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            return true;
        }
        return false;
    }

    public class MarkerCollection {
        /**
         * Insertion-ordered, so clear removes markers in the order they were added.
         */
        public final LinkedHashSet items = new LinkedHashSet();

        public final void clear() {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                Object o = it.next();

                try {
                    ((MapMarker) o).delegate.remove();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }

                // Removing from the lookup map while iterating is allowed because it is a
                // different collection from items.
                MarkerManager.this.collections.remove(o);
            }
            // items is emptied only after the loop, since removing from it while iterating would
            // throw ConcurrentModificationException.
            this.items.clear();
        }
    }
}
