package cast

import tv.accedo.one.app.cast.CastViewModel

/** A screen that casts: actions it hands on reach the receiver through its [castViewModel]. */
interface CastControllerListener {
    val castViewModel: CastViewModel
}
