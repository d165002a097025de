/*
 * Holds the schedule section of the config as kotlinx-serializable data classes, where every field
 * has a default so a missing or partial section still decodes. Properties groups tab bar, channel
 * and program row settings, several of them template strings such as {{item.title}} or dotted item
 * paths rather than plain text.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Schedule(
    val enabled:    Boolean = false,
    val key:        String = "",
    val properties: Properties = Properties(),
) {
    @Serializable
    data class Properties(
        val tabBarDays:                Int = 7,
        val tabBarDateFormat:          String = "E d",
        val tabBarDateFormatLiquid:    String = "",
        val channelCornerRadius:       Int = 3,
        val channelTitle:              String = "{{item.title}}",
        val channelImage:              String = "item.images.thumbnail.landscape",
        val channelsRepeat:            Boolean = true,
        val scheduleTimeFormat:        String = "hh:mm aa",
        val scheduleTimeFormatLiquid:  String = "",
        val scheduleTitle:             String = "{{item.title}}",
        val scheduleSubTitle:          String = "{{item.video.parentalRatings[0].advisoryCodes | join: ' + '}}",
        val scheduleDescription:       String = "{{item.description}}",
    )

    companion object {
        /**
         * A compile-time constant, so it can be used in annotations and when branches.
         */
        const val KEY_PROGRAM_LIST = "programList"
    }
}
