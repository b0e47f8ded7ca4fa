/*
 * Active transit operation; isCurrentlyRiding needs action Ride plus a non-null transit type,
 * while time is ignored.
 */
package com.talberel.pangoandroid.network.responses

import java.util.Date

data class PtActiveOperation(val transitAction: TransitAction? = null,
                             val transitType: TransitType? = null,
                             val time: Date? = null) {
  val isCurrentlyRiding get() = transitAction is TransitAction.Ride && transitType != null
}
