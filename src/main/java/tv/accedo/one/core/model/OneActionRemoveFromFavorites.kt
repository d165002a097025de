/*
 * Defines the remove-from-favorites action, which kotlinx.serialization encodes under
 * "REMOVE_FROM_FAVORITES" and which can also travel through an Android Parcel. All its state is
 * one FavoritesParameters value, whose own writeToParcel and CREATOR fix the parcel layout. This
 * class adds nothing before or after that value.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("REMOVE_FROM_FAVORITES")
data class OneActionRemoveFromFavorites(
    val parameters: FavoritesParameters,
) : OneAction() {
    companion object {
        fun instance(
            itemId: String,
            itemType: String,
        ): OneActionRemoveFromFavorites {
            return OneActionRemoveFromFavorites(
                parameters =
                    FavoritesParameters(
                        itemId = itemId,
                        itemType = itemType,
                    ),
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<OneActionRemoveFromFavorites> {
            // Delegates entirely to FavoritesParameters, which matches writeToParcel below, since
            // that method writes no fields of its own.
            override fun createFromParcel(parcel: Parcel) = OneActionRemoveFromFavorites(
                FavoritesParameters.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<OneActionRemoveFromFavorites?>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        parameters.writeToParcel(dest, flags)
    }
}
