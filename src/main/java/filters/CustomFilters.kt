package filters

import liqp.filters.Filter

/**
 * The Liquid filter `duration`: a number of seconds as a clock time, "1:05:09" or "5:09".
 */
class DurationFilter : Filter("duration") {
    override fun apply(value: Any?, vararg params: Any?): Any? {
        val seconds = value?.toString()?.toDoubleOrNull()?.toLong() ?: return value
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds % 60) else "%d:%02d".format(minutes, seconds % 60)
    }
}

/**
 * The Liquid filter `minutes`: a number of seconds in whole minutes, rounded up.
 */
class MinutesFilter : Filter("minutes") {
    override fun apply(value: Any?, vararg params: Any?): Any? {
        val seconds = value?.toString()?.toDoubleOrNull()?.toLong() ?: return value
        return (seconds + 59) / 60
    }
}
