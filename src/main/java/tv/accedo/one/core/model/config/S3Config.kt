/*
 * Top-level configuration model decoded with kotlinx.serialization, grouping app, API, theme, menu
 * and feature sections.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

/**
 * Keys missing from the input decode to each property's default.
 */
@Serializable
data class S3Config(
    val app: AppState = AppState(),
    val apiConfiguration: ApiConfiguration = ApiConfiguration(),
    val theme: S3Theme = S3Theme(),
    val more: List<MoreItem> = emptyList(),
    val menu: MenuConfig = MenuConfig(),
    val general: General = General(),
    val features: Features = Features()
)
