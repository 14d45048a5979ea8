/*
 * Handles a tap on a list entry. Dispatch id 0 forwards it to CardView.e; any other id treats the
 * container as a DialogConstants location picker. That path picks the tapped Locations entry and
 * closes the search UI. When the entry has a map centre and the map is enabled, it swaps the
 * radius overlay and moves the camera. It then updates the marked-location button and flags the
 * ViewFragment. Each step rereads viewFragment.view, and a null reference leads to ol.j_2.l with
 * the field's name followed by throw null.
 */
package com.adyen.checkout.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import utils.ViewUtils;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.item.LatLngInfo;
import com.app.tgtg.model.remote.mapService.Locations;

import java.util.List;

import app.locationpicker.DialogConstants;
import app.locationpicker.OverlayResetAction;
import app.locationpicker.OverlayDismissAction;
import locationpicker.ViewFragment;
import app.locationpicker.ViewFragmentRefresher;

import map.GeoPoint;
import map.view.MapController;

public final class j_2 implements AdapterView.OnItemClickListener {

    /**
     * Chosen at construction: 0 selects the card path and any other value the location picker
     * path.
     */
    public final int b;
    /**
     * Cast to CardView or DialogConstants depending on b, so the id and the container's real type
     * must agree or the cast throws ClassCastException.
     */
    public final ViewGroup c;

