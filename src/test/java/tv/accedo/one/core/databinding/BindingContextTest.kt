/*
 * Robolectric tests of the binding layer. create builds a context from named entries, resolve
 * renders Liquid templates against it, and translate fills cached translations and picks the
 * plural by count. ConditionEvaluator tests conditions against GlobalContext, which one test fills
 * with a user entry.
 */
package tv.accedo.one.core.databinding

import binding.ConditionEvaluator
import binding.GlobalContext
import binding.create
import binding.entry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import translations.TranslationCache
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Condition.Operator

@RunWith(RobolectricTestRunner::class)
class BindingContextTest {
    /**
     * Shared by all tests: item supplies fields for templates and conditions, and search.text
     * supplies "goal" for the translations.
     */
    private val context = create(
        entry("item", mapOf("id" to "42", "title" to "Final", "live" to true, "genres" to listOf("football", "news"))),
        entry("search", mapOf("text" to "goal")),
    )

    @Test
    fun rendersLiquidAndLooksUpSingleVariables() {
        assertEquals("Final", context.resolve("{{ item.title }}"))
        assertEquals("LIVE: FINAL", context.resolve("{% if item.live %}LIVE: {{ item.title | upcase }}{% endif %}"))
        // A path that isn't in the context renders as empty text, not as an error.
        assertEquals("", context.resolve("{{ item.missing }}"))
        // Text without template syntax comes back unchanged, so the fallback isn't used.
        assertEquals("no template", context.resolve("no template", "fallback"))
    }

    @Test
    fun translatesWithInterpolationPluralAndDefault() {
        // The "_plural" key holds the form that translate picks for counts other than one.
        TranslationCache.put(
            "en", "translations",
            """{"search":{"results":"{{count}} result for {{search.text}}","results_plural":"{{count}} results for {{search.text}}"}}"""
        )
        // A count of 1 uses "results"; count comes from the argument and search.text from the
        // context, giving "1 result for goal".
        assertEquals("1 result for goal", context.translate("search.results", "", 1))
        assertEquals("3 results for goal", context.translate("search.results", "", 3))
        assertEquals("Fallback", context.translate("search.unknown", "Fallback", 1))
        // With no default given, the key itself is returned.
        assertEquals("search.unknown", context.translate("search.unknown"))
    }

    @Test
    fun conditionsEvaluateAgainstTheGlobalContext() {
        // Sets the user entry that the conditions below read.
        GlobalContext.update(create(entry("user", mapOf("isLoggedIn" to true, "favoriteItemIds" to listOf("42")))))
        val loggedIn = Condition("user.isLoggedIn", Operator.EQ, true)
        // The value is a template, so it resolves to "42", and intersects favoriteItemIds, only
        // once item is merged in at the evaluation below.
        val favourite = Condition("user.favoriteItemIds", Operator.DOES_INTERSECT, listOf("{{item.id}}"))
        val missing = Condition("user.unknown", Operator.EQ, "x")

        assertTrue(ConditionEvaluator.evaluate(loggedIn, GlobalContext))
        assertFalse(ConditionEvaluator.evaluate(Condition("user.isLoggedIn", Operator.NE, true), GlobalContext))
        assertTrue(ConditionEvaluator.evaluate(favourite, GlobalContext.merge(context)))
        // AND fails because the missing path doesn't equal "x".
        assertFalse(ConditionEvaluator.evaluate(Condition(operator = Operator.AND, conditions = listOf(loggedIn, missing)), GlobalContext))
        // OR holds on loggedIn even though its first condition fails.
        assertTrue(ConditionEvaluator.evaluate(Condition(operator = Operator.OR, conditions = listOf(missing, loggedIn)), GlobalContext))
        assertFalse(ConditionEvaluator.evaluate(missing, GlobalContext))
        // The third argument turns the result for the path that isn't there into true.
        assertTrue(ConditionEvaluator.evaluate(missing, GlobalContext, true))
        assertFalse(ConditionEvaluator.evaluate(Condition("user.unknown", Operator.EXISTS, true), GlobalContext))
    }
}
