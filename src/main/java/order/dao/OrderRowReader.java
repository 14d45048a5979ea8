/*
 * Turns the cursor's current row over `orders` into an Order. Every column is looked up by name,
 * so the query's column order does not matter. Scalar columns go through small null-aware helpers,
 * each embedded object is rebuilt by its own helper from its prefixed columns, and sales taxes
 * come back through the converter object passed in. Callers position the cursor first; nothing
 * here moves it.
 */
package order.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import com.app.tgtg.model.remote.Order;
import com.app.tgtg.model.remote.item.Address;
import com.app.tgtg.model.remote.item.LatLngInfo;
import com.app.tgtg.model.remote.item.PickupCountry;
import com.app.tgtg.model.remote.item.PickupInterval;
import com.app.tgtg.model.remote.item.Picture;
import com.app.tgtg.model.remote.item.StoreLocation;
import com.app.tgtg.model.remote.item.response.PackagingOptions;
import com.app.tgtg.model.remote.order.OrderState;
import com.app.tgtg.model.remote.payment.Price;
import com.app.tgtg.model.remote.user.requests.UserAddress;

import converter.LazyFactory;

/**
 * Reads one row of `orders` back into an Order: the reverse of OrderDao's insert adapter, column
 * by column. An embedded object is null when all of its columns are null.
 */
final class OrderRowReader {
    private OrderRowReader() {
    }

    /**
     * Reads only the row the cursor sits on. Constructor arguments are positional, so a new Order
     * field needs its read inserted at the same position here.
     */
    static Order read(Cursor c, LazyFactory converters) {
        // packagingOption and state must hold the name of an enum constant; valueOf throws on any
        // other text, NULL included.
        return new Order(
                string(c, "cancelUntil"),
                string(c, "confirmationEmail"),
                string(c, "foodHandlingInstruction"),
                string(c, "buffetHandlingInstruction"),
                flag(c, "canUserSupplyPackaging"),
                PackagingOptions.valueOf(string(c, "packagingOption")),
                flag(c, "isRated"),
                flag(c, "canBeRated"),
                string(c, "itemCollectionInfo"),
                string(c, "itemId"),
                string(c, "itemName"),
                string(c, "storeTimeZone"),
                converters.toSalesTaxes(string(c, "salesTaxes")),
                integer(c, "quantity"),
                integer(c, "overallRating"),
                string(c, "receiptId"),
                OrderState.valueOf(string(c, "state")),
                string(c, "storeBranch"),
                string(c, "storeId"),
                string(c, "storeName"),
                string(c, "timeOfPurchase"),
                nullableFlag(c, "wouldBuyAgain"),
                flag(c, "isBuffet"),
                flag(c, "canShowBestBeforeExplainer"),
                flag(c, "showSalesTaxes"),
                string(c, "orderType"),
                nullableFlag(c, "needsSync"),
                flag(c, "hasCollectionTimeChanged"),
                flag(c, "hasCollectionStateChanged"),
                picture(c, "cover_"),
                picture(c, "logo_"),
                interval(c, "pickup_"),
                storeLocation(c),
                price(c, ""),
                price(c, "excl_tax_"),
                price(c, "incl_tax_"),
                price(c, "total_tax_"),
                interval(c, "redeem_"),
                picture(c, "store_logo_"),
                userAddress(c));
    }

    /**
     * Example: prefix cover_ reads cover_pictureId and cover_currentUrl. Both NULL gives null;
     * only the id set gives a Picture whose url is null.
     */
    private static Picture picture(Cursor c, String prefix) {
        if (allNull(c, prefix + "currentUrl", prefix + "pictureId")) {
            return null;
        }
        return new Picture(string(c, prefix + "pictureId"), string(c, prefix + "currentUrl"));
    }

    /**
     * pickup_ and redeem_ share this helper, and one non-NULL end is enough to build the interval.
     */
    private static PickupInterval interval(Cursor c, String prefix) {
        if (allNull(c, prefix + "intervalStart", prefix + "intervalEnd")) {
            return null;
        }
        return new PickupInterval(string(c, prefix + "intervalStart"), string(c, prefix + "intervalEnd"));
    }

