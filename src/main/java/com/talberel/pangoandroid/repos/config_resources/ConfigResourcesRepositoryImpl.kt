package com.talberel.pangoandroid.repos.config_resources

import android.app.Application
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.talberel.pangoandroid.di.modules.AppScopedCoroutine
import com.talberel.pangoandroid.managers.LanguageManager
import com.talberel.pangoandroid.managers.SharedPrefManager
import com.talberel.pangoandroid.network.responses.GetStringsResponse
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.utils_and_helpers.params.ParamsProviderAsync
import com.talberel.pangoandroid.utils_and_helpers.utils.Utils
import java.util.concurrent.CompletableFuture
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.future

/**
 * The display strings of the app's language: those kept on the device answer at once, then the
 * server's, once they come, replace them and are kept for the next start. When the server can't
 * be reached the kept ones stay.
 */
@Singleton
class ConfigResourcesRepositoryImpl @Inject constructor(
    private val remoteDataSource: ConfigResourcesRemoteDataSource,
    private val diskDataSource: ConfigResourcesDiskDataSource,
    private val remoteConfig: FirebaseRemoteConfig,
    private val languageManager: LanguageManager,
    @AppScopedCoroutine private val coroutineScope: CoroutineScope,
    private val utils: Utils,
    private val sharedPrefManager: SharedPrefManager,
    private val paramsProviderAsync: ParamsProviderAsync,
    private val application: Application,
    private val logger: PLogger
) : ConfigResourcesRepository {

    @Volatile
    private var strings: GetStringsResponse? = diskDataSource.getStrings(languageManager.languageCode)

    init {
        loadStrings()
    }

    override fun getStrings(): GetStringsResponse? = strings

    override fun getHardCodedStringsJson(): String? = diskDataSource.getHardCodedStringsJson()

    /**
     * Reads the language's strings from the server and keeps them while it is the app's; on failure
     * those kept on the device for it answer, if any.
     */
    override fun loadStrings(): CompletableFuture<Unit> = coroutineScope.future {
        val langId = languageManager.languageCode
        val read = try {
            remoteDataSource.fetchStrings(langId).takeIf { it.strings != null }
                ?.also { diskDataSource.saveStrings(langId, it) }
        } catch (e: Exception) {
            PLogger.error(TAG, "loadStrings: " + e.message, e, null, PLogger.LogService.CRASHLYTICS)
            diskDataSource.getStrings(langId)
        }
        // a read for a language the app has left since doesn't replace the held strings
        if (read != null && langId == languageManager.languageCode) strings = read
    }

    companion object {
        private const val TAG = "ConfigResourcesRepo"
    }
}
