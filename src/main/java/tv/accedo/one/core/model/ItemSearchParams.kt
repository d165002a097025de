/*
 * Carries season and episode numbers, defaulting to zero, as a serializable, Parcelable value that
 * its nested Creator rebuilds from a Parcel.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ItemSearchParams(
    val season: Int = 0,
    val episode: Int = 0,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.apply {
            writeInt(season)
            writeInt(episode)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemSearchParams> = Creator()
    }

    class Creator : Parcelable.Creator<ItemSearchParams> {
        /**
         * Reads the two ints in the order writeToParcel wrote them, season then episode;
         * reordering either side would swap the values.
         */
        override fun createFromParcel(parcel: Parcel): ItemSearchParams = ItemSearchParams(parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<ItemSearchParams?> = arrayOfNulls(size)
    }
}
