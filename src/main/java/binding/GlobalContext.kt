package binding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config.BindingContextHelpers
import tv.accedo.one.core.databinding.BindingContext

/**
 * The app's global binding context: the app, platform, theme, translations and user values that
 * every template and condition can read. Whatever is posted to it is merged in, and its observers
 * hear of each change.
 */
object GlobalContext : BindingContext() {
    private val changes = MutableLiveData<BindingContext>()

    @JvmField
    val bindingContext: GlobalContext = this

    fun liveData(): LiveData<BindingContext> = changes

    /**
     * Merges [element] into this context.
     */
    fun post(element: Bindable) {
        synchronized(this) { BindingContextHelpers.mergeDictionary(this, element) }
        changes.postValue(this)
    }

    /**
     * Merges the values of [context] into this context.
     */
    fun update(context: BindingContext) {
        synchronized(this) { BindingContextHelpers.mergeContext(this, context) }
        changes.postValue(this)
    }

    fun resolveBindings(expression: String): String = resolve(expression)

    /** [expression] with its bindings resolved against the global context. */
    fun bind(expression: String): String = resolve(expression)

    /** The global context itself, for views that bind before their own context arrives. */
    val defaultBindingContext: BindingContext get() = this

    /** A copy of the global context, to build a screen's context on. */
    fun getBaseContext(): BindingContext = BindingContext(values)

    /** This global context, as the root that screen contexts are merged onto. */
    val root: BindingContext get() = this

    /** This global context with [context]'s values merged over it. */
    fun bindingContextOf(context: BindingContext): BindingContext = merge(context)
}
