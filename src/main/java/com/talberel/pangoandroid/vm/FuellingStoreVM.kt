package com.talberel.pangoandroid.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talberel.pangoandroid.entities.CouponStoreFuelling
import com.talberel.pangoandroid.repos.fueling.FuelingRepository
import com.talberel.pangoandroid.utils_and_helpers.logers.PLogger
import com.talberel.pangoandroid.utils_and_helpers.strings.StringsProvider
import kotlinx.coroutines.launch
import javax.inject.Inject

/** The fuelling store: its banner's texts and its coupons, as the fuelling service gives them. */
class FuellingStoreVM @Inject constructor(
    application: Application,
    private val stringsProvider: StringsProvider,
    private val fuelingRepository: FuelingRepository
) : AndroidViewModel(application) {

    private val title = MutableLiveData<String>()
    private val subtitle = MutableLiveData<String>()
    private val coupons = MutableLiveData<List<CouponStoreFuelling>>()
    private val loading = MutableLiveData<Boolean>()
    private val failure = MutableLiveData<String?>()

    val storeTitle: LiveData<String> get() = title
    val storeSubtitle: LiveData<String> get() = subtitle
    val storeCoupons: LiveData<List<CouponStoreFuelling>> get() = coupons
    val loadingState: LiveData<Boolean> get() = loading

    /** The service's answer when the store could not be had (null while there is none). */
    val failureEvent: LiveData<String?> get() = failure

    fun getString(key: String): String = stringsProvider.getServerString(key)

    /** Asks the service for the store; the store's default banner texts stand where it gives none. */
    fun loadStore() {
        loading.value = true
        failure.value = null
        viewModelScope.launch {
            try {
                val response = fuelingRepository.getStore()
                val payload = response.payload
                if (response.isSuccess && payload != null) {
                    title.value = payload.title ?: getString("FuelingStoreBanner_Title")
                    subtitle.value = payload.subtitle ?: getString("FuelingStoreBanner_Text")
                    coupons.value = payload.coupons.orEmpty()
                } else {
                    failure.value = payload?.errorDescription ?: getString("FuelingStore_Error")
                }
            } catch (e: Exception) {
                PLogger.log(TAG, "store: " + e.message)
                failure.value = getString("FuelingStore_Error")
            }
            loading.value = false
        }
    }

    /** The store's coupon of that sale id, null when the store has none (or is not loaded yet). */
    fun couponOf(salesId: String?): CouponStoreFuelling? =
        coupons.value?.firstOrNull { salesId != null && it.salesId?.toString() == salesId }

    private companion object {
        const val TAG = "FuellingStoreVM"
    }
}
