/*
 * Request that creates a car-wash order, giving BaseRequest a new random UUID string and the
 * CarWash/CreateCarWashOrder token.
 */
package com.talberel.pangoandroid.network.requests

import java.util.UUID

class CreateCarWashOrderRequest(
    payload: CreateCarWashOrderRequestPayload
) : BaseRequest<CreateCarWashOrderRequestPayload>(UUID.randomUUID().toString(), ACTION_TOKEN, payload){

    companion object {
        const val ACTION_TOKEN = "CarWash/CreateCarWashOrder"
    }
}
