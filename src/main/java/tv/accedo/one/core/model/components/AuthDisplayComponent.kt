/*
 * Describes one authentication form element, such as a text block, image or input field, that can
 * be decoded with kotlinx.serialization and passed between Android components through a Parcel.
 * The nested Value holds key/value pairs and Validation holds rule data, and each parcels itself
 * the same way as the outer class. writeToParcel writes fields in a fixed sequence, and
 * Creator.createFromParcel must read them back in exactly that sequence. Reads use !!, so a parcel
 * holding a null string throws NullPointerException instead of building an object.
 */
package tv.accedo.one.core.model.components

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import app.config.AnySerializer

@Serializable
data class AuthDisplayComponent(
    val type: String = TYPE_UNKNOWN,
    val variant: String = VARIANT_TEXT,
    val key: String = "",
    val label: String = "",
    val placeholder: String = "",
    @Serializable(with = AnySerializer::class)
    val defaultValue: Any = "",
    val required: Boolean = false,
    val description: String = "",
    val values: List<Value> = emptyList(),
    val validations: List<Validation> = emptyList()
) : Parcelable {
    @Serializable
    data class Value(
        val key: String,
        val value: String
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            out.writeString(key)
            out.writeString(value)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Value> = Creator()
        }

        class Creator : Parcelable.Creator<Value> {
            override fun createFromParcel(parcel: Parcel): Value =
                Value(
                    key = parcel.readString()!!,
                    value = parcel.readString()!!
                )

            override fun newArray(size: Int): Array<Value?> = arrayOfNulls(size)
        }
    }

    @Serializable
    data class Validation(
        val message: String = "",
        val regexp: String = "",
        val match: String = "",
        val remote: Boolean = false
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(
            out: Parcel,
            flags: Int
        ) {
            out.writeString(message)
            out.writeString(regexp)
            out.writeString(match)
            // Booleans travel as an int, 1 or 0, and the reader treats any nonzero int as true.
            out.writeInt(if (remote) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Validation> = Creator()
        }

        class Creator : Parcelable.Creator<Validation> {
            override fun createFromParcel(parcel: Parcel): Validation =
                Validation(
                    message = parcel.readString()!!,
                    regexp = parcel.readString()!!,
                    match = parcel.readString()!!,
                    remote = parcel.readInt() != 0
                )

            override fun newArray(size: Int): Array<Validation?> = arrayOfNulls(size)
        }
    }

    // Parcelable implementation
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.writeString(type)
        out.writeString(variant)
        out.writeString(key)
        out.writeString(label)
        out.writeString(placeholder)
        // writeValue tags the value with its type so readValue can rebuild it, so defaultValue
        // must be a type Parcel.writeValue supports or writing fails at runtime.
        out.writeValue(defaultValue)
        out.writeInt(if (required) 1 else 0)
        out.writeString(description)
        // The count goes before the items: for two values this writes 2, then key, value, key,
        // value, and the reader's List(2) calls createFromParcel twice to consume those four
        // strings.
        out.writeInt(values.size)
        // Items are written inline with no class name, so the reader must call the nested CREATOR
        // directly rather than readParcelable.
        values.forEach { it.writeToParcel(out, flags) }
        out.writeInt(validations.size)
        validations.forEach { it.writeToParcel(out, flags) }
    }

    /**
     * TYPE_TEXT and VARIANT_TEXT share the string "text" but belong to different fields, type and
     * variant.
     */
    companion object {
        // Constants for UI types
        const val TYPE_TEXT = "text"
        const val TYPE_IMAGE = "image"
        const val TYPE_INPUT = "input"
        const val TYPE_UNKNOWN = "unknown"

        // Constants for input variants
        const val VARIANT_TEXT = "text"
        const val VARIANT_SELECT = "select"
        const val VARIANT_PASSWORD = "password"
        const val VARIANT_EMAIL = "email"
        const val VARIANT_CHECKBOX = "checkbox"

        @JvmField
        val CREATOR: Parcelable.Creator<AuthDisplayComponent> = Creator()
    }

    class Creator : Parcelable.Creator<AuthDisplayComponent> {
        /**
         * Kotlin evaluates these named arguments in source order, which here matches the write
         * order, so moving a field in either this call or writeToParcel shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel): AuthDisplayComponent =
            AuthDisplayComponent(
                type = parcel.readString()!!,
                variant = parcel.readString()!!,
                key = parcel.readString()!!,
                label = parcel.readString()!!,
                placeholder = parcel.readString()!!,
                defaultValue = parcel.readValue(AuthDisplayComponent::class.java.classLoader)!!,
                required = parcel.readInt() != 0,
                description = parcel.readString()!!,
                values =
                    List(parcel.readInt()) {
                        // Each call consumes exactly the two strings that one Value.writeToParcel
                        // wrote, leaving the parcel positioned at the validations count.
                        Value.CREATOR.createFromParcel(parcel)
                    },
                validations =
                    List(parcel.readInt()) {
                        // Each call consumes three strings and one int, matching one
                        // Validation.writeToParcel.
                        Validation.CREATOR.createFromParcel(parcel)
                    }
            )

        override fun newArray(size: Int): Array<AuthDisplayComponent?> = arrayOfNulls(size)
    }
}
