/*
 * Defines a search action that carries one query string and can be encoded both with
 * kotlinx.serialization and with Android Parcel. The outer action parcels itself by delegating
 * wholly to its Params. As a result, both CREATORs read the same single string from the parcel.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "SEARCH" is the type name stored with this subclass in serialized actions and matched exactly
 * when decoding.
 */
@Serializable
@SerialName("SEARCH")
data class OneActionSearch(val params: Params = Params()) : OneAction() {

    @Serializable
    data class Params(val query: String = "") : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(query)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Params> = object : Parcelable.Creator<Params> {
                // The non-null assertion holds for parcels written here, since writeToParcel
                // writes the non-nullable query. For example, a query of "" comes back as "".
                override fun createFromParcel(parcel: Parcel) = Params(
                    parcel.readString()!!
                )

                override fun newArray(size: Int): Array<Params?> = arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nothing beyond Params is written, so the outer CREATOR must read exactly what
        // Params.CREATOR reads, in the same order.
        params.writeToParcel(out, flags)
    }

    companion object {
        fun instance(query: String) = OneActionSearch(Params(query))

        @JvmField
        val CREATOR: Parcelable.Creator<OneActionSearch> = object : Parcelable.Creator<OneActionSearch> {
            override fun createFromParcel(parcel: Parcel) = OneActionSearch(
                Params.CREATOR.createFromParcel(parcel)
            )
            override fun newArray(size: Int): Array<OneActionSearch?> = arrayOfNulls(size)
        }
    }

}
