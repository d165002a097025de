package filters

import com.i18next.android.I18Next
import com.i18next.android.Operation
import liqp.filters.Filter

/**
 * The Liquid filter `t`: the translation of its input key, or the key itself when there is none.
 * Its companion holds the app's one translation store.
 */
class TranslateFilter : Filter("t") {
    override fun apply(value: Any?, vararg params: Any?): Any? {
        val key = value?.toString() ?: return null
        return i18Next.t(key, Operation.DefaultValue(key))
    }

    companion object {
        val i18Next = I18Next()
    }
}
