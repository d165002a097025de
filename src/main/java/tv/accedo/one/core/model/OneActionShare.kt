/*
 * Defines a share action that holds an optional link and link alias, serializable with
 * kotlinx.serialization and parcelable on Android. The outer action writes only its Parameters.
 * Its CREATOR rebuilds them through Parameters.CREATOR, so both sides rely on one field layout.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SHARE")
data class OneActionShare(val parameters: Parameters = Parameters()) : OneAction() {

    @Serializable
    data class Parameters(
        val link: String? = null,
        val linkAlias: String? = null
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * Write order is the parcel layout, link then linkAlias, and createFromParcel reads them
         * back in that order. Swapping either side would silently exchange the two values.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(link)
            out.writeString(linkAlias)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Parameters> = object : Parcelable.Creator<Parameters> {
                // Nulls survive the round trip because writeString accepts null and readString
                // returns it. For example, Parameters(null, "x") is rebuilt as Parameters(null,
                // "x").
                override fun createFromParcel(parcel: Parcel) = Parameters(
                    parcel.readString(),
                    parcel.readString(),
                )
                override fun newArray(size: Int): Array<Parameters?> = arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        parameters.writeToParcel(out, flags)
    }

    companion object {
        /**
         * Either argument may be null, and the factory passes both through unchanged.
         */
        fun instance(link: String?, linkAlias: String?) = OneActionShare(Parameters(link, linkAlias))

        @JvmField
        val CREATOR: Parcelable.Creator<OneActionShare> = object : Parcelable.Creator<OneActionShare> {
            override fun createFromParcel(parcel: Parcel) = OneActionShare(
                Parameters.CREATOR.createFromParcel(parcel)
            )
            override fun newArray(size: Int): Array<OneActionShare?> = arrayOfNulls(size)
        }
    }
}
