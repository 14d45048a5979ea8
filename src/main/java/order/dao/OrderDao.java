package order.dao;

import android.os.CancellationSignal;

import a2.f_2;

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

import app.tasks2.c0_2;
import app.tasks2.e0_2;
import app.tasks2.l_2;
import app.tasks2.z_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Stores Order rows in the `orders` table. The receiptId column is always filled from
 * Order.getOrderId(), so every query and delete here that filters on receiptId is matching the
 * order id.
 */
public final class OrderDao implements OrderStore {
    public final z_2 database;

    /**
     * The values written in this adapter's d() follow the column list in its b() one to one:
     * position N fills the Nth column, 74 in all. Adding, removing or reordering a column means
     * changing both, and the update adapter too.
     */
    public final l_2 insertionAdapter;

    public final OrderDeletionAdapter deletionAdapter;

    /**
     * Writes the same 74 columns in the same order as the insert adapter, plus index 75 for the
     * WHERE key, so the two must be kept in step.
     */
    public final l_2 updateAdapter;

    public final OrderStateUpdateQuery updateStateStatement;

    public final OrderNeedsSyncUpdateQuery updateNeedsSyncStatement;

    public final OrderDeleteByReceiptIdQuery deleteByReceiptIdStatement;

    public final OrderDeleteAllQuery deleteAllStatement;

    public final LazyFactory converters = new LazyFactory();

