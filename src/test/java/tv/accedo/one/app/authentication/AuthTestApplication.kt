package tv.accedo.one.app.authentication

import android.app.Application
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/** The application for the sign-in tests: injects what each test hands it, in place of the app's component. */
class AuthTestApplication : Application(), HasAndroidInjector {
    var injector: (Any) -> Unit = {}

    override fun androidInjector(): AndroidInjector<Any> = AndroidInjector { injector(it) }
}
