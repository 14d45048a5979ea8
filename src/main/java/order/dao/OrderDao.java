/*
 * Stores and reads orders in the `orders` table of a Room database by flattening each Order into
 * 74 columns. Those columns hold the order's own fields plus its nested pictures, intervals,
 * pickup location, four prices and user address. The constructor builds every statement object
 * once against the shared database: an insert adapter and an update adapter that bind the same 74
 * values, a delete adapter, and four reusable SQL statements. Each public method wraps its work in
 * a callable and hands it to CoroutinesRoom.execute, or to withTransaction in
 * updateStateTransaction, so the caller suspends while the database runs it. Writes pass true to
 * run inside a transaction, reads pass false with a CancellationSignal, and updates and deletes
 * find rows by the receiptId column, which is filled from Order.getOrderId().
 */
package order.dao;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.tgtg.model.remote.Order;
import com.app.tgtg.model.remote.item.Address;
import com.app.tgtg.model.remote.item.LatLngInfo;
import com.app.tgtg.model.remote.item.PickupCountry;
import com.app.tgtg.model.remote.item.PickupInterval;
import com.app.tgtg.model.remote.item.Picture;
import com.app.tgtg.model.remote.item.StoreLocation;
import com.app.tgtg.model.remote.item.response.ItemsSalesTax;
import com.app.tgtg.model.remote.order.OrderState;
import com.app.tgtg.model.remote.payment.Price;
import com.app.tgtg.model.remote.user.requests.UserAddress;

import converter.LazyFactory;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each suspend-style method takes a Continuation and returns whatever CoroutinesRoom.execute or
 * withTransaction returns, which is how Kotlin callers see them as suspend functions.
 */
public final class OrderDao implements OrderStore {
    /**
     * Shared by every adapter and statement built in the constructor and by the callables, which
     * reach it through getDatabase. Every transaction begun here is begun and ended on this one
     * instance.
     */
    public final RoomDatabase database;

    /**
     * The values written in this adapter's bind() follow the column list in its createQuery() one
     * to one: position N fills the Nth column, 74 in all. Adding, removing or reordering a column means
     * changing both, and the update adapter too.
     */
    public final EntityInsertionAdapter insertionAdapter;

    /**
     * Its statement matches a row by receiptId alone, so fields of the passed Order other than the
     * order id do not affect which row is removed.
     */
    public final OrderDeletionAdapter deletionAdapter;

    /**
     * Binds the same 74 values as insertionAdapter at positions 1 to 74, then the order id again
     * at position 75 for the WHERE clause. Its bind() therefore uses one more index than its SET
     * list has columns.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * A SharedSQLiteStatement: acquire() hands out a compiled statement and release() returns it
     * for reuse, so every acquire must be paired with a release.
     */
    public final OrderStateUpdateQuery updateStateStatement;

    /**
     * Its SQL takes two placeholders, the new needsSync value first and the receipt id second.
     */
    public final OrderNeedsSyncUpdateQuery updateNeedsSyncStatement;

    /**
     * Used by deleteByReceiptId, which acquires and binds it on each call and releases it in that
     * call's finally block.
     */
    public final OrderDeleteByReceiptIdQuery deleteByReceiptIdStatement;

    /**
     * Used by deleteAll; its SQL has no placeholders, so nothing is bound before it runs.
     */
    public final OrderDeleteAllQuery deleteAllStatement;

    /**
     * Created together with the DAO and exposed to the query callables through getConverters.
     */
    public final LazyFactory converters = new LazyFactory();

    /**
     * Builds every adapter and statement against the same database before any method can run; Room
     * compiles each statement lazily, the first time it is acquired.
     */
    public OrderDao(RoomDatabase database) {
        this.database = database;
        // Room calls bind() once per Order with a statement compiled from createQuery(). Every
        // index below is a one-based SQLite parameter position.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                // An object that is not an Order fails here with ClassCastException before
                // anything is bound.
                Order entity = (Order) o;
                // Each nullable field has a null path and a value path. Both must use the same
                // index, or the columns after it shift against the list in createQuery().
                if (entity.getCancelUntil() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCancelUntil());
                }

