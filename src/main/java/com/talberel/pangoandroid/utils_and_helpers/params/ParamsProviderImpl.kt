package com.talberel.pangoandroid.utils_and_helpers.params

import com.talberel.pangoandroid.di.modules.AppScopedCoroutine
import com.talberel.pangoandroid.repos.pango_params.ParamsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

/** Keeps the provider's params up to date with each set the repository gives, in the app's scope. */
@Singleton
class ParamsProviderImpl @Inject constructor(
    @AppScopedCoroutine appScope: CoroutineScope,
    paramsRepository: ParamsRepository
) : ParamsProvider() {

    init {
        appScope.launch {
            paramsRepository.params.collect { setParamsResponse(it) }
        }
    }
}
