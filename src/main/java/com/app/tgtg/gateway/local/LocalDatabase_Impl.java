/*
 * Implements LocalDatabase for Room: createOpenHelper supplies the SQL that creates and drops the
 * orders table and a hook that starts invalidation tracking on each open, and wraps them in the
 * configured SQLite open helper. orderDao is built lazily once per database, while the other three
 * DAOs are fixed objects. clearAllTables empties orders in a transaction and refuses the main
 * thread.
 */
package com.app.tgtg.gateway.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import order.dao.CartDao;
import order.dao.OrderDao;
import order.dao.Preferences;
import order.dao.Session;

/**
 * What Room generates for LocalDatabase, written by hand: the schema of the `orders` table (the 74
 * columns OrderDao writes, keyed on receiptId) and the DAOs.
 */
public final class LocalDatabase_Impl extends LocalDatabase {
    /**
     * Volatile so that the unlocked read in orderDao sees a DAO fully built by another thread.
     */
    private volatile OrderDao _orderDao;

    private final CartDao _cartDao = new CartDao() {
    };

    private final Session _session = new Session() {
    };

    private final Preferences _preferences = new Preferences() {
    };

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 1 matches the @Database version; the two equal strings passed after the delegate
        // are the identity hash RoomOpenHelper compares with the one stored in the database.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Columns follow Order's fields and embedded prefixes; receiptId is the primary
                // key, so no two rows can share an order id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `orders` (`cancelUntil` TEXT, `confirmationEmail` TEXT, `foodHandlingInstruction` TEXT, `buffetHandlingInstruction` TEXT, `canUserSupplyPackaging` INTEGER NOT NULL, `packagingOption` TEXT NOT NULL, `isRated` INTEGER NOT NULL, `canBeRated` INTEGER NOT NULL, `itemCollectionInfo` TEXT, `itemId` TEXT, `itemName` TEXT, `storeTimeZone` TEXT, `salesTaxes` TEXT, `quantity` INTEGER, `overallRating` INTEGER, `receiptId` TEXT NOT NULL, `state` TEXT NOT NULL, `storeBranch` TEXT, `storeId` TEXT, `storeName` TEXT, `timeOfPurchase` TEXT, `wouldBuyAgain` INTEGER, `isBuffet` INTEGER NOT NULL, `canShowBestBeforeExplainer` INTEGER NOT NULL, `showSalesTaxes` INTEGER NOT NULL, `orderType` TEXT, `needsSync` INTEGER, `hasCollectionTimeChanged` INTEGER NOT NULL, `hasCollectionStateChanged` INTEGER NOT NULL, `cover_currentUrl` TEXT, `cover_pictureId` TEXT, `logo_currentUrl` TEXT, `logo_pictureId` TEXT, `pickup_intervalStart` TEXT, `pickup_intervalEnd` TEXT, `information` TEXT, `streetAddress` TEXT, `city` TEXT, `county` TEXT, `postalCode` TEXT, `stateOrProvince` TEXT, `isoCode` TEXT, `countryName` TEXT, `latitude` REAL, `longitude` REAL, `currency` TEXT, `decimals` INTEGER, `minorUnits` INTEGER, `excl_tax_currency` TEXT, `excl_tax_decimals` INTEGER, `excl_tax_minorUnits` INTEGER, `incl_tax_currency` TEXT, `incl_tax_decimals` INTEGER, `incl_tax_minorUnits` INTEGER, `total_tax_currency` TEXT, `total_tax_decimals` INTEGER, `total_tax_minorUnits` INTEGER, `redeem_intervalStart` TEXT, `redeem_intervalEnd` TEXT, `store_logo_currentUrl` TEXT, `store_logo_pictureId` TEXT, `user_address_name` TEXT, `user_address_email` TEXT, `user_address_phoneCountryCode` TEXT, `user_address_phone` TEXT, `user_address_address1` TEXT, `user_address_address2` TEXT, `user_address_city` TEXT, `user_address_state` TEXT, `user_address_postalCode` TEXT, `user_address_country` TEXT, `user_address_streetName` TEXT, `user_address_houseNumber` TEXT, `user_address_houseNumberAddition` TEXT, PRIMARY KEY(`receiptId`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Removes the only table, so a later createAllTables starts from an empty schema.
                db.execSQL("DROP TABLE IF EXISTS `orders`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open database on RoomDatabase and starts tracking, so observers of
                // orders hear of later changes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "orders-74-receiptId", "orders-74-receiptId");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No views or shadow tables, so both maps are empty; orders is the single tracked table.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "orders");
    }

    @Override
    public void clearAllTables() {
        // Calling this on the main thread throws.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete is committed only if it completes; on an exception endTransaction rolls
            // back and the rows stay.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `orders`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public OrderDao orderDao() {
        // The fast path skips the lock once the DAO exists; the second null check under the lock
        // stops two threads from each building one.
        if (_orderDao != null) {
            return _orderDao;
        }
        synchronized (this) {
            if (_orderDao == null) {
                _orderDao = new OrderDao(this);
            }
            return _orderDao;
        }
    }

    @Override
    public CartDao cartDao() {
        return _cartDao;
    }

    @Override
    public Session sessionDao() {
        return _session;
    }

    @Override
    public Preferences preferencesDao() {
        return _preferences;
    }
}
