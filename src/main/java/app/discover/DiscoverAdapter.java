/*
 * RecyclerView adapter for the discover screen rows held in items. Each row's layout resource id
 * serves as its view type; onCreateViewHolder maps that id to a row view and wires removal
 * runnables, consumers and the shared view pool where a view needs them. onBindViewHolder then
 * passes the row data to the view. The consumer fields are read only when a view is created, so
 * views made before a field is set keep the old value, possibly null.
 */
package app.discover;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.R;
import com.app.tgtg.model.remote.discover.response.DiscoverBucket;
import com.app.tgtg.model.remote.item.StoreInformation;

import java.util.ArrayList;

public final class DiscoverAdapter extends RecyclerView.Adapter {
    public itemclick.ItemConsumer<bucket.BucketData, bucket.BucketDecoration> itemConsumer;
    public itemclick.ItemConsumer<StoreInformation, bucket.StoreViewHolder> storeItemConsumer;
    public consumers.Consumer<loading.ItemLoadResult> favoriteClickConsumer;
    public consumers.Consumer<bucket.BucketDecoration> favoriteAdapterConsumer;
    /**
     * Untyped list; every element is cast to rows.BucketItem when it is read.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Passed to every BucketViewHolder and SupermarketBucketView this adapter creates, so those
     * views share recycled item views.
     */
    public final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    /**
     * Compares runtime classes only, not contents, and returns the first match or -1. For example,
     * with items [A, B, A2] where A2 has A's class, a query of that class returns 0.
     */
    public final int indexOfRowType(rows.BucketItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (((rows.BucketItem) items.get(i)).getClass().equals(item.getClass())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // The layout resource id is the view type, and it is the value onCreateViewHolder branches
        // on.
        return ((rows.BucketItem) items.get(i)).getLayoutFile();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DiscoverViewHolder holder = (DiscoverViewHolder) viewHolder;
        rows.BucketItem item = (rows.BucketItem) items.get(i);
        holder.view.setDiscoverRow(item);
        DiscoverRowView rowView = holder.view;
        // Bucket rows also receive their position in the outer list.
        if (rowView instanceof BucketViewHolder) {
            ((BucketViewHolder) rowView).setVerticalPosition(i);
        }
        // Recommendation buckets are marked non-recyclable, so their holder is not reused for
        // another position.
        if (item instanceof DiscoverBucket && ((DiscoverBucket) item).getDisplayType().equals("RECOMMENDATIONS")) {
            holder.setIsRecyclable(false);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        DiscoverRowView rowView;
        // A view type not matched by any branch falls through to the last else and becomes a
        // BucketViewHolder.
        if (i != R.layout.discover_almost_sold_out_view) {
            if (i != R.layout.discover_location_card) {
                if (i != R.layout.discover_supermarket_bucket_view) {
                    // R ids are not compile-time constants here, so the view types are told
                    // apart with if/else rather than a switch.
                    if (i == R.layout.discover_carousel) {
                            DiscoverCarousel carousel = new DiscoverCarousel(group.getContext());
                            rowView = carousel;
                            // Carousel, rating, no-recommendation and preferences rows each get a
                            // RowRemovalRunnable that holds this adapter and the view itself; the
                            // middle number is passed through unchanged.
                            carousel.setSelfRemovalRunnable(new RowRemovalRunnable(this, 1, rowView));
                    } else if (i == R.layout.discover_donation_view) {
                            rowView = new DonationCard(group.getContext());
                    } else {
                                if (i == R.layout.discover_no_recommendation) {
                                    NoRecommendationView noRecommendationView = new NoRecommendationView(group.getContext());
                                    rowView = noRecommendationView;
                                    noRecommendationView.setSelfRemovalRunnable(new RowRemovalRunnable(this, 2, rowView));
                                } else if (i == R.layout.discover_not_live_here_view) {
                                    rowView = new DiscoverNotLiveHereView(group.getContext());
                                } else if (i == R.layout.discover_nothing_within_distance_view) {
                                    rowView = new DiscoverNothingWithinDistanceView(group.getContext());
                                } else if (i == R.layout.discover_rating) {
                                    RatingCardView ratingView = new RatingCardView(group.getContext());
                                    rowView = ratingView;
                                    ratingView.setSelfRemovalRunnable(new RowRemovalRunnable(this, 1, rowView));
                                } else if (i == R.layout.discover_recommendation_preferences) {
                                    RecommendationPreferencesView preferencesView = new RecommendationPreferencesView(group.getContext());
                                    rowView = preferencesView;
                                    preferencesView.setSelfRemovalRunnable(new RowRemovalRunnable(this, 4, rowView));
                                } else if (i == R.layout.discover_search_card) {
                                    rowView = new SearchCardView(group.getContext());
                                } else {
                                    BucketViewHolder bucketView = new BucketViewHolder(group.getContext());
                                    rowView = bucketView;
                                    // This default branch also handles any unrecognized view type.
                                    // Each bucket view gets the shared pool and whatever consumer
                                    // references the adapter holds at this moment.
                                    bucketView.setScrollListener(new scroll.ScrollListener(6, this));
                                    bucketView.setViewPool(viewPool);
                                    bucketView.setItemConsumer(itemConsumer);
                                    bucketView.setFavoriteClickConsumer(favoriteClickConsumer);
                                    bucketView.setFavoriteAdapterConsumer(favoriteAdapterConsumer);
                                }
                    }
                } else {
                    SupermarketBucketView supermarketView = new SupermarketBucketView(group.getContext());
                    rowView = supermarketView;
                    supermarketView.setViewPool(viewPool);
                    supermarketView.setItemConsumer(storeItemConsumer);
                }
            } else {
                rowView = new LocationCard(group.getContext());
            }
        } else {
            rowView = new DiscoverAlmostSoldOutView(group.getContext());
        }
        // Every branch assigns rowView, so each holder wraps a newly created row view.
        return new DiscoverViewHolder(rowView);
    }

    public final class DiscoverViewHolder extends RecyclerView.ViewHolder {
        public DiscoverRowView view;

        public DiscoverViewHolder(DiscoverRowView view) {
            super(view);
            this.view = view;
        }
    }
}
