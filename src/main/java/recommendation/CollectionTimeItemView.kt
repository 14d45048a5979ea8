package recommendation

import android.content.Context
import enums.CollectionTime

/** A collection-time tile. */
class CollectionTimeItemView(context: Context, val collectionTime: CollectionTime, selected: Boolean) :
    PreferenceTile(context, context.getString(collectionTime.nameRes), -1, selected)
