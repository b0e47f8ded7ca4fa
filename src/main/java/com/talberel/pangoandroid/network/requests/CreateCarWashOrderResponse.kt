/*
 * Response to creating a car-wash order, read by Gson into a nullable payload. The payload holds
 * order details, promotion text, service name, a title, text and a numeric code, each read through
 * its own getter.
 */
package com.talberel.pangoandroid.network.requests

import com.google.gson.annotations.SerializedName
import com.talberel.pangoandroid.network.responses.BaseResponse

data class CreateCarWashOrderResponse(val payload: Payload?) : BaseResponse() {
    data class Payload(
        @SerializedName("orderInformation") private var orderInformation: OrderInformation?,
        @SerializedName("promotionText") private var promotionText: String?,
        @SerializedName("serviceName") private var serviceName: String?,
        @SerializedName("title") private var title: String,
        @SerializedName("text") private var text: String,
        @SerializedName("code") private var code: Int,
        ) {
        fun getCode(): Int {
            return code
        }

        fun getTitle(): String {
            return title
        }

        fun getText(): String {
            return text
        }

        /**
         * Order information, promotion text and service name may be null, while title, text and
         * code are declared non-null.
         */
        fun getOrderInformation(): OrderInformation? {
            return orderInformation
        }

        fun getPromotionText(): String? {
            return promotionText
        }

        fun getServiceName(): String? {
            return serviceName
        }
    }
}
