/*
 * Captures the generic ArrayList<PtWelcomeData> type so Gson can deserialize such lists.
 */
package com.talberel.pangoandroid.vm

import com.google.gson.reflect.TypeToken
import com.talberel.pangoandroid.entities.PtWelcomeData
import java.util.ArrayList

internal class WelcomeListType : TypeToken<ArrayList<PtWelcomeData>>()
