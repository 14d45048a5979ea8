package com.app.tgtg.model.remote

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.app.tgtg.model.remote.item.PickupInterval
import com.app.tgtg.model.remote.item.Picture
import com.app.tgtg.model.remote.item.StoreLocation
import com.app.tgtg.model.remote.item.response.ItemsSalesTax
import com.app.tgtg.model.remote.item.response.PackagingOptions
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.model.remote.payment.Price
import com.app.tgtg.model.remote.user.requests.UserAddress
import kotlinx.serialization.Serializable

/**
 * An order as the server sends it, and a row of the local `orders` table (order.dao.OrderDao),
 * keyed on the order id in the column `receiptId`. [needsSync] is local only: it marks an order
 * redeemed offline that still has to be sent.
 */
@Serializable
@Entity(tableName = "orders")
data class Order(
    val cancelUntil: String? = null,
    val confirmationEmail: String? = null,
    val foodHandlingInstruction: String? = null,
    val buffetHandlingInstruction: String? = null,
    val canUserSupplyPackaging: Boolean = false,
    val packagingOption: PackagingOptions = PackagingOptions.UNKNOWN,
    var isRated: Boolean = false,
    val canBeRated: Boolean = false,
    val itemCollectionInfo: String? = null,
    val itemId: String? = null,
    val itemName: String? = null,
    val storeTimeZone: String? = null,
    val salesTaxes: ArrayList<ItemsSalesTax>? = null,
    val quantity: Int? = null,
    var overallRating: Int? = null,
    @PrimaryKey @ColumnInfo(name = "receiptId") val orderId: String,
    var state: OrderState,
    val storeBranch: String? = null,
    val storeId: String? = null,
    val storeName: String? = null,
    val timeOfPurchase: String? = null,
    var wouldBuyAgain: Boolean? = null,
    val isBuffet: Boolean = false,
    val canShowBestBeforeExplainer: Boolean = false,
    val showSalesTaxes: Boolean = false,
    val orderType: String? = null,
    var needsSync: Boolean? = false,
    var hasCollectionTimeChanged: Boolean = false,
    var hasCollectionStateChanged: Boolean = false,
    @Embedded(prefix = "cover_") val itemCoverImage: Picture? = null,
    @Embedded(prefix = "logo_") val itemLogo: Picture? = null,
    @Embedded(prefix = "pickup_") val pickupInterval: PickupInterval? = null,
    @Embedded val pickupLocation: StoreLocation? = null,
    @Embedded val price: Price? = null,
    @Embedded(prefix = "excl_tax_") val priceExcludingTaxes: Price? = null,
    @Embedded(prefix = "incl_tax_") val priceIncludingTaxes: Price? = null,
    @Embedded(prefix = "total_tax_") val totalAppliedTaxes: Price? = null,
    @Embedded(prefix = "redeem_") val redeemInterval: PickupInterval? = null,
    @Embedded(prefix = "store_logo_") val storeLogo: Picture? = null,
    @Embedded(prefix = "user_address_") val userAddress: UserAddress? = null
) : java.io.Serializable {

    /** The store's name, followed by its branch when it has one. */
    val storeNameAndBranch: String?
        get() = if (storeBranch.isNullOrBlank()) storeName else "$storeName - $storeBranch"
}