    private static StoreLocation storeLocation(Cursor c) {
        // The outer check spans all ten columns, so coordinates alone still give a StoreLocation,
        // with a null address.
        if (allNull(c, "information", "streetAddress", "city", "county", "postalCode", "stateOrProvince",
                "isoCode", "countryName", "latitude", "longitude")) {
            return null;
        }
        Address address = null;
        if (!allNull(c, "streetAddress", "city", "county", "postalCode", "stateOrProvince", "isoCode", "countryName")) {
            // A country is built only when the iso code or the name is present, so an address
            // holding just a city gets a null country.
            PickupCountry country = allNull(c, "isoCode", "countryName") ? null
                    : new PickupCountry(string(c, "isoCode"), string(c, "countryName"));
            address = new Address(string(c, "streetAddress"), string(c, "city"), string(c, "county"),
                    string(c, "postalCode"), string(c, "stateOrProvince"), country);
        }
        // Coordinates are read as doubles rather than through string.
        LatLngInfo latLngInfo = allNull(c, "latitude", "longitude") ? null
                : new LatLngInfo(c.getDouble(index(c, "latitude")), c.getDouble(index(c, "longitude")));
        return new StoreLocation(string(c, "information"), address, latLngInfo);
    }

    /**
     * Prefix "" reads the unprefixed currency, decimals and minorUnits columns; excl_tax_,
     * incl_tax_ and total_tax_ each read their own triple.
     */
    private static Price price(Cursor c, String prefix) {
        if (allNull(c, prefix + "currency", prefix + "decimals", prefix + "minorUnits")) {
            return null;
        }
        return new Price(string(c, prefix + "currency"), c.getInt(index(c, prefix + "minorUnits")),
                c.getInt(index(c, prefix + "decimals")));
    }

    private static UserAddress userAddress(Cursor c) {
        String[] fields = {"name", "email", "phoneCountryCode", "phone", "address1", "address2", "city", "state",
                "postalCode", "country", "streetName", "houseNumber", "houseNumberAddition"};
        String[] values = new String[fields.length];
        boolean allNull = true;
        // Each of the 13 columns is read once into values, and allNull tracks whether every one
        // came back NULL, so the check and the build share one pass.
        for (int i = 0; i < fields.length; i++) {
            values[i] = string(c, "user_address_" + fields[i]);
            allNull &= values[i] == null;
        }
        if (allNull) {
            return null;
        }
        // values follows fields by index, so fields must stay in the same order as these
        // positional arguments.
        return new UserAddress(values[0], values[1], values[2], values[3], values[4], values[5], values[6],
                values[7], values[8], values[9], values[10], values[11], values[12]);
    }

    /**
     * Throws when the cursor has no column of that name, rather than reading at index -1.
     */
    private static int index(Cursor c, String column) {
        return CursorUtil.getColumnIndexOrThrow(c, column);
    }

    /**
     * Stops at the first non-NULL column; an empty column list yields true.
     */
    private static boolean allNull(Cursor c, String... columns) {
        for (String column : columns) {
            if (!c.isNull(index(c, column))) {
                return false;
            }
        }
        return true;
    }

    private static String string(Cursor c, String column) {
        int i = index(c, column);
        return c.isNull(i) ? null : c.getString(i);
    }

    private static Integer integer(Cursor c, String column) {
        int i = index(c, column);
        return c.isNull(i) ? null : c.getInt(i);
    }

    /**
     * Any nonzero value is true; unlike nullableFlag, no NULL check is made here.
     */
    private static boolean flag(Cursor c, String column) {
        return c.getInt(index(c, column)) != 0;
    }

    private static Boolean nullableFlag(Cursor c, String column) {
        int i = index(c, column);
        return c.isNull(i) ? null : c.getInt(i) != 0;
    }
}
