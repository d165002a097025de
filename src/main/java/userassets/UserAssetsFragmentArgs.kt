package userassets

import android.os.Bundle
import tv.accedo.one.app.user.UserAssetsType

/**
 * The user-assets screen's argument: which list it shows.
 */
data class UserAssetsFragmentArgs(val type: UserAssetsType) {
    fun toBundle(): Bundle = Bundle().apply { putSerializable("type", type) }
}
