/*
 * Describes one entry of a nested, configurable menu that can be passed between Android components
 * and decoded from serialized config. The `type` string selects what kind of entry it is, matched
 * against the companion constants, and `items` holds child entries of the same shape. Each
 * construction without an explicit `internalId` gets a fresh random UUID, so otherwise identical
 * entries are not equal.
 */
package tv.accedo.one.core.model.config

import android.os.Parcelable
import java.util.UUID
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.serialization.Serializable
import app.config.AnySerializer
import tv.accedo.one.core.model.OneAction
import tv.accedo.one.core.model.components.Condition

/**
 * Represents a submenu item.
 */
@Parcelize
@Serializable
data class MoreItem(
        val key: String = "",
        val title: String = "",
        val type: String = "",
        val text: String? = null,
        val icon: String? = null,
        val link: String? = null,
        val action: OneAction? = null,
        @Serializable(AnySerializer::class)
        val default: @RawValue Any = "",
        val options: List<Option> = emptyList(),
        val items: List<MoreItem> = emptyList(),
        val visibility: Condition? = null,
        val internalId: String = UUID.randomUUID().toString()
) : Parcelable {

    /**
     * The value is untyped, so at runtime it must be a type that `AnySerializer` and Android's
     * Parcel can write.
     */
    @Parcelize
    @Serializable
    data class Option(
            val title: String,
            @Serializable(AnySerializer::class)
            val value: @RawValue Any
    ) : Parcelable

    /**
     * These are the known values of `type`; the default empty string matches none of them.
     */
    companion object {
        const val TYPE_BUTTON = "button"
        const val TYPE_HEADER = "header"
        const val TYPE_SUBMENU = "submenu"
        const val TYPE_SELECTIONLIST = "selectionList"
        const val TYPE_TEXTBOX = "textBox"
        const val TYPE_CHECKBOX = "checkBox"
        const val TYPE_MARKDOWN = "markdown"
        const val TYPE_QRCODE = "qrcode"
        const val TYPE_LANGUAGE_SELECTION = "localeSelect"
    }
}
