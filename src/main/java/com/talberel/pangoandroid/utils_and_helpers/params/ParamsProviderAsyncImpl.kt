package com.talberel.pangoandroid.utils_and_helpers.params

import com.talberel.pangoandroid.ParsingUtils
import com.talberel.pangoandroid.repos.pango_params.ParamsRepository
import kotlinx.coroutines.flow.first
import javax.inject.Inject

/** Reads each param from the latest set the repository gives, waiting for the first one to come. */
class ParamsProviderAsyncImpl @Inject constructor(
    private val paramsRepository: ParamsRepository
) : ParamsProviderAsync {

    override suspend fun getParam(requestedParam: String): String? =
        paramsRepository.params.first().params?.get(requestedParam)

    override suspend fun getBooleanParam(requestedParam: String, defaultValue: Boolean): Boolean =
        ParsingUtils.parseBooleanOr(getParam(requestedParam), defaultValue)

    override suspend fun getIntParam(requestedParam: String, defaultValue: Int): Int =
        ParsingUtils.parseIntOr(getParam(requestedParam), defaultValue)

    override suspend fun getLongParam(requestedParam: String, defaultValue: Long): Long =
        ParsingUtils.parseLongOr(getParam(requestedParam), defaultValue)

    override suspend fun getDoubleParam(requestedParam: String, defaultValue: Double): Double =
        ParsingUtils.parseDoubleOr(getParam(requestedParam), defaultValue)

    override suspend fun getFloatParam(requestedParam: String, defaultValue: Float): Float =
        ParsingUtils.parseFloatOr(getParam(requestedParam), defaultValue)
}