    public OrderDao(z_2 database) {
        this.database = database;
        this.insertionAdapter = new l_2(database) {
            @Override
            public void d(f_2 statement, Object o) {
                // The entity arrives as Object. Anything other than an Order fails here with
                // ClassCastException before any column is written.
                Order entity = (Order) o;
                // Each nullable field has a null path and a value path. Both must use the same
                // index, or the columns after it shift against the list in b().
                if (entity.getCancelUntil() == null) {
                    statement.Y(1);
                } else {
                    statement.o(1, entity.getCancelUntil());
                }

                if (entity.getConfirmationEmail() == null) {
                    statement.Y(2);
                } else {
                    statement.o(2, entity.getConfirmationEmail());
                }

                if (entity.getFoodHandlingInstruction() == null) {
                    statement.Y(3);
                } else {
                    statement.o(3, entity.getFoodHandlingInstruction());
                }

                if (entity.getBuffetHandlingInstruction() == null) {
                    statement.Y(4);
                } else {
                    statement.o(4, entity.getBuffetHandlingInstruction());
                }

                // Non-null flags are written as 1 for true and 0 for false. They have no null
                // path, unlike wouldBuyAgain and needsSync below.
                statement.C(5, entity.getCanUserSupplyPackaging() ? 1L : 0L);
                // The stored text is the constant's name, so renaming a constant changes what new
                // rows hold. getPackagingOption() must be non-null here, because name() is called
                // before any check.
                String _tmp = entity.getPackagingOption().name();

                if (_tmp == null) {
                    statement.Y(6);
                } else {
                    statement.o(6, _tmp);
                }

                statement.C(7, entity.isRated() ? 1L : 0L);
                statement.C(8, entity.getCanBeRated() ? 1L : 0L);
                if (entity.getItemCollectionInfo() == null) {
                    statement.Y(9);
                } else {
                    statement.o(9, entity.getItemCollectionInfo());
                }

                if (entity.getItemId() == null) {
                    statement.Y(10);
                } else {
                    statement.o(10, entity.getItemId());
                }

                if (entity.getItemName() == null) {
                    statement.Y(11);
                } else {
                    statement.o(11, entity.getItemName());
                }

                if (entity.getStoreTimeZone() == null) {
                    statement.Y(12);
                } else {
                    statement.o(12, entity.getStoreTimeZone());
                }

                ArrayList salesTaxes = entity.getSalesTaxes();

                // Sales taxes are stored as a JSON array; missing taxes become an empty one.
                statement.o(13, salesTaxes == null ? "[]"
                        : jm.a_2.d.c(LazyFactory.listSerializer(ItemsSalesTax.Companion.serializer()), salesTaxes));

                // Quantity and rating keep null apart from 0: a missing value takes the null path
                // instead of being written as a number.
                if (entity.getQuantity() == null) {
                    statement.Y(14);
                } else {
                    statement.C(14, entity.getQuantity());
                }

                if (entity.getOverallRating() == null) {
                    statement.Y(15);
                } else {
                    statement.C(15, entity.getOverallRating());
                }

                // Column 16 is receiptId even though the value comes from getOrderId(). Every
                // receiptId lookup in this class depends on this.
                if (entity.getOrderId() == null) {
                    statement.Y(16);
                } else {
                    statement.o(16, entity.getOrderId());
                }

                // State is stored as the constant's name. getActiveOrders matches the literal
                // 'ACTIVE', so that constant must keep its name. getState() must be non-null
                // because name() is called first.
                String _tmp_2 = entity.getState().name();

                if (_tmp_2 == null) {
                    statement.Y(17);
                } else {
                    statement.o(17, _tmp_2);
                }

                if (entity.getStoreBranch() == null) {
                    statement.Y(18);
                } else {
                    statement.o(18, entity.getStoreBranch());
                }

                if (entity.getStoreId() == null) {
                    statement.Y(19);
                } else {
                    statement.o(19, entity.getStoreId());
                }

                if (entity.getStoreName() == null) {
                    statement.Y(20);
                } else {
                    statement.o(20, entity.getStoreName());
                }

                if (entity.getTimeOfPurchase() == null) {
                    statement.Y(21);
                } else {
                    statement.o(21, entity.getTimeOfPurchase());
                }

                // Three-way mapping: true gives 1, false gives 0, and null takes the null path.
                // For example, Boolean.FALSE stores 0, while a null Boolean stores no number at
                // all.
                final Integer _tmp_3 = entity.getWouldBuyAgain() == null ? null : entity.getWouldBuyAgain() ? 1 : 0;
                if (_tmp_3 == null) {
                    statement.Y(22);
                } else {
                    statement.C(22, _tmp_3);
                }

                statement.C(23, entity.isBuffet() ? 1L : 0L);
                statement.C(24, entity.getCanShowBestBeforeExplainer() ? 1L : 0L);
                statement.C(25, entity.getShowSalesTaxes() ? 1L : 0L);
                if (entity.getOrderType() == null) {
                    statement.Y(26);
                } else {
                    statement.o(26, entity.getOrderType());
                }

                // Same three-way mapping for needsSync. setNeedsSync later changes this one column
                // through its own statement, without rewriting the row.
                final Integer _tmp_4 = entity.getNeedsSync() == null ? null : entity.getNeedsSync() ? 1 : 0;
                if (_tmp_4 == null) {
                    statement.Y(27);
                } else {
                    statement.C(27, _tmp_4);
                }

                statement.C(28, entity.getHasCollectionTimeChanged() ? 1L : 0L);
                statement.C(29, entity.getHasCollectionStateChanged() ? 1L : 0L);
                // Each embedded picture spans two columns, URL then id: item cover 30–31, item
                // logo 32–33. A null picture and a picture whose fields are null take the same
                // null paths.
                Picture _tmp_5 = entity.getItemCoverImage();

                if (_tmp_5 != null) {
                    if (_tmp_5.getCurrentUrl() == null) {
                        statement.Y(30);
                    } else {
                        statement.o(30, _tmp_5.getCurrentUrl());
                    }

                    if (_tmp_5.getPictureId() == null) {
                        statement.Y(31);
                    } else {
                        statement.o(31, _tmp_5.getPictureId());
                    }
                } else {
                    statement.Y(30);
                    statement.Y(31);
                }

                Picture _tmp_6 = entity.getItemLogo();

                if (_tmp_6 != null) {
                    if (_tmp_6.getCurrentUrl() == null) {
                        statement.Y(32);
                    } else {
                        statement.o(32, _tmp_6.getCurrentUrl());
                    }

                    if (_tmp_6.getPictureId() == null) {
                        statement.Y(33);
                    } else {
                        statement.o(33, _tmp_6.getPictureId());
                    }
                } else {
                    statement.Y(32);
                    statement.Y(33);
                }

                // The pickup interval fills 34 (start) and 35 (end). When the interval is missing,
                // both columns take the null path.
                PickupInterval _tmp_7 = entity.getPickupInterval();

                if (_tmp_7 != null) {
                    if (_tmp_7.getIntervalStart() == null) {
                        statement.Y(34);
                    } else {
                        statement.o(34, _tmp_7.getIntervalStart());
                    }

                    if (_tmp_7.getIntervalEnd() == null) {
                        statement.Y(35);
                    } else {
                        statement.o(35, _tmp_7.getIntervalEnd());
                    }
                } else {
                    statement.Y(34);
                    statement.Y(35);
                }

                // The pickup location spans 36–45, with the address nested at 37–43 and the
                // country at 42–43. Each missing level covers exactly the columns beneath it. So a
                // new Address field must be added in three places: its own branch, the
                // address-missing list and the location-missing list.
                StoreLocation _tmp_8 = entity.getPickupLocation();

                if (_tmp_8 != null) {
                    if (_tmp_8.getInformation() == null) {
                        statement.Y(36);
                    } else {
                        statement.o(36, _tmp_8.getInformation());
                    }

                    Address _tmp_9 = _tmp_8.getAddress();

                    if (_tmp_9 != null) {
                        if (_tmp_9.getStreetAddress() == null) {
                            statement.Y(37);
                        } else {
                            statement.o(37, _tmp_9.getStreetAddress());
                        }

                        if (_tmp_9.getCity() == null) {
                            statement.Y(38);
                        } else {
                            statement.o(38, _tmp_9.getCity());
                        }

                        if (_tmp_9.getCounty() == null) {
                            statement.Y(39);
                        } else {
                            statement.o(39, _tmp_9.getCounty());
                        }

                        if (_tmp_9.getPostalCode() == null) {
                            statement.Y(40);
                        } else {
                            statement.o(40, _tmp_9.getPostalCode());
                        }

                        if (_tmp_9.getStateOrProvince() == null) {
                            statement.Y(41);
                        } else {
                            statement.o(41, _tmp_9.getStateOrProvince());
                        }

                        PickupCountry _tmp_10 = _tmp_9.getPickupCountry_();

                        if (_tmp_10 != null) {
                            if (_tmp_10.getIsoCode() == null) {
                                statement.Y(42);
                            } else {
                                statement.o(42, _tmp_10.getIsoCode());
                            }

                            if (_tmp_10.getCountryName() == null) {
                                statement.Y(43);
                            } else {
                                statement.o(43, _tmp_10.getCountryName());
                            }
                        } else {
                            statement.Y(42);
                            statement.Y(43);
                        }
                    } else {
                        statement.Y(37);
                        statement.Y(38);
                        statement.Y(39);
                        statement.Y(40);
                        statement.Y(41);
                        statement.Y(42);
                        statement.Y(43);
                    }

                    // Coordinates are written only as a pair, to 44 and 45. A missing LatLngInfo
                    // covers both, and neither is ever written alone.
                    LatLngInfo _tmp_11 = _tmp_8.getLatLngInfo();

                    if (_tmp_11 != null) {
                        statement.u(44, _tmp_11.getLatitude());
                        statement.u(45, _tmp_11.getLongitude());
                    } else {
                        statement.Y(44);
                        statement.Y(45);
                    }
                } else {
                    // This list must cover every index from 36 through 45, the same span the
                    // present-location branch fills.
                    statement.Y(36);
                    statement.Y(37);
                    statement.Y(38);
                    statement.Y(39);
                    statement.Y(40);
                    statement.Y(41);
                    statement.Y(42);
                    statement.Y(43);
                    statement.Y(44);
                    statement.Y(45);
                }

                // Four Price blocks follow, three columns each: currency, decimals, minor units.
                // The base index is 46 for price, 49 excluding taxes, 52 including taxes and 55
                // total taxes. For example, price decimals go to 46+1 = 47. Decimals and minor
                // units have no null path of their own; they are null only when the whole Price
                // is.
                Price _tmp_12 = entity.getPrice();

                if (_tmp_12 != null) {
                    if (_tmp_12.getCurrency() == null) {
                        statement.Y(46);
                    } else {
                        statement.o(46, _tmp_12.getCurrency());
                    }

                    statement.C(47, _tmp_12.getDecimals());
                    statement.C(48, _tmp_12.getMinorUnits());
                } else {
                    statement.Y(46);
                    statement.Y(47);
                    statement.Y(48);
                }

                Price _tmp_13 = entity.getPriceExcludingTaxes();

                if (_tmp_13 != null) {
                    if (_tmp_13.getCurrency() == null) {
                        statement.Y(49);
                    } else {
                        statement.o(49, _tmp_13.getCurrency());
                    }

                    statement.C(50, _tmp_13.getDecimals());
                    statement.C(51, _tmp_13.getMinorUnits());
                } else {
                    statement.Y(49);
                    statement.Y(50);
                    statement.Y(51);
                }

                Price _tmp_14 = entity.getPriceIncludingTaxes();

                if (_tmp_14 != null) {
                    if (_tmp_14.getCurrency() == null) {
                        statement.Y(52);
                    } else {
                        statement.o(52, _tmp_14.getCurrency());
                    }

                    statement.C(53, _tmp_14.getDecimals());
                    statement.C(54, _tmp_14.getMinorUnits());
                } else {
                    statement.Y(52);
                    statement.Y(53);
                    statement.Y(54);
                }

                Price _tmp_15 = entity.getTotalAppliedTaxes();

                if (_tmp_15 != null) {
                    if (_tmp_15.getCurrency() == null) {
                        statement.Y(55);
                    } else {
                        statement.o(55, _tmp_15.getCurrency());
                    }

                    statement.C(56, _tmp_15.getDecimals());
                    statement.C(57, _tmp_15.getMinorUnits());
                } else {
                    statement.Y(55);
                    statement.Y(56);
                    statement.Y(57);
                }

                // The redeem interval has the same shape as the pickup interval but its own
                // columns, 58 and 59.
                PickupInterval _tmp_16 = entity.getRedeemInterval();

                if (_tmp_16 != null) {
                    if (_tmp_16.getIntervalStart() == null) {
                        statement.Y(58);
                    } else {
                        statement.o(58, _tmp_16.getIntervalStart());
                    }

                    if (_tmp_16.getIntervalEnd() == null) {
                        statement.Y(59);
                    } else {
                        statement.o(59, _tmp_16.getIntervalEnd());
                    }
                } else {
                    statement.Y(58);
                    statement.Y(59);
                }

                // The store logo uses 60 and 61, separate from the item logo at 32–33.
                Picture _tmp_17 = entity.getStoreLogo();

                if (_tmp_17 != null) {
                    if (_tmp_17.getCurrentUrl() == null) {
                        statement.Y(60);
                    } else {
                        statement.o(60, _tmp_17.getCurrentUrl());
                    }

                    if (_tmp_17.getPictureId() == null) {
                        statement.Y(61);
                    } else {
                        statement.o(61, _tmp_17.getPictureId());
                    }
                } else {
                    statement.Y(60);
                    statement.Y(61);
                }

                // The user address spans 62–74, thirteen fields. The missing-address list below
                // must name all thirteen indices.
                UserAddress _tmp_18 = entity.getUserAddress();

                if (_tmp_18 != null) {
                    if (_tmp_18.getName() == null) {
                        statement.Y(62);
                    } else {
                        statement.o(62, _tmp_18.getName());
                    }

                    if (_tmp_18.getEmail() == null) {
                        statement.Y(63);
                    } else {
                        statement.o(63, _tmp_18.getEmail());
                    }

                    if (_tmp_18.getPhoneCountryCode() == null) {
                        statement.Y(64);
                    } else {
                        statement.o(64, _tmp_18.getPhoneCountryCode());
                    }

                    if (_tmp_18.getPhone() == null) {
                        statement.Y(65);
                    } else {
                        statement.o(65, _tmp_18.getPhone());
                    }

                    if (_tmp_18.getAddress1() == null) {
                        statement.Y(66);
                    } else {
                        statement.o(66, _tmp_18.getAddress1());
                    }

                    if (_tmp_18.getAddress2() == null) {
                        statement.Y(67);
                    } else {
                        statement.o(67, _tmp_18.getAddress2());
                    }

                    if (_tmp_18.getCity() == null) {
                        statement.Y(68);
                    } else {
                        statement.o(68, _tmp_18.getCity());
                    }

                    if (_tmp_18.getState() == null) {
                        statement.Y(69);
                    } else {
                        statement.o(69, _tmp_18.getState());
                    }

                    if (_tmp_18.getPostalCode() == null) {
                        statement.Y(70);
                    } else {
                        statement.o(70, _tmp_18.getPostalCode());
                    }

                    if (_tmp_18.getCountry() == null) {
                        statement.Y(71);
                    } else {
                        statement.o(71, _tmp_18.getCountry());
                    }

                    if (_tmp_18.getStreetName() == null) {
                        statement.Y(72);
                    } else {
                        statement.o(72, _tmp_18.getStreetName());
                    }

                    if (_tmp_18.getHouseNumber() == null) {
                        statement.Y(73);
                    } else {
                        statement.o(73, _tmp_18.getHouseNumber());
                    }

                    if (_tmp_18.getHouseNumberAddition() == null) {
                        statement.Y(74);
                    } else {
                        statement.o(74, _tmp_18.getHouseNumberAddition());
                    }
                } else {
                    statement.Y(62);
                    statement.Y(63);
                    statement.Y(64);
                    statement.Y(65);
                    statement.Y(66);
                    statement.Y(67);
                    statement.Y(68);
                    statement.Y(69);
                    statement.Y(70);
                    statement.Y(71);
                    statement.Y(72);
                    statement.Y(73);
                    statement.Y(74);
                }
            }

            // 74 column names and 74 placeholders, in the order d() writes them. INSERT OR REPLACE
            // replaces a row that clashes on a unique or primary key instead of failing the
            // insert.
            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `orders` (`cancelUntil`,`confirmationEmail`,`foodHandlingInstruction`,`buffetHandlingInstruction`,`canUserSupplyPackaging`,`packagingOption`,`isRated`,`canBeRated`,`itemCollectionInfo`,`itemId`,`itemName`,`storeTimeZone`,`salesTaxes`,`quantity`,`overallRating`,`receiptId`,`state`,`storeBranch`,`storeId`,`storeName`,`timeOfPurchase`,`wouldBuyAgain`,`isBuffet`,`canShowBestBeforeExplainer`,`showSalesTaxes`,`orderType`,`needsSync`,`hasCollectionTimeChanged`,`hasCollectionStateChanged`,`cover_currentUrl`,`cover_pictureId`,`logo_currentUrl`,`logo_pictureId`,`pickup_intervalStart`,`pickup_intervalEnd`,`information`,`streetAddress`,`city`,`county`,`postalCode`,`stateOrProvince`,`isoCode`,`countryName`,`latitude`,`longitude`,`currency`,`decimals`,`minorUnits`,`excl_tax_currency`,`excl_tax_decimals`,`excl_tax_minorUnits`,`incl_tax_currency`,`incl_tax_decimals`,`incl_tax_minorUnits`,`total_tax_currency`,`total_tax_decimals`,`total_tax_minorUnits`,`redeem_intervalStart`,`redeem_intervalEnd`,`store_logo_currentUrl`,`store_logo_pictureId`,`user_address_name`,`user_address_email`,`user_address_phoneCountryCode`,`user_address_phone`,`user_address_address1`,`user_address_address2`,`user_address_city`,`user_address_state`,`user_address_postalCode`,`user_address_country`,`user_address_streetName`,`user_address_houseNumber`,`user_address_houseNumberAddition`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new OrderDeletionAdapter(database);
        // Same field-to-index mapping as the insert adapter for 1–74. The only difference is index
        // 75 at the end.
        this.updateAdapter = new l_2(database) {
            @Override
            public void d(f_2 statement, Object o) {
                Order entity = (Order) o;
                if (entity.getCancelUntil() == null) {
                    statement.Y(1);
                } else {
                    statement.o(1, entity.getCancelUntil());
                }

                if (entity.getConfirmationEmail() == null) {
                    statement.Y(2);
                } else {
                    statement.o(2, entity.getConfirmationEmail());
                }

                if (entity.getFoodHandlingInstruction() == null) {
                    statement.Y(3);
                } else {
                    statement.o(3, entity.getFoodHandlingInstruction());
                }

                if (entity.getBuffetHandlingInstruction() == null) {
                    statement.Y(4);
                } else {
                    statement.o(4, entity.getBuffetHandlingInstruction());
                }

                statement.C(5, entity.getCanUserSupplyPackaging() ? 1L : 0L);
                String _tmp = entity.getPackagingOption().name();

                if (_tmp == null) {
                    statement.Y(6);
                } else {
                    statement.o(6, _tmp);
                }

                statement.C(7, entity.isRated() ? 1L : 0L);
                statement.C(8, entity.getCanBeRated() ? 1L : 0L);
                if (entity.getItemCollectionInfo() == null) {
                    statement.Y(9);
                } else {
                    statement.o(9, entity.getItemCollectionInfo());
                }

                if (entity.getItemId() == null) {
                    statement.Y(10);
                } else {
                    statement.o(10, entity.getItemId());
                }

                if (entity.getItemName() == null) {
                    statement.Y(11);
                } else {
                    statement.o(11, entity.getItemName());
                }

                if (entity.getStoreTimeZone() == null) {
                    statement.Y(12);
                } else {
                    statement.o(12, entity.getStoreTimeZone());
                }

                ArrayList salesTaxes = entity.getSalesTaxes();

                // Sales taxes are stored as a JSON array; missing taxes become an empty one.
                statement.o(13, salesTaxes == null ? "[]"
                        : jm.a_2.d.c(LazyFactory.listSerializer(ItemsSalesTax.Companion.serializer()), salesTaxes));

                if (entity.getQuantity() == null) {
                    statement.Y(14);
                } else {
                    statement.C(14, entity.getQuantity());
                }

                if (entity.getOverallRating() == null) {
                    statement.Y(15);
                } else {
                    statement.C(15, entity.getOverallRating());
                }

                if (entity.getOrderId() == null) {
                    statement.Y(16);
                } else {
                    statement.o(16, entity.getOrderId());
                }

                String _tmp_2 = entity.getState().name();

                if (_tmp_2 == null) {
                    statement.Y(17);
                } else {
                    statement.o(17, _tmp_2);
                }

                if (entity.getStoreBranch() == null) {
                    statement.Y(18);
                } else {
                    statement.o(18, entity.getStoreBranch());
                }

                if (entity.getStoreId() == null) {
                    statement.Y(19);
                } else {
                    statement.o(19, entity.getStoreId());
                }

                if (entity.getStoreName() == null) {
                    statement.Y(20);
                } else {
                    statement.o(20, entity.getStoreName());
                }

                if (entity.getTimeOfPurchase() == null) {
                    statement.Y(21);
                } else {
                    statement.o(21, entity.getTimeOfPurchase());
                }

                final Integer _tmp_3 = entity.getWouldBuyAgain() == null ? null : entity.getWouldBuyAgain() ? 1 : 0;
                if (_tmp_3 == null) {
                    statement.Y(22);
                } else {
                    statement.C(22, _tmp_3);
                }

                statement.C(23, entity.isBuffet() ? 1L : 0L);
                statement.C(24, entity.getCanShowBestBeforeExplainer() ? 1L : 0L);
                statement.C(25, entity.getShowSalesTaxes() ? 1L : 0L);
                if (entity.getOrderType() == null) {
                    statement.Y(26);
                } else {
                    statement.o(26, entity.getOrderType());
                }

                final Integer _tmp_4 = entity.getNeedsSync() == null ? null : entity.getNeedsSync() ? 1 : 0;
                if (_tmp_4 == null) {
                    statement.Y(27);
                } else {
                    statement.C(27, _tmp_4);
                }

                statement.C(28, entity.getHasCollectionTimeChanged() ? 1L : 0L);
                statement.C(29, entity.getHasCollectionStateChanged() ? 1L : 0L);
                Picture _tmp_5 = entity.getItemCoverImage();

                if (_tmp_5 != null) {
                    if (_tmp_5.getCurrentUrl() == null) {
                        statement.Y(30);
                    } else {
                        statement.o(30, _tmp_5.getCurrentUrl());
                    }

                    if (_tmp_5.getPictureId() == null) {
                        statement.Y(31);
                    } else {
                        statement.o(31, _tmp_5.getPictureId());
                    }
                } else {
                    statement.Y(30);
                    statement.Y(31);
                }

                Picture _tmp_6 = entity.getItemLogo();

                if (_tmp_6 != null) {
                    if (_tmp_6.getCurrentUrl() == null) {
                        statement.Y(32);
                    } else {
                        statement.o(32, _tmp_6.getCurrentUrl());
                    }

                    if (_tmp_6.getPictureId() == null) {
                        statement.Y(33);
                    } else {
                        statement.o(33, _tmp_6.getPictureId());
                    }
                } else {
                    statement.Y(32);
                    statement.Y(33);
                }

                PickupInterval _tmp_7 = entity.getPickupInterval();

                if (_tmp_7 != null) {
                    if (_tmp_7.getIntervalStart() == null) {
                        statement.Y(34);
                    } else {
                        statement.o(34, _tmp_7.getIntervalStart());
                    }

                    if (_tmp_7.getIntervalEnd() == null) {
                        statement.Y(35);
                    } else {
                        statement.o(35, _tmp_7.getIntervalEnd());
                    }
                } else {
                    statement.Y(34);
                    statement.Y(35);
                }

                StoreLocation _tmp_8 = entity.getPickupLocation();

                if (_tmp_8 != null) {
                    if (_tmp_8.getInformation() == null) {
                        statement.Y(36);
                    } else {
                        statement.o(36, _tmp_8.getInformation());
                    }

                    Address _tmp_9 = _tmp_8.getAddress();

                    if (_tmp_9 != null) {
                        if (_tmp_9.getStreetAddress() == null) {
                            statement.Y(37);
                        } else {
                            statement.o(37, _tmp_9.getStreetAddress());
                        }

                        if (_tmp_9.getCity() == null) {
                            statement.Y(38);
                        } else {
                            statement.o(38, _tmp_9.getCity());
                        }

                        if (_tmp_9.getCounty() == null) {
                            statement.Y(39);
                        } else {
                            statement.o(39, _tmp_9.getCounty());
                        }

                        if (_tmp_9.getPostalCode() == null) {
                            statement.Y(40);
                        } else {
                            statement.o(40, _tmp_9.getPostalCode());
                        }

                        if (_tmp_9.getStateOrProvince() == null) {
                            statement.Y(41);
                        } else {
                            statement.o(41, _tmp_9.getStateOrProvince());
                        }

                        PickupCountry _tmp_10 = _tmp_9.getPickupCountry_();

                        if (_tmp_10 != null) {
                            if (_tmp_10.getIsoCode() == null) {
                                statement.Y(42);
                            } else {
                                statement.o(42, _tmp_10.getIsoCode());
                            }

                            if (_tmp_10.getCountryName() == null) {
                                statement.Y(43);
                            } else {
                                statement.o(43, _tmp_10.getCountryName());
                            }
                        } else {
                            statement.Y(42);
                            statement.Y(43);
                        }
                    } else {
                        statement.Y(37);
                        statement.Y(38);
                        statement.Y(39);
                        statement.Y(40);
                        statement.Y(41);
                        statement.Y(42);
                        statement.Y(43);
                    }

                    LatLngInfo _tmp_11 = _tmp_8.getLatLngInfo();

                    if (_tmp_11 != null) {
                        statement.u(44, _tmp_11.getLatitude());
                        statement.u(45, _tmp_11.getLongitude());
                    } else {
                        statement.Y(44);
                        statement.Y(45);
                    }
                } else {
                    statement.Y(36);
                    statement.Y(37);
                    statement.Y(38);
                    statement.Y(39);
                    statement.Y(40);
                    statement.Y(41);
                    statement.Y(42);
                    statement.Y(43);
                    statement.Y(44);
                    statement.Y(45);
                }

                Price _tmp_12 = entity.getPrice();

                if (_tmp_12 != null) {
                    if (_tmp_12.getCurrency() == null) {
                        statement.Y(46);
                    } else {
                        statement.o(46, _tmp_12.getCurrency());
                    }

                    statement.C(47, _tmp_12.getDecimals());
                    statement.C(48, _tmp_12.getMinorUnits());
                } else {
                    statement.Y(46);
                    statement.Y(47);
                    statement.Y(48);
                }

                Price _tmp_13 = entity.getPriceExcludingTaxes();

                if (_tmp_13 != null) {
                    if (_tmp_13.getCurrency() == null) {
                        statement.Y(49);
                    } else {
                        statement.o(49, _tmp_13.getCurrency());
                    }

                    statement.C(50, _tmp_13.getDecimals());
                    statement.C(51, _tmp_13.getMinorUnits());
                } else {
                    statement.Y(49);
                    statement.Y(50);
                    statement.Y(51);
                }

                Price _tmp_14 = entity.getPriceIncludingTaxes();

                if (_tmp_14 != null) {
                    if (_tmp_14.getCurrency() == null) {
                        statement.Y(52);
                    } else {
                        statement.o(52, _tmp_14.getCurrency());
                    }

                    statement.C(53, _tmp_14.getDecimals());
                    statement.C(54, _tmp_14.getMinorUnits());
                } else {
                    statement.Y(52);
                    statement.Y(53);
                    statement.Y(54);
                }

                Price _tmp_15 = entity.getTotalAppliedTaxes();

                if (_tmp_15 != null) {
                    if (_tmp_15.getCurrency() == null) {
                        statement.Y(55);
                    } else {
                        statement.o(55, _tmp_15.getCurrency());
                    }

                    statement.C(56, _tmp_15.getDecimals());
                    statement.C(57, _tmp_15.getMinorUnits());
                } else {
                    statement.Y(55);
                    statement.Y(56);
                    statement.Y(57);
                }

                PickupInterval _tmp_16 = entity.getRedeemInterval();

                if (_tmp_16 != null) {
                    if (_tmp_16.getIntervalStart() == null) {
                        statement.Y(58);
                    } else {
                        statement.o(58, _tmp_16.getIntervalStart());
                    }

                    if (_tmp_16.getIntervalEnd() == null) {
                        statement.Y(59);
                    } else {
                        statement.o(59, _tmp_16.getIntervalEnd());
                    }
                } else {
                    statement.Y(58);
                    statement.Y(59);
                }

                Picture _tmp_17 = entity.getStoreLogo();

                if (_tmp_17 != null) {
                    if (_tmp_17.getCurrentUrl() == null) {
                        statement.Y(60);
                    } else {
                        statement.o(60, _tmp_17.getCurrentUrl());
                    }

                    if (_tmp_17.getPictureId() == null) {
                        statement.Y(61);
                    } else {
                        statement.o(61, _tmp_17.getPictureId());
                    }
                } else {
                    statement.Y(60);
                    statement.Y(61);
                }

                UserAddress _tmp_18 = entity.getUserAddress();

                if (_tmp_18 != null) {
                    if (_tmp_18.getName() == null) {
                        statement.Y(62);
                    } else {
                        statement.o(62, _tmp_18.getName());
                    }

                    if (_tmp_18.getEmail() == null) {
                        statement.Y(63);
                    } else {
                        statement.o(63, _tmp_18.getEmail());
                    }

                    if (_tmp_18.getPhoneCountryCode() == null) {
                        statement.Y(64);
                    } else {
                        statement.o(64, _tmp_18.getPhoneCountryCode());
                    }

                    if (_tmp_18.getPhone() == null) {
                        statement.Y(65);
                    } else {
                        statement.o(65, _tmp_18.getPhone());
                    }

                    if (_tmp_18.getAddress1() == null) {
                        statement.Y(66);
                    } else {
                        statement.o(66, _tmp_18.getAddress1());
                    }

                    if (_tmp_18.getAddress2() == null) {
                        statement.Y(67);
                    } else {
                        statement.o(67, _tmp_18.getAddress2());
                    }

                    if (_tmp_18.getCity() == null) {
                        statement.Y(68);
                    } else {
                        statement.o(68, _tmp_18.getCity());
                    }

                    if (_tmp_18.getState() == null) {
                        statement.Y(69);
                    } else {
                        statement.o(69, _tmp_18.getState());
                    }

                    if (_tmp_18.getPostalCode() == null) {
                        statement.Y(70);
                    } else {
                        statement.o(70, _tmp_18.getPostalCode());
                    }

                    if (_tmp_18.getCountry() == null) {
                        statement.Y(71);
                    } else {
                        statement.o(71, _tmp_18.getCountry());
                    }

                    if (_tmp_18.getStreetName() == null) {
                        statement.Y(72);
                    } else {
                        statement.o(72, _tmp_18.getStreetName());
                    }

                    if (_tmp_18.getHouseNumber() == null) {
                        statement.Y(73);
                    } else {
                        statement.o(73, _tmp_18.getHouseNumber());
                    }

                    if (_tmp_18.getHouseNumberAddition() == null) {
                        statement.Y(74);
                    } else {
                        statement.o(74, _tmp_18.getHouseNumberAddition());
                    }
                } else {
                    statement.Y(62);
                    statement.Y(63);
                    statement.Y(64);
                    statement.Y(65);
                    statement.Y(66);
                    statement.Y(67);
                    statement.Y(68);
                    statement.Y(69);
                    statement.Y(70);
                    statement.Y(71);
                    statement.Y(72);
                    statement.Y(73);
                    statement.Y(74);
                }

                // Index 75 is the WHERE receiptId value. It is the same order id written to column
                // 16, so this update never moves a row to another key. An order id with no stored
                // row updates nothing.
                if (entity.getOrderId() == null) {
                    statement.Y(75);
                } else {
                    statement.o(75, entity.getOrderId());
                }
            }

            @Override
            public String b() {
                // UPDATE OR ABORT: a constraint clash stops this statement and backs out its
                // changes, rather than replacing another row.
                return "UPDATE OR ABORT `orders` SET `cancelUntil` = ?,`confirmationEmail` = ?,`foodHandlingInstruction` = ?,`buffetHandlingInstruction` = ?,`canUserSupplyPackaging` = ?,`packagingOption` = ?,`isRated` = ?,`canBeRated` = ?,`itemCollectionInfo` = ?,`itemId` = ?,`itemName` = ?,`storeTimeZone` = ?,`salesTaxes` = ?,`quantity` = ?,`overallRating` = ?,`receiptId` = ?,`state` = ?,`storeBranch` = ?,`storeId` = ?,`storeName` = ?,`timeOfPurchase` = ?,`wouldBuyAgain` = ?,`isBuffet` = ?,`canShowBestBeforeExplainer` = ?,`showSalesTaxes` = ?,`orderType` = ?,`needsSync` = ?,`hasCollectionTimeChanged` = ?,`hasCollectionStateChanged` = ?,`cover_currentUrl` = ?,`cover_pictureId` = ?,`logo_currentUrl` = ?,`logo_pictureId` = ?,`pickup_intervalStart` = ?,`pickup_intervalEnd` = ?,`information` = ?,`streetAddress` = ?,`city` = ?,`county` = ?,`postalCode` = ?,`stateOrProvince` = ?,`isoCode` = ?,`countryName` = ?,`latitude` = ?,`longitude` = ?,`currency` = ?,`decimals` = ?,`minorUnits` = ?,`excl_tax_currency` = ?,`excl_tax_decimals` = ?,`excl_tax_minorUnits` = ?,`incl_tax_currency` = ?,`incl_tax_decimals` = ?,`incl_tax_minorUnits` = ?,`total_tax_currency` = ?,`total_tax_decimals` = ?,`total_tax_minorUnits` = ?,`redeem_intervalStart` = ?,`redeem_intervalEnd` = ?,`store_logo_currentUrl` = ?,`store_logo_pictureId` = ?,`user_address_name` = ?,`user_address_email` = ?,`user_address_phoneCountryCode` = ?,`user_address_phone` = ?,`user_address_address1` = ?,`user_address_address2` = ?,`user_address_city` = ?,`user_address_state` = ?,`user_address_postalCode` = ?,`user_address_country` = ?,`user_address_streetName` = ?,`user_address_houseNumber` = ?,`user_address_houseNumberAddition` = ? WHERE `receiptId` = ?";
            }
        };
        this.updateStateStatement = new OrderStateUpdateQuery(database);
        this.updateNeedsSyncStatement = new OrderNeedsSyncUpdateQuery(database);
        this.deleteByReceiptIdStatement = new OrderDeleteByReceiptIdQuery(database);
        this.deleteAllStatement = new OrderDeleteAllQuery(database);
    }

    // Static accessors for the query callables outside this class.
    public static LazyFactory getConverters(OrderDao dao) {
        return dao.converters;
    }

    public static z_2 getDatabase(OrderDao dao) {
        return dao.database;
    }

    @Override
    public Object deleteOrder(final Order order, hl.c_2 $completion) {
        return c0.e_2.g(database, new LiveData2(this, order), $completion);
    }

    @Override
    public Object insertOrders(final ArrayList orders, InsertOrdersContinuation $completion) {
        return c0.e_2.g(database, new InsertOrdersCallable(this, orders), $completion);
    }

    @Override
    public Object insertOrder(final Order order, InsertOrderContinuation $completion) {
        return c0.e_2.g(database, new InsertOrderCallable(this, order), $completion);
    }

    @Override
    public Object updateOrder(final Order order, hl.c_2 $completion) {
        return c0.e_2.g(database, new UpdateOrderCallable(this, order), $completion);
    }

    /**
     * setState and updateStateTransaction take the same inputs, but their callables take them in
     * opposite order. Here state comes before receiptId; in FeatureFlags receiptId comes first.
     */
    @Override
    public Object setState(final String receiptId, final OrderState state,
                    StateUpdateContinuation continuation) {
        return c0.e_2.g(database, new FragmentComponent(this, state, receiptId),
                continuation);
    }

    /**
     * Runs through c0_2.b rather than c0.e_2.g, unlike setState.
     */
    @Override
    public Object updateStateTransaction(final String receiptId, final OrderState state,
                    StateTransactionContinuation continuation) {
        return c0_2.b(database, new FeatureFlags(this, receiptId, state),
                continuation);
    }

    /**
     * All of the behaviour lives in OrderStore.DefaultImpls; this class adds nothing of its own.
     */
    @Override
    public Object changeState(final String receiptId, final OrderState state, final boolean needsSync,
                    ChangeStateContinuation $completion) {
        return OrderStore.DefaultImpls.changeState(this, receiptId, state, needsSync, $completion);
    }

    /**
     * Every row, newest timeOfPurchase first. Each call builds a fresh query and its own
     * CancellationSignal, so cancelling one read does not touch another.
     */
    @Override
    public Object getAllOrders(OrderListContinuation $completion) {
        final e0_2 _statement = e0_2.c(0,
                "SELECT * FROM orders ORDER BY timeOfPurchase DESC");
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return c0.e_2.f(database, _cancellationSignal, new AllOrdersCallable(this, _statement), $completion);
    }

    /**
     * Filters on the exact text 'ACTIVE', which must equal the state name the adapters store.
     * Sorted the same way as getAllOrders.
     */
    @Override
    public Object getActiveOrders(hl.c_2 $completion) {
        final e0_2 _statement = e0_2.c(0,
                "SELECT * FROM orders WHERE state == 'ACTIVE'  ORDER BY timeOfPurchase DESC");
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return c0.e_2.f(database, _cancellationSignal, new ShareClickAction(this, _statement),
                $completion);
    }

    /**
     * The query has one placeholder, at index 1, and it takes the receipt id. Null and non-null
     * ids follow the same two paths the adapters use.
     */
    @Override
    public Object getOrdersByReceiptId(final String receiptId, hl.c_2 $completion) {
        final e0_2 _statement = e0_2.c(1, "SELECT * FROM orders WHERE receiptId = ?");
        int _argIndex = 1;
        if (receiptId == null) {
            _statement.Y(_argIndex);
        } else {
            _statement.o(_argIndex, receiptId);
        }

        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return c0.e_2.f(database, _cancellationSignal, new OrdersByReceiptIdCallable(this, _statement), $completion);
    }

    @Override
    public Object deleteAll(fl.d_2<? super cl.u_2> $completion) {
        return c0.e_2.g(database, new Callable<cl.u_2>() {
            @Override
            public cl.u_2 call() throws Exception {
                // The statement taken here is always handed back in the finally block, even when
                // execution throws.
                final f_2 _stmt = deleteAllStatement.a();
                database.c();
                try {
                    _stmt.p();
                    // Reached only if _stmt.p() returns normally. An exception skips this line,
                    // but the finally block still runs database.j() and releases the statement.
                    database.n();
                    return cl.u_2.a;
                } finally {
                    database.j();
                    deleteAllStatement.c(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteByReceiptId(final String receiptId, fl.d_2<? super cl.u_2> $completion) {
        return c0.e_2.g(database, new Callable<cl.u_2>() {
            @Override
            public cl.u_2 call() throws Exception {
                // Same take, run and finally-release order as deleteAll. A receipt id that matches
                // no row removes nothing.
                final f_2 _stmt = deleteByReceiptIdStatement.a();
                int _argIndex = 1;
                if (receiptId == null) {
                    _stmt.Y(_argIndex);
                } else {
                    _stmt.o(_argIndex, receiptId);
                }

                database.c();
                try {
                    _stmt.p();
                    // Reached only if the delete did not throw; the finally block runs either way.
                    database.n();
                    return cl.u_2.a;
                } finally {
                    database.j();
                    deleteByReceiptIdStatement.c(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Argument order differs from the callable's: needsSync comes last here but is passed before
     * receiptId to SetNeedsSyncCallable.
     */
    public Object setNeedsSync(final String receiptId,
                         final StateUpdateContinuation continuation, final boolean needsSync) {
        return c0.e_2.g(database, new SetNeedsSyncCallable(this, needsSync, receiptId), continuation);
    }
}
