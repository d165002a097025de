/*
 * Describes a navigate-to-page action that can be decoded from JSON, where it is tagged
 * "NAVIGATE_TO_PAGE" under the "kind" discriminator, and passed between Android components as a
 * Parcelable. When parcelled, the outer action writes its Parameters first, then a 0/1 flag, then
 * its NavigationContext if one is present. The context in turn writes two nullable strings, a flag
 * and the nested search params. Each CREATOR must read in exactly that order, since a Parcel
 * carries no field names. The companion's instance helper builds the action from loose arguments.
 */
package tv.accedo.one.core.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("NAVIGATE_TO_PAGE")
@JsonClassDiscriminator("kind")
data class OneActionNavigatePage(
    val parameters: Parameters,
    @SerialName("context")
    val navigationContext: NavigationContext? = null,
) : OneAction(), OneActionNavigate {

    /**
     * Both fields default to empty strings, so JSON that lacks either key still decodes into a
     * usable value.
     */
    @Serializable
    data class Parameters(
        val pageId: String = "",
        val pageAlias: String = "",
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The strings are written in declaration order; createFromParcel reads them back with !!,
         * which holds because neither field can be null.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(pageId)
                writeString(pageAlias)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Parameters> = object : Parcelable.Creator<Parameters> {
                override fun createFromParcel(parcel: Parcel): Parameters {
                    return Parameters(
                        pageId = parcel.readString()!!,
                        pageAlias = parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<Parameters?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * All three fields default to null, so any subset may be absent from the JSON.
     */
    @Serializable
    data class NavigationContext(
        val objectId: String? = null,
        val objectType: String? = null,
        val objectSearchParams: ItemSearchParams? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(objectId)
                writeString(objectType)
                // A 0/1 flag comes before the nested params so the reader knows whether to call
                // ItemSearchParams.CREATOR; writing nothing for null would shift every later read.
                if (objectSearchParams == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    objectSearchParams.writeToParcel(out, flags)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NavigationContext> =
                object : Parcelable.Creator<NavigationContext> {
                    override fun createFromParcel(parcel: Parcel): NavigationContext {
                        // Reads objectId, objectType, then the flag, matching writeToParcel; a
                        // flag of 0 yields null search params.
                        return NavigationContext(
                            objectId = parcel.readString(),
                            objectType = parcel.readString(),
                            objectSearchParams = if (parcel.readInt() == 0) null else ItemSearchParams.CREATOR.createFromParcel(parcel),
                        )
                    }

                    override fun newArray(size: Int): Array<NavigationContext?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parameters take up the first two strings, so the creator can hand the same parcel to
     * Parameters.CREATOR before it reads the context flag.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            parameters.writeToParcel(out, flags)
            if (navigationContext == null) {
                writeInt(0)
            } else {
                writeInt(1)
                navigationContext.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OneActionNavigatePage> =
            object : Parcelable.Creator<OneActionNavigatePage> {
                override fun createFromParcel(parcel: Parcel): OneActionNavigatePage {
                    // Mirrors writeToParcel: the two page strings, then the flag, then the context
                    // only when the flag is nonzero.
                    return OneActionNavigatePage(
                        parameters = Parameters.CREATOR.createFromParcel(parcel),
                        navigationContext = if (parcel.readInt() == 0) null else NavigationContext.CREATOR.createFromParcel(
                            parcel
                        ),
                    )
                }

                override fun newArray(size: Int): Array<OneActionNavigatePage?> {
                    return arrayOfNulls(size)
                }
            }

        // A navigation context is only attached when both object id and object type are given.
        fun instance(
            pageId: String = "",
            pageAlias: String = "",
            objectId: String? = null,
            objectType: String? = null,
            params: ItemSearchParams? = null
        ) =
            with(OneActionNavigatePage.Parameters(pageId, pageAlias)) {
                // For example, instance(pageId = "p", objectId = "x", params = p) gives a null
                // context because objectType is null, so the supplied params are dropped as well.
                OneActionNavigatePage(
                    parameters = this,
                    navigationContext = if (objectId == null || objectType == null) null
                    else NavigationContext(objectId, objectType, params)
                )
            }
    }
}
