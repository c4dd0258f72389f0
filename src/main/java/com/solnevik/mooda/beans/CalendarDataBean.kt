/*
 * Calendar data with vacations as a string-to-string map and festivals as nested groups of VPY
 * lists keyed by string.
 */
package com.solnevik.mooda.beans

import com.google.gson.annotations.SerializedName

data class CalendarDataBean(
    @SerializedName("VacationsData")
    var vacationsData: VacationsData?,
    @SerializedName("FestivalData")
    var festivalData: FestivalData?,
) {

    data class VacationsData(
        var data: Map<String, String>? = null,
    )

    data class FestivalData(
        var data: Data?
    ) {
        /**
         * These properties have no SerializedName, so their names R, S, L and W are also the JSON
         * keys.
         */
        data class Data(
            var R: String?,
            var S: Map<String, List<VPY>>,
            var L: Map<String, List<VPY>>,
            var W: Map<String, List<VPY>>
        )
    }

    data class VPY(
        var V: String?,
        var P: String?,
        var Y: String?,
        var L: String?,
    )
}
