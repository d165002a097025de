package tv.accedo.one.app.iap

import android.app.Application
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/** The application for the purchase tests: injects what each test hands it, in place of the app's component. */
class IapTestApplication : Application(), HasAndroidInjector {
    var injector: (Any) -> Unit = {}

    override fun androidInjector(): AndroidInjector<Any> = AndroidInjector { injector(it) }
}
