/*
 * Represents an action that navigates to an in-app view. It can be decoded from JSON, where the
 * view name sits under "view", and passed between Android components as a Parcelable. In a Parcel
 * the whole action is that single string: the outer writeToParcel delegates to Parameters, and the
 * outer Creator rebuilds through Parameters.CREATOR.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses this serial name as the type tag when a OneAction is handled
 * polymorphically.
 */
@SerialName("NAVIGATE_TO_INTERNAL_VIEW")
@Serializable
data class OneActionNavigateInternal(
    val parameters: Parameters
) : OneAction(), OneActionNavigate {

    @Serializable
    data class Parameters(
        @SerialName("view")
        val destination: String
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(destination)
        }

        class Creator : Parcelable.Creator<Parameters> {
            /**
             * The !! throws if the string at this position is null, for example in a parcel not
             * written by writeToParcel above.
             */
            override fun createFromParcel(parcel: Parcel): Parameters =
                Parameters(parcel.readString()!!)

            override fun newArray(size: Int): Array<Parameters?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Parameters> = Creator()
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The outer object writes nothing of its own, so the parcel holds exactly what
        // Parameters.CREATOR reads back in createFromParcel below.
        parameters.writeToParcel(out, flags)
    }

    /**
     * These are known view names, but destination is a plain String, so values outside this list
     * are still accepted.
     */
    object Destination {
        const val LOGIN = "LOGIN"
        const val UI_TEST = "UI_TEST"
        const val SECOND_SCREEN_LOGIN = "SECOND_SCREEN_LOGIN"
        const val REGISTER = "REGISTER"
        const val FORGOT_PASSWORD = "FORGOT_PASSWORD"
        const val TERMS_AND_CONDITIONS = "TERMS_AND_CONDITIONS"
        const val SEARCH = "SEARCH"
        const val PROGRAM_LIST = "PROGRAM_LIST"
        const val IAP = "IAP"
        const val MORE = "MORE"
        const val WATCH_HISTORY = "WATCH_HISTORY"
        const val FAVORITES = "FAVORITES"
        const val DOWNLOADS = "DOWNLOADS"
    }

    class Creator : Parcelable.Creator<OneActionNavigateInternal> {

        override fun createFromParcel(parcel: Parcel): OneActionNavigateInternal =
            OneActionNavigateInternal(Parameters.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int): Array<OneActionNavigateInternal?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OneActionNavigateInternal> = Creator()

        /**
         * For example, instance(Destination.SEARCH) yields parameters.destination == "SEARCH".
         */
        fun instance(destination: String): OneActionNavigateInternal = OneActionNavigateInternal(Parameters(destination))
    }
}
