/*
 * Builds the request that asks for car-wash orders, giving BaseRequest a new random UUID string,
 * the CarWash/CarWashOrders token and the payload.
 */
package com.talberel.pangoandroid.network.requests

import androidx.annotation.Keep
import java.util.UUID

@Keep
class CarWashRequest(payload: CarWashRequest.Payload) : BaseRequest<CarWashRequest.Payload>(UUID.randomUUID().toString(), ACTION_TOKEN,
    payload
) {

    /**
     * Wraps a bare BasePayload in Payload, so callers need not build one themselves.
     */
    constructor (
        basePayload: BasePayload
    ) : this(
        Payload(
            basePayload
        )
    )

    companion object {
        const val ACTION_TOKEN = "CarWash/CarWashOrders"
    }

    @Keep
    class Payload(basePayload: BasePayload) : BasePayload(basePayload)
}
