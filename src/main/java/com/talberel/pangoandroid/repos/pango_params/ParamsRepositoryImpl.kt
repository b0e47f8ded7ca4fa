package com.talberel.pangoandroid.repos.pango_params

import com.talberel.pangoandroid.di.modules.AppScopedCoroutine
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.network.responses.GetParamsResponse
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** Reads the params once the app starts and gives the latest set to each collector. */
@Singleton
class ParamsRepositoryImpl @Inject constructor(
    private val remoteDataSource: ParamsRemoteDataSourceImpl,
    @AppScopedCoroutine coroutineScope: CoroutineScope,
    private val languageManager: LanguageManager,
    private val logger: PLogger
) : ParamsRepository {

    private val latest = MutableSharedFlow<GetParamsResponse>(replay = 1)
    override val params: Flow<GetParamsResponse> get() = latest

    init {
        coroutineScope.launch {
            try {
                remoteDataSource.fetchParams()?.let { latest.emit(it) }
            } catch (e: Exception) {
                PLogger.error(TAG, "fetchParams: " + e.message, e, null, PLogger.LogService.CRASHLYTICS)
            }
        }
    }

    companion object {
        private const val TAG = "ParamsRepositoryImpl"
    }
}
