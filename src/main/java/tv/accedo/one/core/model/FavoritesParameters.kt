/*
 * Carries an item id and type as a serializable, Parcelable value, writing both strings to a
 * Parcel and reading them back in the same order through its nested Creator.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class FavoritesParameters(
    val itemId: String,
    val itemType: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.apply {
            writeString(itemId)
            writeString(itemType)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoritesParameters> = Creator()
    }

    class Creator : Parcelable.Creator<FavoritesParameters> {
        /**
         * Arguments are evaluated left to right, so the first string read becomes itemId; a null
         * string fails the `!!` check and throws.
         */
        override fun createFromParcel(parcel: Parcel): FavoritesParameters = FavoritesParameters(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<FavoritesParameters?> = arrayOfNulls(size)
    }
}
