/*
 * Defines the play action, which kotlinx.serialization encodes under the "PLAY" type name and
 * which can also travel through an Android Parcel. All its state is one Parameters value. The
 * outer writeToParcel and CREATOR only delegate to Parameters, so both rely on one field order:
 * itemId, then itemType, then the ItemSearchParams block.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("PLAY")
data class OneActionPlay(
    val parameters: Parameters,
) : OneAction() {
    companion object {
        /**
         * Builds a play action for a given item, using a default-constructed ItemSearchParams when
         * the caller passes none.
         */
        fun instance(
            videoId: String,
            itemType: String,
            itemSearchParams: ItemSearchParams = ItemSearchParams(),
        ): OneActionPlay {
            return OneActionPlay(
                parameters =
                    Parameters(
                        itemId = videoId,
                        itemType = itemType,
                        itemSearchParams = itemSearchParams,
                    ),
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<OneActionPlay> {
            // Reads no header of its own, because writeToParcel below writes only the parameters.
            override fun createFromParcel(parcel: Parcel) = OneActionPlay(
                Parameters.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<OneActionPlay?>(size)
        }
    }

    @Serializable
    data class Parameters(
        val itemId: String = "{{item.id}}",
        val itemType: String = "{{item.type | downcase}}",
        val itemSearchParams: ItemSearchParams = ItemSearchParams(),
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Parameters> {
                override fun createFromParcel(parcel: Parcel): Parameters {
                    // Must read in exactly the order writeToParcel writes, and the !! throws if a
                    // stored string comes back null.
                    return Parameters(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        ItemSearchParams.CREATOR.createFromParcel(parcel),
                    )
                }

                override fun newArray(size: Int): Array<Parameters?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            dest.writeString(itemId)
            dest.writeString(itemType)
            itemSearchParams.writeToParcel(dest, flags)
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
