/*
 * Describes an email action, serialized under the name "email", whose recipient, subject and
 * message live in the nested Params. Parcelling passes through the action to Params, which writes
 * and reads the three strings in one fixed order. The action writes no data of its own, so its
 * CREATOR just reads a Params.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Class for email action descriptor
 */
@Serializable
@SerialName("email")
data class OneActionEmail(
    val params: Params,
) : OneAction() {

    companion object {
        /**
         * All three strings are required here, unlike the Params constructor, which defaults
         * subject and message.
         */
        fun instance(recipient: String, subject: String, message: String): OneActionEmail {
            return OneActionEmail(Params(recipient, subject, message))
        }

        @JvmField
        val CREATOR: Parcelable.Creator<OneActionEmail> = object :
            Parcelable.Creator<OneActionEmail> {
            // Works only because writeToParcel puts nothing before the Params strings.
            override fun createFromParcel(parcel: Parcel): OneActionEmail {
                return OneActionEmail(Params.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<OneActionEmail?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        params.writeToParcel(out, flags)
    }

    /**
     * When deserializing, a missing subject or message becomes an empty string, while recipient
     * must be present.
     */
    @Serializable
    data class Params(
        val recipient: String,
        val subject: String = "",
        val message: String = ""
    ) : Parcelable {

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Params> = object :
                Parcelable.Creator<Params> {
                override fun createFromParcel(parcel: Parcel): Params {
                    // The order recipient, subject, message must match writeToParcel. If a string
                    // reads back as null, the !! throws NullPointerException instead of building
                    // Params.
                    return Params(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Params?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Changing the order of these writes without changing createFromParcel would swap
            // fields when reading.
            out.apply {
                writeString(recipient)
                writeString(subject)
                writeString(message)
            }
        }
    }
}
