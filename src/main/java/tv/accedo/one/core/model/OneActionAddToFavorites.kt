/*
 * Describes an add-to-favorites action: kotlinx.serialization reads and writes it under the
 * "ADD_TO_FAVORITES" name, and Android parcelling hands off entirely to the wrapped
 * FavoritesParameters. The action adds no fields of its own to a parcel, so writing and reading
 * are just the parameters' own parcel format.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Class for add to favorites action descriptor
 */
@Serializable
@SerialName("ADD_TO_FAVORITES")
data class OneActionAddToFavorites(
    val parameters: FavoritesParameters
) : OneAction() {

    companion object {
        /**
         * Builds the action straight from an item id and type, wrapping them in
         * FavoritesParameters.
         */
        fun instance(itemId: String, itemType: String): OneActionAddToFavorites {
            return OneActionAddToFavorites(
                FavoritesParameters(itemId, itemType)
            )
        }

        @JvmField val CREATOR: Parcelable.Creator<OneActionAddToFavorites> = object :
                Parcelable.Creator<OneActionAddToFavorites> {
            // Reads from the current parcel position with no leading action data, matching
            // writeToParcel, which writes only the parameters.
            override fun createFromParcel(parcel: Parcel): OneActionAddToFavorites {
                return OneActionAddToFavorites(
                    FavoritesParameters.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<OneActionAddToFavorites?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        parameters.writeToParcel(out, flags)
    }
}
