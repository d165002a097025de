package tv.accedo.one.core.model.tve

import kotlinx.serialization.Serializable

/**
 * MVPD providers response object
 * */
@Serializable
data class MvpdsResponse(
    val mvpds: List<Mvpd>
)
