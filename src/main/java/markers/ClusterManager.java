/*
 * Routes map marker events to listeners kept per marker collection. Each callback looks up the
 * marker's collection in the inherited collections map and calls that collection's matching
 * listener, doing nothing when the collection or listener is absent. This object is registered
 * with the map by the task that MarkerManager's constructor posts. Marker clicks return false when
 * nothing handles them, so the event counts as unhandled.
 */
package markers;

import mapapi.MapController;

import mapmodel.MapMarker;

public final class ClusterManager extends MarkerManager<MapMarker, ClusterManager.CollectionListeners>
        implements MapController.InfoWindowClickListener, MapController.MarkerClickListener,
        MapController.MarkerDragListener, MapController.InfoWindowProvider,
        MapController.InfoWindowLongClickListener {
    public ClusterManager(MapController map) {
        super(map);
    }

    @Override
    public final void onInfoWindowClick(MapMarker marker) {
        CollectionListeners collectionListeners =
                (CollectionListeners) ((MarkerManager) this).collections.get(marker);
        if (collectionListeners != null) {
            MapController.InfoWindowClickListener clickListener = collectionListeners.clickListener;
            if (clickListener != null) {
                clickListener.onInfoWindowClick(marker);
            }
        }
    }

    @Override
    public final void onInfoWindowLongClick(MapMarker marker) {
        CollectionListeners collectionListeners =
                (CollectionListeners) ((MarkerManager) this).collections.get(marker);
        if (collectionListeners != null) {
            MapController.InfoWindowLongClickListener infoWindowListener = collectionListeners.infoWindowListener;
            if (infoWindowListener != null) {
                infoWindowListener.onInfoWindowLongClick(marker);
            }
        }
    }

    @Override
    public final boolean onMarkerClick(MapMarker marker) {
        CollectionListeners collectionListeners =
                (CollectionListeners) ((MarkerManager) this).collections.get(marker);
        if (collectionListeners == null) {
            return false;
        } else {
            // Marker clicks go to the field named longClickListener, and its boolean result is
            // returned as is.
            MapController.MarkerClickListener longClickListener = collectionListeners.longClickListener;
            return longClickListener != null && longClickListener.onMarkerClick(marker);

        }
    }

    /**
     * Inner class, so each collection is bound to this manager; the three listeners start null and
     * are called only once set.
     */
    public final class CollectionListeners extends MarkerCollection {
        public MapController.InfoWindowClickListener clickListener;
        public MapController.InfoWindowLongClickListener infoWindowListener;
        public MapController.MarkerClickListener longClickListener;
    }
}