    public j_2(ViewGroup container, int dispatchId) {
        this.b = dispatchId;
        this.c = container;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (b) {
            case 0:
                CardView.e((CardView) c, parent, view, position, id);
                return;
            default:
                List<Locations> list;
                // Stays null when the adapter state or its list is missing. position is used
                // directly as the list index, so it must lie inside the list or get throws
                // IndexOutOfBoundsException.
                Locations locations = null;
                DialogConstants.LocationsState locationsState = ((DialogConstants) c).locationAdapter;
                if (locationsState != null && (list = locationsState.locations) != null) {
                    locations = list.get(position);
                }
                // The fragment that owns the picker. Its view field is read again before each step
                // below instead of being held in one local.
                ViewFragment viewFragment = ((DialogConstants) c).viewFragment;
                if (viewFragment != null) {
                    // A null centre, from a missing entry or one without a centre, skips the
                    // overlay and camera block but still runs the search reset and the button
                    // updates.
                    LatLngInfo mapCenter = locations != null ? locations.getMapCenter() : null;
                    if (locations != null) {
                        locations.getDisplayName();
                    }
                    // Tears the search down in this order: dismiss the search, hide suggestions
                    // and the error, clear the adapter's entries, hide the loading view, then
                    // clear the typed text.
                    DialogConstants dialogConstants = viewFragment.view;
                    if (dialogConstants != null) {
                        dialogConstants.dismissSearch();
                        DialogConstants dialogConstants2 = viewFragment.view;
                        if (dialogConstants2 != null) {
                            dialogConstants2.setSuggestionsVisible(false);
                            DialogConstants dialogConstants3 = viewFragment.view;
                            if (dialogConstants3 != null) {
                                dialogConstants3.setErrorVisible(false);
                                DialogConstants dialogConstants4 = viewFragment.view;
                                if (dialogConstants4 != null) {
                                    ArrayAdapter arrayAdapter = dialogConstants4.locationAdapter;
                                    if (arrayAdapter != null) {
                                        arrayAdapter.clear();
                                    }
                                    DialogConstants dialogConstants5 = viewFragment.view;
                                    if (dialogConstants5 != null) {
                                        ViewUtils.hide(dialogConstants5.loadingView);
                                        DialogConstants dialogConstants6 = viewFragment.view;
                                        if (dialogConstants6 != null) {
                                            dialogConstants6.clearSearchText();
                                            // Map work runs only for an entry with a centre and
                                            // only while mapEnabled is true. Otherwise control
                                            // falls through to the button updates below.
                                            if (mapCenter != null) {
                                                DialogConstants dialogConstants7 = viewFragment.view;
                                                if (dialogConstants7 != null) {
                                                    if (dialogConstants7.mapEnabled) {
                                                        // Label of the overlay drawn for the previous
                                                        // selection. It is removed first so only one radius
                                                        // overlay is on the map at a time.
                                                        String str = dialogConstants7.markedLocationLabel;
                                                        if (str != null) {
                                                            MapController mapController = dialogConstants7.mapAdapter;
                                                            if (mapController != null) {
                                                                mapController.removeOverlay(str);
                                                            } else {
                                                                // Each branch of this form reports the missing
                                                                // field's name through ol.j_2.l and then executes
                                                                // throw null, which raises NullPointerException.
                                                                // Nothing after it in the handler runs, so later
                                                                // state such as locationSelected stays unchanged.
                                                                ol.j_2.l("mapAdapter");
                                                                throw null;
                                                            }
                                                        }
                                                        // radius in kilometres converted to metres
                                                        Double radiusKm = dialogConstants7.radiusKm;
                                                        // radiusKm has to be non-null here, because unboxing
                                                        // it for the multiplication below would otherwise
                                                        // throw NullPointerException.
                                                        ol.j_2.c(radiusKm);
                                                        // For a radius of 2.5 this gives 2500.0. That value
                                                        // goes to addRadiusOverlay together with the centre
                                                        // and a transparent colour resolved through
                                                        // h0.a_2.b.
                                                        double d3 = radiusKm * ((double) 1000);
                                                        MapController mapController2 = dialogConstants7.mapAdapter;
                                                        if (mapController2 != null) {
                                                            String u = mapController2.addRadiusOverlay(new GeoPoint(mapCenter.getLatitude(), mapCenter.getLongitude()), d3, h0.a_2.b(dialogConstants7.getContext(), android.R.color.transparent));
                                                            // The returned label is stored so the next selection
                                                            // can remove this overlay. It is also the key used
                                                            // just below to ask for a zoom level that fits the
                                                            // overlay.
                                                            dialogConstants7.markedLocationLabel = u;
                                                            MapController mapController3 = dialogConstants7.mapAdapter;
                                                            if (mapController3 != null) {
                                                                ol.j_2.c(u);
                                                                // Zoom level fitting the new radius overlay. The
                                                                // camera moves to the same centre at this zoom, with
                                                                // OverlayResetAction and OverlayDismissAction passed
                                                                // to moveCamera as its two callbacks.
                                                                float w = mapController3.getZoomForOverlay(u);
                                                                MapController mapController4 = dialogConstants7.mapAdapter;
                                                                if (mapController4 != null) {
                                                                    mapController4.moveCamera(new GeoPoint(mapCenter.getLatitude(), mapCenter.getLongitude()), w, new OverlayResetAction(dialogConstants7), new OverlayDismissAction(dialogConstants7));
                                                                    // After the camera move is started, the loading view
                                                                    // is hidden and the suggestions adapter cleared
                                                                    // again. Then ViewFragmentRefresher is installed as
                                                                    // the map's idle action.
                                                                    ViewUtils.hide(dialogConstants7.loadingView);
                                                                    ArrayAdapter arrayAdapter2 = dialogConstants7.locationAdapter;
                                                                    if (arrayAdapter2 != null) {
                                                                        arrayAdapter2.clear();
                                                                    }
                                                                    MapController mapController5 = dialogConstants7.mapAdapter;
                                                                    if (mapController5 != null) {
                                                                        mapController5.setIdleAction(new ViewFragmentRefresher(dialogConstants7));
                                                                    } else {
                                                                        ol.j_2.l("mapAdapter");
                                                                        throw null;
                                                                    }
                                                                } else {
                                                                    ol.j_2.l("mapAdapter");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                ol.j_2.l("mapAdapter");
                                                                throw null;
                                                            }
                                                        } else {
                                                            ol.j_2.l("mapAdapter");
                                                            throw null;
                                                        }
                                                    }
                                                } else {
                                                    ol.j_2.l("view");
                                                    throw null;
                                                }
                                            }
                                            // Runs for every selection, with or without a map
                                            // centre. It needs the map adapter, so a picker whose
                                            // adapter is unset fails here even when the map block
                                            // above was skipped.
                                            DialogConstants dialogConstants8 = viewFragment.view;
                                            if (dialogConstants8 != null) {
                                                MapController mapController6 = dialogConstants8.mapAdapter;
                                                if (mapController6 != null) {
                                                    // Clears any move action on the map before the
                                                    // button is updated.
                                                    mapController6.setMoveAction(null);
                                                    DialogConstants dialogConstants9 = viewFragment.view;
                                                    if (dialogConstants9 != null) {
                                                        dialogConstants9.updateMarkedLocationButton();
                                                        DialogConstants dialogConstants10 = viewFragment.view;
                                                        if (dialogConstants10 != null) {
                                                            // The marked-location button is made non-clickable
                                                            // and given the user-selected label, so it reflects
                                                            // the chosen entry rather than a marked map point.
                                                            dialogConstants10.setMarkedLocationBtnClickable(false);
                                                            DialogConstants dialogConstants11 = viewFragment.view;
                                                            if (dialogConstants11 != null) {
                                                                dialogConstants11.setTextOnBtnUseMarkedLocation(R.string.location_picker_user_selected_location);
                                                                // Set only after every view update has gone through.
                                                                // An earlier null view or map adapter throws before
                                                                // this flag changes.
                                                                viewFragment.locationSelected = true;
                                                                return;
                                                            }
                                                            ol.j_2.l("view");
                                                            throw null;
                                                        }
                                                        ol.j_2.l("view");
                                                        throw null;
                                                    }
                                                    ol.j_2.l("view");
                                                    throw null;
                                                }
                                                ol.j_2.l("mapAdapter");
                                                throw null;
                                            }
                                            ol.j_2.l("view");
                                            throw null;
                                        }
                                        ol.j_2.l("view");
                                        throw null;
                                    }
                                    ol.j_2.l("view");
                                    throw null;
                                }
                                ol.j_2.l("view");
                                throw null;
                            }
                            ol.j_2.l("view");
                            throw null;
                        }
                        ol.j_2.l("view");
                        throw null;
                    }
                    ol.j_2.l("view");
                    throw null;
                }
                ol.j_2.l("viewFragment");
                throw null;
        }
    }
}
