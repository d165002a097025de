package ads

import tv.accedo.one.core.plugins.interfaces.VideoAds

/**
 * Video ads that move a seek target to the ad break it would skip.
 */
interface AdSnapper : VideoAds {
    /**
     * The position in seconds that a seek to [seconds] should go to instead.
     */
    fun snap(seconds: Int): Int
}
