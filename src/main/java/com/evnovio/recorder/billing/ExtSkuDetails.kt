/*
 * Holds a product's display text plus its ProductDetails, which may be null.
 */
package com.evnovio.recorder.billing

import com.android.billingclient.api.ProductDetails

class ExtSkuDetails(
    val id: String,
    val price: String,
    val title: String,
    val description: String,
    val original: ProductDetails?
)
