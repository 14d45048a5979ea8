package converter

import androidx.room.TypeConverter
import com.app.tgtg.model.remote.item.response.ItemsSalesTax
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The type converters of the `orders` table. Sales taxes are stored as a JSON array (OrderDao
 * writes it; "[]" when there are none).
 */
class LazyFactory {

    @TypeConverter
    fun toSalesTaxes(value: String?): ArrayList<ItemsSalesTax>? =
        value?.let { ArrayList(Json.decodeFromString(ListSerializer(ItemsSalesTax.serializer()), it)) }
}