                if (entity.getConfirmationEmail() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getConfirmationEmail());
                }

                if (entity.getFoodHandlingInstruction() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getFoodHandlingInstruction());
                }

                if (entity.getBuffetHandlingInstruction() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getBuffetHandlingInstruction());
                }

                // Non-null booleans become 1 or 0 because SQLite has no boolean type. Columns 5,
                // 7, 8, 23, 24, 25, 28 and 29 hold these integers.
                statement.bindLong(5, entity.getCanUserSupplyPackaging() ? 1L : 0L);
                // The packaging option is stored by its enum constant name, so renaming a constant
                // changes the text written to column 6. A null option throws NullPointerException
                // here, before column 6 is bound.
                String _tmp = entity.getPackagingOption().name();

                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }

                statement.bindLong(7, entity.isRated() ? 1L : 0L);
                statement.bindLong(8, entity.getCanBeRated() ? 1L : 0L);
                if (entity.getItemCollectionInfo() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getItemCollectionInfo());
                }

                if (entity.getItemId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getItemId());
                }

                if (entity.getItemName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getItemName());
                }

                if (entity.getStoreTimeZone() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getStoreTimeZone());
                }

                // Read once so that the null test and the encoding below see the same list.
                ArrayList<ItemsSalesTax> salesTaxes = entity.getSalesTaxes();

                // Sales taxes are stored as a JSON array; missing taxes become an empty one.
                statement.bindString(13, salesTaxes == null ? "[]"
                        : Json.Default.encodeToString(BuiltinSerializersKt.ListSerializer(ItemsSalesTax.Companion.serializer()), salesTaxes));

                // Quantity is a boxed value: null binds NULL, and any other value binds as a long,
                // e.g. a quantity of 3 binds 3.
                if (entity.getQuantity() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getQuantity());
                }

                if (entity.getOverallRating() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getOverallRating());
                }

                // Column 16 is named receiptId in createQuery(), yet it is filled from
                // getOrderId(). The update's WHERE value and OrderDeletionAdapter read the same
                // getter, so they match rows on the value written here.
                if (entity.getOrderId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getOrderId());
                }

                // The state is written as its enum name at column 17. getActiveOrders compares
                // this column as text against 'ACTIVE', and a null state throws
                // NullPointerException at name() before anything is bound.
                String _tmp_2 = entity.getState().name();

                if (_tmp_2 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, _tmp_2);
                }

                if (entity.getStoreBranch() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getStoreBranch());
                }

                if (entity.getStoreId() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getStoreId());
                }

                if (entity.getStoreName() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getStoreName());
                }

                if (entity.getTimeOfPurchase() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getTimeOfPurchase());
                }

                // A nullable Boolean maps to three SQL values: null stays NULL, true becomes 1 and
                // false becomes 0. A stored NULL therefore stays distinct from false.
                final Integer _tmp_3 = entity.getWouldBuyAgain() == null ? null : entity.getWouldBuyAgain() ? 1 : 0;
                if (_tmp_3 == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, _tmp_3);
                }

                statement.bindLong(23, entity.isBuffet() ? 1L : 0L);
                statement.bindLong(24, entity.getCanShowBestBeforeExplainer() ? 1L : 0L);
                statement.bindLong(25, entity.getShowSalesTaxes() ? 1L : 0L);
                if (entity.getOrderType() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getOrderType());
                }

                // needsSync uses the same three-way mapping as wouldBuyAgain;
                // OrderNeedsSyncUpdateQuery later changes only this column for one receiptId.
                final Integer _tmp_4 = entity.getNeedsSync() == null ? null : entity.getNeedsSync() ? 1 : 0;
                if (_tmp_4 == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, _tmp_4);
                }

                statement.bindLong(28, entity.getHasCollectionTimeChanged() ? 1L : 0L);
                statement.bindLong(29, entity.getHasCollectionStateChanged() ? 1L : 0L);
                // Each embedded object takes a fixed run of columns. When the object is present
                // its fields are bound one by one; when it is absent, every column of the run is
                // bound NULL, e.g. a missing cover image nulls both 30 and 31.
                Picture _tmp_5 = entity.getItemCoverImage();

                if (_tmp_5 != null) {
                    if (_tmp_5.getCurrentUrl() == null) {
                        statement.bindNull(30);
                    } else {
                        statement.bindString(30, _tmp_5.getCurrentUrl());
                    }

                    if (_tmp_5.getPictureId() == null) {
                        statement.bindNull(31);
                    } else {
                        statement.bindString(31, _tmp_5.getPictureId());
                    }
                } else {
                    statement.bindNull(30);
                    statement.bindNull(31);
                }

                // The item logo takes columns 32 and 33, right after the cover image's 30 and 31.
                // Both are Picture values, told apart only by the cover_ and logo_ column
                // prefixes.
                Picture _tmp_6 = entity.getItemLogo();

                if (_tmp_6 != null) {
                    if (_tmp_6.getCurrentUrl() == null) {
                        statement.bindNull(32);
                    } else {
                        statement.bindString(32, _tmp_6.getCurrentUrl());
                    }

                    if (_tmp_6.getPictureId() == null) {
                        statement.bindNull(33);
                    } else {
                        statement.bindString(33, _tmp_6.getPictureId());
                    }
                } else {
                    statement.bindNull(32);
                    statement.bindNull(33);
                }

                // The pickup interval's start and end are bound as strings at 34 and 35, exactly
                // as the getters return them, with no parsing.
                PickupInterval _tmp_7 = entity.getPickupInterval();

                if (_tmp_7 != null) {
                    if (_tmp_7.getIntervalStart() == null) {
                        statement.bindNull(34);
                    } else {
                        statement.bindString(34, _tmp_7.getIntervalStart());
                    }

                    if (_tmp_7.getIntervalEnd() == null) {
                        statement.bindNull(35);
                    } else {
                        statement.bindString(35, _tmp_7.getIntervalEnd());
                    }
                } else {
                    statement.bindNull(34);
                    statement.bindNull(35);
                }

                // The pickup location spans columns 36 to 45 across two nested levels. A missing
                // location nulls all ten; a location with no address nulls only 37 to 43 and still
                // binds information and coordinates; an address with no country nulls only 42 and
                // 43.
                StoreLocation _tmp_8 = entity.getPickupLocation();

                if (_tmp_8 != null) {
                    if (_tmp_8.getInformation() == null) {
                        statement.bindNull(36);
                    } else {
                        statement.bindString(36, _tmp_8.getInformation());
                    }

                    Address _tmp_9 = _tmp_8.getAddress();

                    if (_tmp_9 != null) {
                        if (_tmp_9.getStreetAddress() == null) {
                            statement.bindNull(37);
                        } else {
                            statement.bindString(37, _tmp_9.getStreetAddress());
                        }

                        if (_tmp_9.getCity() == null) {
                            statement.bindNull(38);
                        } else {
                            statement.bindString(38, _tmp_9.getCity());
                        }

                        if (_tmp_9.getCounty() == null) {
                            statement.bindNull(39);
                        } else {
                            statement.bindString(39, _tmp_9.getCounty());
                        }

                        if (_tmp_9.getPostalCode() == null) {
                            statement.bindNull(40);
                        } else {
                            statement.bindString(40, _tmp_9.getPostalCode());
                        }

                        if (_tmp_9.getStateOrProvince() == null) {
                            statement.bindNull(41);
                        } else {
                            statement.bindString(41, _tmp_9.getStateOrProvince());
                        }

                        PickupCountry _tmp_10 = _tmp_9.getPickupCountry();

                        if (_tmp_10 != null) {
                            if (_tmp_10.getIsoCode() == null) {
                                statement.bindNull(42);
                            } else {
                                statement.bindString(42, _tmp_10.getIsoCode());
                            }

                            if (_tmp_10.getCountryName() == null) {
                                statement.bindNull(43);
                            } else {
                                statement.bindString(43, _tmp_10.getCountryName());
                            }
                        } else {
                            statement.bindNull(42);
                            statement.bindNull(43);
                        }
                    } else {
                        statement.bindNull(37);
                        statement.bindNull(38);
                        statement.bindNull(39);
                        statement.bindNull(40);
                        statement.bindNull(41);
                        statement.bindNull(42);
                        statement.bindNull(43);
                    }

                    // Latitude and longitude are bound as doubles. When LatLngInfo is missing,
                    // both columns are NULL rather than 0.0.
                    LatLngInfo _tmp_11 = _tmp_8.getLatLngInfo();

                    if (_tmp_11 != null) {
                        statement.bindDouble(44, _tmp_11.getLatitude());
                        statement.bindDouble(45, _tmp_11.getLongitude());
                    } else {
                        statement.bindNull(44);
                        statement.bindNull(45);
                    }
                } else {
                    statement.bindNull(36);
                    statement.bindNull(37);
                    statement.bindNull(38);
                    statement.bindNull(39);
                    statement.bindNull(40);
                    statement.bindNull(41);
                    statement.bindNull(42);
                    statement.bindNull(43);
                    statement.bindNull(44);
                    statement.bindNull(45);
                }

                // Each of the four prices takes three columns: currency, then decimals, then minor
                // units. E.g. currency "EUR", decimals 2 and minor units 350 bind "EUR", 2 and 350
                // at 46, 47 and 48. Decimals and minor units are bound directly, so only the
                // currency can be NULL while the price itself exists.
                Price _tmp_12 = entity.getPrice();

                if (_tmp_12 != null) {
                    if (_tmp_12.getCurrency() == null) {
                        statement.bindNull(46);
                    } else {
                        statement.bindString(46, _tmp_12.getCurrency());
                    }

                    statement.bindLong(47, _tmp_12.getDecimals());
                    statement.bindLong(48, _tmp_12.getMinorUnits());
                } else {
                    statement.bindNull(46);
                    statement.bindNull(47);
                    statement.bindNull(48);
                }

                // Same three-column layout at 49 to 51, under the excl_tax_ prefix so the names
                // stay distinct from the plain price columns.
                Price _tmp_13 = entity.getPriceExcludingTaxes();

                if (_tmp_13 != null) {
                    if (_tmp_13.getCurrency() == null) {
                        statement.bindNull(49);
                    } else {
                        statement.bindString(49, _tmp_13.getCurrency());
                    }

                    statement.bindLong(50, _tmp_13.getDecimals());
                    statement.bindLong(51, _tmp_13.getMinorUnits());
                } else {
                    statement.bindNull(49);
                    statement.bindNull(50);
                    statement.bindNull(51);
                }

                // Price including taxes goes to 52 to 54 under the incl_tax_ prefix.
                Price _tmp_14 = entity.getPriceIncludingTaxes();

                if (_tmp_14 != null) {
                    if (_tmp_14.getCurrency() == null) {
                        statement.bindNull(52);
                    } else {
                        statement.bindString(52, _tmp_14.getCurrency());
                    }

                    statement.bindLong(53, _tmp_14.getDecimals());
                    statement.bindLong(54, _tmp_14.getMinorUnits());
                } else {
                    statement.bindNull(52);
                    statement.bindNull(53);
                    statement.bindNull(54);
                }

                // The total of applied taxes fills 55 to 57 under the total_tax_ prefix, the last
                // of the four price runs.
                Price _tmp_15 = entity.getTotalAppliedTaxes();

                if (_tmp_15 != null) {
                    if (_tmp_15.getCurrency() == null) {
                        statement.bindNull(55);
                    } else {
                        statement.bindString(55, _tmp_15.getCurrency());
                    }

                    statement.bindLong(56, _tmp_15.getDecimals());
                    statement.bindLong(57, _tmp_15.getMinorUnits());
                } else {
                    statement.bindNull(55);
                    statement.bindNull(56);
                    statement.bindNull(57);
                }

                // The redeem interval reuses the PickupInterval type but writes to its own redeem_
                // columns 58 and 59, separate from the pickup interval at 34 and 35.
                PickupInterval _tmp_16 = entity.getRedeemInterval();

                if (_tmp_16 != null) {
                    if (_tmp_16.getIntervalStart() == null) {
                        statement.bindNull(58);
                    } else {
                        statement.bindString(58, _tmp_16.getIntervalStart());
                    }

                    if (_tmp_16.getIntervalEnd() == null) {
                        statement.bindNull(59);
                    } else {
                        statement.bindString(59, _tmp_16.getIntervalEnd());
                    }
                } else {
                    statement.bindNull(58);
                    statement.bindNull(59);
                }

                // The store logo is the third Picture in the row, at 60 and 61 under the
                // store_logo_ prefix.
                Picture _tmp_17 = entity.getStoreLogo();

                if (_tmp_17 != null) {
                    if (_tmp_17.getCurrentUrl() == null) {
                        statement.bindNull(60);
                    } else {
                        statement.bindString(60, _tmp_17.getCurrentUrl());
                    }

                    if (_tmp_17.getPictureId() == null) {
                        statement.bindNull(61);
                    } else {
                        statement.bindString(61, _tmp_17.getPictureId());
                    }
                } else {
                    statement.bindNull(60);
                    statement.bindNull(61);
                }

                // The user address is the last and largest run, 13 columns from 62 to 74. Position
                // 74 must stay the final index, since the insert statement has exactly 74
                // placeholders.
                UserAddress _tmp_18 = entity.getUserAddress();

                if (_tmp_18 != null) {
                    if (_tmp_18.getName() == null) {
                        statement.bindNull(62);
                    } else {
                        statement.bindString(62, _tmp_18.getName());
                    }

                    if (_tmp_18.getEmail() == null) {
                        statement.bindNull(63);
                    } else {
                        statement.bindString(63, _tmp_18.getEmail());
                    }

                    if (_tmp_18.getPhoneCountryCode() == null) {
                        statement.bindNull(64);
                    } else {
                        statement.bindString(64, _tmp_18.getPhoneCountryCode());
                    }

                    if (_tmp_18.getPhone() == null) {
                        statement.bindNull(65);
                    } else {
                        statement.bindString(65, _tmp_18.getPhone());
                    }

                    if (_tmp_18.getAddress1() == null) {
                        statement.bindNull(66);
                    } else {
                        statement.bindString(66, _tmp_18.getAddress1());
                    }

                    if (_tmp_18.getAddress2() == null) {
                        statement.bindNull(67);
                    } else {
                        statement.bindString(67, _tmp_18.getAddress2());
                    }

                    if (_tmp_18.getCity() == null) {
                        statement.bindNull(68);
                    } else {
                        statement.bindString(68, _tmp_18.getCity());
                    }

                    if (_tmp_18.getState() == null) {
                        statement.bindNull(69);
                    } else {
                        statement.bindString(69, _tmp_18.getState());
                    }

                    if (_tmp_18.getPostalCode() == null) {
                        statement.bindNull(70);
                    } else {
                        statement.bindString(70, _tmp_18.getPostalCode());
                    }

                    if (_tmp_18.getCountry() == null) {
                        statement.bindNull(71);
                    } else {
                        statement.bindString(71, _tmp_18.getCountry());
                    }

                    if (_tmp_18.getStreetName() == null) {
                        statement.bindNull(72);
                    } else {
                        statement.bindString(72, _tmp_18.getStreetName());
                    }

                    if (_tmp_18.getHouseNumber() == null) {
                        statement.bindNull(73);
                    } else {
                        statement.bindString(73, _tmp_18.getHouseNumber());
                    }

                    if (_tmp_18.getHouseNumberAddition() == null) {
                        statement.bindNull(74);
                    } else {
                        statement.bindString(74, _tmp_18.getHouseNumberAddition());
                    }
                } else {
                    // With no user address, all 13 columns are bound NULL, so the statement still
                    // receives a value for every one of its 74 placeholders.
                    statement.bindNull(62);
                    statement.bindNull(63);
                    statement.bindNull(64);
                    statement.bindNull(65);
                    statement.bindNull(66);
                    statement.bindNull(67);
                    statement.bindNull(68);
                    statement.bindNull(69);
                    statement.bindNull(70);
                    statement.bindNull(71);
                    statement.bindNull(72);
                    statement.bindNull(73);
                    statement.bindNull(74);
                }
            }

            // 74 column names and 74 placeholders, in the order bind() writes them. INSERT OR REPLACE
            // replaces a row that clashes on a unique or primary key instead of failing the
            // insert.
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `orders` (`cancelUntil`,`confirmationEmail`,`foodHandlingInstruction`,`buffetHandlingInstruction`,`canUserSupplyPackaging`,`packagingOption`,`isRated`,`canBeRated`,`itemCollectionInfo`,`itemId`,`itemName`,`storeTimeZone`,`salesTaxes`,`quantity`,`overallRating`,`receiptId`,`state`,`storeBranch`,`storeId`,`storeName`,`timeOfPurchase`,`wouldBuyAgain`,`isBuffet`,`canShowBestBeforeExplainer`,`showSalesTaxes`,`orderType`,`needsSync`,`hasCollectionTimeChanged`,`hasCollectionStateChanged`,`cover_currentUrl`,`cover_pictureId`,`logo_currentUrl`,`logo_pictureId`,`pickup_intervalStart`,`pickup_intervalEnd`,`information`,`streetAddress`,`city`,`county`,`postalCode`,`stateOrProvince`,`isoCode`,`countryName`,`latitude`,`longitude`,`currency`,`decimals`,`minorUnits`,`excl_tax_currency`,`excl_tax_decimals`,`excl_tax_minorUnits`,`incl_tax_currency`,`incl_tax_decimals`,`incl_tax_minorUnits`,`total_tax_currency`,`total_tax_decimals`,`total_tax_minorUnits`,`redeem_intervalStart`,`redeem_intervalEnd`,`store_logo_currentUrl`,`store_logo_pictureId`,`user_address_name`,`user_address_email`,`user_address_phoneCountryCode`,`user_address_phone`,`user_address_address1`,`user_address_address2`,`user_address_city`,`user_address_state`,`user_address_postalCode`,`user_address_country`,`user_address_streetName`,`user_address_houseNumber`,`user_address_houseNumberAddition`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new OrderDeletionAdapter(database);
        // Rewrites every column of the row whose receiptId matches. Fields left null on the passed
        // Order therefore overwrite stored values with NULL instead of keeping them.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object o) {
                Order entity = (Order) o;
                if (entity.getCancelUntil() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCancelUntil());
                }

                if (entity.getConfirmationEmail() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getConfirmationEmail());
                }

                if (entity.getFoodHandlingInstruction() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getFoodHandlingInstruction());
                }

                if (entity.getBuffetHandlingInstruction() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getBuffetHandlingInstruction());
                }

                statement.bindLong(5, entity.getCanUserSupplyPackaging() ? 1L : 0L);
                String _tmp = entity.getPackagingOption().name();

                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }

                statement.bindLong(7, entity.isRated() ? 1L : 0L);
                statement.bindLong(8, entity.getCanBeRated() ? 1L : 0L);
                if (entity.getItemCollectionInfo() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getItemCollectionInfo());
                }

                if (entity.getItemId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getItemId());
                }

                if (entity.getItemName() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getItemName());
                }

                if (entity.getStoreTimeZone() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getStoreTimeZone());
                }

                // The JSON text replaces the stored array whole; an Order with null sales taxes
                // sets the column to "[]", not NULL.
                ArrayList<ItemsSalesTax> salesTaxes = entity.getSalesTaxes();

                // Sales taxes are stored as a JSON array; missing taxes become an empty one.
                statement.bindString(13, salesTaxes == null ? "[]"
                        : Json.Default.encodeToString(BuiltinSerializersKt.ListSerializer(ItemsSalesTax.Companion.serializer()), salesTaxes));

                if (entity.getQuantity() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.getQuantity());
                }

                if (entity.getOverallRating() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getOverallRating());
                }

                // Position 16 sets receiptId to the order id, the same value bound again at 75 for
                // the WHERE clause, so on the matched row the key column is rewritten with the
                // value it already holds.
                if (entity.getOrderId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getOrderId());
                }

                String _tmp_2 = entity.getState().name();

                if (_tmp_2 == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, _tmp_2);
                }

                if (entity.getStoreBranch() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getStoreBranch());
                }

                if (entity.getStoreId() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getStoreId());
                }

                if (entity.getStoreName() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getStoreName());
                }

                if (entity.getTimeOfPurchase() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getTimeOfPurchase());
                }

                final Integer _tmp_3 = entity.getWouldBuyAgain() == null ? null : entity.getWouldBuyAgain() ? 1 : 0;
                if (_tmp_3 == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, _tmp_3);
                }

                statement.bindLong(23, entity.isBuffet() ? 1L : 0L);
                statement.bindLong(24, entity.getCanShowBestBeforeExplainer() ? 1L : 0L);
                statement.bindLong(25, entity.getShowSalesTaxes() ? 1L : 0L);
                if (entity.getOrderType() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getOrderType());
                }

                // A full update writes whatever needsSync the Order carries, NULL included.
                // OrderNeedsSyncUpdateQuery, by contrast, writes needsSync alone.
                final Integer _tmp_4 = entity.getNeedsSync() == null ? null : entity.getNeedsSync() ? 1 : 0;
                if (_tmp_4 == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, _tmp_4);
                }

                statement.bindLong(28, entity.getHasCollectionTimeChanged() ? 1L : 0L);
                statement.bindLong(29, entity.getHasCollectionStateChanged() ? 1L : 0L);
                Picture _tmp_5 = entity.getItemCoverImage();

                if (_tmp_5 != null) {
                    if (_tmp_5.getCurrentUrl() == null) {
                        statement.bindNull(30);
                    } else {
                        statement.bindString(30, _tmp_5.getCurrentUrl());
                    }

                    if (_tmp_5.getPictureId() == null) {
                        statement.bindNull(31);
                    } else {
                        statement.bindString(31, _tmp_5.getPictureId());
                    }
                } else {
                    statement.bindNull(30);
                    statement.bindNull(31);
                }

                Picture _tmp_6 = entity.getItemLogo();

                if (_tmp_6 != null) {
                    if (_tmp_6.getCurrentUrl() == null) {
                        statement.bindNull(32);
                    } else {
                        statement.bindString(32, _tmp_6.getCurrentUrl());
                    }

                    if (_tmp_6.getPictureId() == null) {
                        statement.bindNull(33);
                    } else {
                        statement.bindString(33, _tmp_6.getPictureId());
                    }
                } else {
                    statement.bindNull(32);
                    statement.bindNull(33);
                }

                PickupInterval _tmp_7 = entity.getPickupInterval();

                if (_tmp_7 != null) {
                    if (_tmp_7.getIntervalStart() == null) {
                        statement.bindNull(34);
                    } else {
                        statement.bindString(34, _tmp_7.getIntervalStart());
                    }

                    if (_tmp_7.getIntervalEnd() == null) {
                        statement.bindNull(35);
                    } else {
                        statement.bindString(35, _tmp_7.getIntervalEnd());
                    }
                } else {
                    statement.bindNull(34);
                    statement.bindNull(35);
                }

                StoreLocation _tmp_8 = entity.getPickupLocation();

                if (_tmp_8 != null) {
                    if (_tmp_8.getInformation() == null) {
                        statement.bindNull(36);
                    } else {
                        statement.bindString(36, _tmp_8.getInformation());
                    }

                    Address _tmp_9 = _tmp_8.getAddress();

                    if (_tmp_9 != null) {
                        if (_tmp_9.getStreetAddress() == null) {
                            statement.bindNull(37);
                        } else {
                            statement.bindString(37, _tmp_9.getStreetAddress());
                        }

                        if (_tmp_9.getCity() == null) {
                            statement.bindNull(38);
                        } else {
                            statement.bindString(38, _tmp_9.getCity());
                        }

                        if (_tmp_9.getCounty() == null) {
                            statement.bindNull(39);
                        } else {
                            statement.bindString(39, _tmp_9.getCounty());
                        }

                        if (_tmp_9.getPostalCode() == null) {
                            statement.bindNull(40);
                        } else {
                            statement.bindString(40, _tmp_9.getPostalCode());
                        }

                        if (_tmp_9.getStateOrProvince() == null) {
                            statement.bindNull(41);
                        } else {
                            statement.bindString(41, _tmp_9.getStateOrProvince());
                        }

                        PickupCountry _tmp_10 = _tmp_9.getPickupCountry();

                        if (_tmp_10 != null) {
                            if (_tmp_10.getIsoCode() == null) {
                                statement.bindNull(42);
                            } else {
                                statement.bindString(42, _tmp_10.getIsoCode());
                            }

                            if (_tmp_10.getCountryName() == null) {
                                statement.bindNull(43);
                            } else {
                                statement.bindString(43, _tmp_10.getCountryName());
                            }
                        } else {
                            statement.bindNull(42);
                            statement.bindNull(43);
                        }
                    } else {
                        statement.bindNull(37);
                        statement.bindNull(38);
                        statement.bindNull(39);
                        statement.bindNull(40);
                        statement.bindNull(41);
                        statement.bindNull(42);
                        statement.bindNull(43);
                    }

                    LatLngInfo _tmp_11 = _tmp_8.getLatLngInfo();

                    if (_tmp_11 != null) {
                        statement.bindDouble(44, _tmp_11.getLatitude());
                        statement.bindDouble(45, _tmp_11.getLongitude());
                    } else {
                        statement.bindNull(44);
                        statement.bindNull(45);
                    }
                } else {
                    statement.bindNull(36);
                    statement.bindNull(37);
                    statement.bindNull(38);
                    statement.bindNull(39);
                    statement.bindNull(40);
                    statement.bindNull(41);
                    statement.bindNull(42);
                    statement.bindNull(43);
                    statement.bindNull(44);
                    statement.bindNull(45);
                }

                Price _tmp_12 = entity.getPrice();

                if (_tmp_12 != null) {
                    if (_tmp_12.getCurrency() == null) {
                        statement.bindNull(46);
                    } else {
                        statement.bindString(46, _tmp_12.getCurrency());
                    }

                    statement.bindLong(47, _tmp_12.getDecimals());
                    statement.bindLong(48, _tmp_12.getMinorUnits());
                } else {
                    statement.bindNull(46);
                    statement.bindNull(47);
                    statement.bindNull(48);
                }

                Price _tmp_13 = entity.getPriceExcludingTaxes();

                if (_tmp_13 != null) {
                    if (_tmp_13.getCurrency() == null) {
                        statement.bindNull(49);
                    } else {
                        statement.bindString(49, _tmp_13.getCurrency());
                    }

                    statement.bindLong(50, _tmp_13.getDecimals());
                    statement.bindLong(51, _tmp_13.getMinorUnits());
                } else {
                    statement.bindNull(49);
                    statement.bindNull(50);
                    statement.bindNull(51);
                }

                Price _tmp_14 = entity.getPriceIncludingTaxes();

                if (_tmp_14 != null) {
                    if (_tmp_14.getCurrency() == null) {
                        statement.bindNull(52);
                    } else {
                        statement.bindString(52, _tmp_14.getCurrency());
                    }

                    statement.bindLong(53, _tmp_14.getDecimals());
                    statement.bindLong(54, _tmp_14.getMinorUnits());
                } else {
                    statement.bindNull(52);
                    statement.bindNull(53);
                    statement.bindNull(54);
                }

                Price _tmp_15 = entity.getTotalAppliedTaxes();

                if (_tmp_15 != null) {
                    if (_tmp_15.getCurrency() == null) {
                        statement.bindNull(55);
                    } else {
                        statement.bindString(55, _tmp_15.getCurrency());
                    }

                    statement.bindLong(56, _tmp_15.getDecimals());
                    statement.bindLong(57, _tmp_15.getMinorUnits());
                } else {
                    statement.bindNull(55);
                    statement.bindNull(56);
                    statement.bindNull(57);
                }

                PickupInterval _tmp_16 = entity.getRedeemInterval();

                if (_tmp_16 != null) {
                    if (_tmp_16.getIntervalStart() == null) {
                        statement.bindNull(58);
                    } else {
                        statement.bindString(58, _tmp_16.getIntervalStart());
                    }

                    if (_tmp_16.getIntervalEnd() == null) {
                        statement.bindNull(59);
                    } else {
                        statement.bindString(59, _tmp_16.getIntervalEnd());
                    }
                } else {
                    statement.bindNull(58);
                    statement.bindNull(59);
                }

                Picture _tmp_17 = entity.getStoreLogo();

                if (_tmp_17 != null) {
                    if (_tmp_17.getCurrentUrl() == null) {
                        statement.bindNull(60);
                    } else {
                        statement.bindString(60, _tmp_17.getCurrentUrl());
                    }

                    if (_tmp_17.getPictureId() == null) {
                        statement.bindNull(61);
                    } else {
                        statement.bindString(61, _tmp_17.getPictureId());
                    }
                } else {
                    statement.bindNull(60);
                    statement.bindNull(61);
                }

                UserAddress _tmp_18 = entity.getUserAddress();

                if (_tmp_18 != null) {
                    if (_tmp_18.getName() == null) {
                        statement.bindNull(62);
                    } else {
                        statement.bindString(62, _tmp_18.getName());
                    }

                    if (_tmp_18.getEmail() == null) {
                        statement.bindNull(63);
                    } else {
                        statement.bindString(63, _tmp_18.getEmail());
                    }

                    if (_tmp_18.getPhoneCountryCode() == null) {
                        statement.bindNull(64);
                    } else {
                        statement.bindString(64, _tmp_18.getPhoneCountryCode());
                    }

                    if (_tmp_18.getPhone() == null) {
                        statement.bindNull(65);
                    } else {
                        statement.bindString(65, _tmp_18.getPhone());
                    }

                    if (_tmp_18.getAddress1() == null) {
                        statement.bindNull(66);
                    } else {
                        statement.bindString(66, _tmp_18.getAddress1());
                    }

                    if (_tmp_18.getAddress2() == null) {
                        statement.bindNull(67);
                    } else {
                        statement.bindString(67, _tmp_18.getAddress2());
                    }

                    if (_tmp_18.getCity() == null) {
                        statement.bindNull(68);
                    } else {
                        statement.bindString(68, _tmp_18.getCity());
                    }

                    if (_tmp_18.getState() == null) {
                        statement.bindNull(69);
                    } else {
                        statement.bindString(69, _tmp_18.getState());
                    }

                    if (_tmp_18.getPostalCode() == null) {
                        statement.bindNull(70);
                    } else {
                        statement.bindString(70, _tmp_18.getPostalCode());
                    }

                    if (_tmp_18.getCountry() == null) {
                        statement.bindNull(71);
                    } else {
                        statement.bindString(71, _tmp_18.getCountry());
                    }

                    if (_tmp_18.getStreetName() == null) {
                        statement.bindNull(72);
                    } else {
                        statement.bindString(72, _tmp_18.getStreetName());
                    }

                    if (_tmp_18.getHouseNumber() == null) {
                        statement.bindNull(73);
                    } else {
                        statement.bindString(73, _tmp_18.getHouseNumber());
                    }

                    if (_tmp_18.getHouseNumberAddition() == null) {
                        statement.bindNull(74);
                    } else {
                        statement.bindString(74, _tmp_18.getHouseNumberAddition());
                    }
                } else {
                    statement.bindNull(62);
                    statement.bindNull(63);
                    statement.bindNull(64);
                    statement.bindNull(65);
                    statement.bindNull(66);
                    statement.bindNull(67);
                    statement.bindNull(68);
                    statement.bindNull(69);
                    statement.bindNull(70);
                    statement.bindNull(71);
                    statement.bindNull(72);
                    statement.bindNull(73);
                    statement.bindNull(74);
                }

                // Index 75 is the only binding the insert lacks; it fills the WHERE receiptId
                // placeholder. A null order id binds NULL, and since receiptId = NULL is never
                // true in SQL, no row is updated.
                if (entity.getOrderId() == null) {
                    statement.bindNull(75);
                } else {
                    statement.bindString(75, entity.getOrderId());
                }
            }

            @Override
            public String createQuery() {
                // UPDATE OR ABORT makes a constraint violation stop this statement and undo its
                // own changes, leaving earlier statements of the surrounding transaction in place.
                // The 74 SET placeholders plus the one WHERE placeholder make 75.
                return "UPDATE OR ABORT `orders` SET `cancelUntil` = ?,`confirmationEmail` = ?,`foodHandlingInstruction` = ?,`buffetHandlingInstruction` = ?,`canUserSupplyPackaging` = ?,`packagingOption` = ?,`isRated` = ?,`canBeRated` = ?,`itemCollectionInfo` = ?,`itemId` = ?,`itemName` = ?,`storeTimeZone` = ?,`salesTaxes` = ?,`quantity` = ?,`overallRating` = ?,`receiptId` = ?,`state` = ?,`storeBranch` = ?,`storeId` = ?,`storeName` = ?,`timeOfPurchase` = ?,`wouldBuyAgain` = ?,`isBuffet` = ?,`canShowBestBeforeExplainer` = ?,`showSalesTaxes` = ?,`orderType` = ?,`needsSync` = ?,`hasCollectionTimeChanged` = ?,`hasCollectionStateChanged` = ?,`cover_currentUrl` = ?,`cover_pictureId` = ?,`logo_currentUrl` = ?,`logo_pictureId` = ?,`pickup_intervalStart` = ?,`pickup_intervalEnd` = ?,`information` = ?,`streetAddress` = ?,`city` = ?,`county` = ?,`postalCode` = ?,`stateOrProvince` = ?,`isoCode` = ?,`countryName` = ?,`latitude` = ?,`longitude` = ?,`currency` = ?,`decimals` = ?,`minorUnits` = ?,`excl_tax_currency` = ?,`excl_tax_decimals` = ?,`excl_tax_minorUnits` = ?,`incl_tax_currency` = ?,`incl_tax_decimals` = ?,`incl_tax_minorUnits` = ?,`total_tax_currency` = ?,`total_tax_decimals` = ?,`total_tax_minorUnits` = ?,`redeem_intervalStart` = ?,`redeem_intervalEnd` = ?,`store_logo_currentUrl` = ?,`store_logo_pictureId` = ?,`user_address_name` = ?,`user_address_email` = ?,`user_address_phoneCountryCode` = ?,`user_address_phone` = ?,`user_address_address1` = ?,`user_address_address2` = ?,`user_address_city` = ?,`user_address_state` = ?,`user_address_postalCode` = ?,`user_address_country` = ?,`user_address_streetName` = ?,`user_address_houseNumber` = ?,`user_address_houseNumberAddition` = ? WHERE `receiptId` = ?";
            }
        };
        // Each of these four supplies only SQL text and a cached statement; binding happens in
        // whichever code acquires it.
        this.updateStateStatement = new OrderStateUpdateQuery(database);
        this.updateNeedsSyncStatement = new OrderNeedsSyncUpdateQuery(database);
        this.deleteByReceiptIdStatement = new OrderDeleteByReceiptIdQuery(database);
        this.deleteAllStatement = new OrderDeleteAllQuery(database);
    }

    // Static accessors for the query callables outside this class.
    public static LazyFactory getConverters(OrderDao dao) {
        return dao.converters;
    }

    /**
     * Lets callables built with this DAO run statements and transactions on the same database
     * instance that execute() was given.
     */
    public static RoomDatabase getDatabase(OrderDao dao) {
        return dao.database;
    }

    @Override
    public Object deleteOrder(final Order order, Continuation<? super Unit> $completion) {
        // Runs a LiveData2 callable, built from this DAO and the order, with inTransaction true,
        // suspending the caller until it finishes.
        return CoroutinesRoom.execute(database, true, new LiveData2(this, order), $completion);
    }

    @Override
    public Object insertOrders(final ArrayList<Order> orders, Continuation<? super Unit> $completion) {
        // The whole list goes to one callable in one execute call with inTransaction true, so the
        // batch is written in a single transaction rather than one per order.
        return CoroutinesRoom.execute(database, true, new InsertOrdersCallable(this, orders), $completion);
    }

    @Override
    public Object insertOrder(final Order order, Continuation<? super Unit> $completion) {
        // Single-order counterpart of insertOrders; it also runs in its own transaction.
        return CoroutinesRoom.execute(database, true, new InsertOrderCallable(this, order), $completion);
    }

    @Override
    public Object updateOrder(final Order order, Continuation<? super Unit> $completion) {
        // Runs UpdateOrderCallable for this order inside a transaction on the shared database.
        return CoroutinesRoom.execute(database, true, new UpdateOrderCallable(this, order), $completion);
    }

    @Override
    public Object setState(final String receiptId, final OrderState state,
                    Continuation<? super Unit> continuation) {
        // FragmentComponent takes state before receiptId, the reverse of this method's parameter
        // order, so the arguments must stay in this order.
        return CoroutinesRoom.execute(database, true, new FragmentComponent(this, state, receiptId),
                continuation);
    }

    /**
     * Runs through RoomDatabaseKt.withTransaction rather than CoroutinesRoom.execute, unlike setState.
     */
    @Override
    public Object updateStateTransaction(final String receiptId, final OrderState state,
                    Continuation<? super Order> continuation) {
        // withTransaction runs the FeatureFlags block inside a transaction and resumes the caller
        // with the Order that block yields. Here receiptId is passed before state, unlike
        // setState.
        return RoomDatabaseKt.withTransaction(database, new FeatureFlags(this, receiptId, state),
                continuation);
    }

    @Override
    public Object changeState(final String receiptId, final OrderState state, final boolean needsSync,
                    Continuation<? super Order> $completion) {
        // Kotlin compiles an interface method that has a body into a DefaultImpls class; this call
        // routes changeState to that body, with this DAO as the receiver.
        return OrderStore.DefaultImpls.changeState(this, receiptId, state, needsSync, $completion);
    }

    @Override
    public Object getAllOrders(Continuation<? super List<Order>> $completion) {
        // Sorts by the timeOfPurchase column, highest value first. The query has no arguments, so
        // acquire is given a parameter count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM orders ORDER BY timeOfPurchase DESC", 0);
        // The signal lets execute cancel the running query if the calling coroutine is cancelled.
        // Reads pass false, so no transaction is opened around them.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The same AllOrdersCallable class also serves getActiveOrders; only the statement handed
        // to it differs.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new AllOrdersCallable(this, _statement), $completion);
    }

    @Override
    public Object getActiveOrders(Continuation<? super List<Order>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM orders WHERE state == 'ACTIVE'  ORDER BY timeOfPurchase DESC", 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new AllOrdersCallable(this, _statement),
                $completion);
    }

    @Override
    public Object getOrdersByReceiptId(final String receiptId, Continuation<? super Order> $completion) {
        // One placeholder, so acquire is told 1; the argument index below is one-based.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM orders WHERE receiptId = ?", 1);
        int _argIndex = 1;
        // A null receiptId binds NULL, and receiptId = NULL matches no row in SQL.
        if (receiptId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, receiptId);
        }

        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // As its Continuation type shows, OrdersByReceiptIdCallable yields a single Order rather
        // than a list.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new OrdersByReceiptIdCallable(this, _statement), $completion);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement object is shared, so it is acquired inside call() and released in
                // finally, where the next deleteAll can reuse it.
                final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                // This begin and end pair nests inside the transaction that execute opened with
                // inTransaction true. If the delete throws, ending without success causes the
                // whole transaction to roll back.
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    // Reached only if _stmt.executeUpdateDelete() returns normally. An exception skips
                    // this line, but the finally block still runs database.endTransaction() and
                    // releases the statement.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteAllStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteByReceiptId(final String receiptId, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = deleteByReceiptIdStatement.acquire();
                int _argIndex = 1;
                // A null receiptId binds NULL; since receiptId = NULL is never true, nothing is
                // deleted.
                if (receiptId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, receiptId);
                }

                // Binding happens before the transaction begins, but release is in finally, so an
                // exception during the delete still returns the statement.
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The transaction ends before the statement is released, in the same order as
                    // deleteAll.
                    database.endTransaction();
                    deleteByReceiptIdStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * needsSync is passed before receiptId to SetNeedsSyncCallable.
     */
    @Override
    public Object setNeedsSync(final String receiptId, final boolean needsSync,
                         final Continuation<? super Unit> continuation) {
        // Runs with inTransaction true, as every write method in this class does.
        return CoroutinesRoom.execute(database, true, new SetNeedsSyncCallable(this, needsSync, receiptId), continuation);
    }
}
