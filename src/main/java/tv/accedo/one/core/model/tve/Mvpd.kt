/*
 * Holds one provider's id, name, logo URL and promoted flag, decoded by kotlinx serialization with
 * empty or false defaults for missing fields. It also crosses Android parcels through hand-written
 * write and read steps in a fixed order.
 */
package tv.accedo.one.core.model.tve

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Mvpd(
    val id: String = "",
    val name: String = "",
    val logoUrl: String = "",
    val promoted: Boolean = false
) : Parcelable {

    /**
     * Writes id, name, logoUrl and then promoted, and createFromParcel must read them back in this
     * same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(logoUrl)
        // A Boolean is stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (promoted) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Mvpd> {
        /**
         * The non-null asserts throw if a string slot in the parcel holds null.
         */
        override fun createFromParcel(parcel: Parcel): Mvpd {
            return Mvpd(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Mvpd?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val BINDING_MVPD_ID = "{{tve.mvpd.id}}"
        const val BINDING_MVPD_LOGO_URL = "{{tve.mvpd.logoUrl}}"
        const val BINDING_MVPD_NAME = "{{tve.mvpd.name}}"
        @JvmField
        val CREATOR: Parcelable.Creator<Mvpd> = Creator()
    }
}
