/*
 * Base payload extended with the service, formatted car number, car type code and car to wash.
 */
package com.talberel.pangoandroid.network.requests

class CreateCarWashOrderRequestPayload(
    basePayload: BasePayload,
    private val serviceId: Int,
    private val carNumberFormatted: String,
    private val carTypeShtifomat: Int,
    private val carToWash: String
) : BasePayload(basePayload)
