/*
 * Decides whether a visibility Condition holds for a BindingContext. AND and OR recurse through
 * the nested conditions. Every other operator resolves the subject to a key path, looks it up in
 * the context's values, resolves templates in the expected value, and then compares. Values that
 * parse as numbers compare numerically, and all others compare by their toString text.
 */
package binding

import app.config.ContentUtilsKt
import tv.accedo.one.core.databinding.BindingContext
import tv.accedo.one.core.model.components.Condition
import tv.accedo.one.core.model.components.Condition.Operator

/**
 * Evaluates a visibility [Condition] against a binding context. The subject is a key path into the
 * context; a string value may hold a template, which is resolved first. A comparison whose subject
 * names no value gives the default; EXISTS tells whether it names one.
 */
object ConditionEvaluator {

    @JvmOverloads
    fun evaluate(condition: Condition, context: BindingContext, defaultValue: Boolean = false): Boolean {
        // With no nested conditions, AND gives true and OR gives false, because all() and any()
        // treat an empty list that way.
        val conditions = condition.conditions.orEmpty()
        when (condition.operator) {
            Operator.AND -> return conditions.all { evaluate(it, context, defaultValue) }
            Operator.OR -> return conditions.any { evaluate(it, context, defaultValue) }
            else -> Unit
        }
        // Resolves the subject, then strips surrounding braces, so "{{user.id}}" becomes the path
        // ["user", "id"]. A null subject gives the default.
        val path = context.resolve(condition.subject ?: return defaultValue).removePrefix("{{").removeSuffix("}}").trim()
        val subject = ContentUtilsKt.getValueByKeyPath(context.values, path.split("."))
        val expected = resolved(condition.value, context)
        if (condition.operator == Operator.EXISTS) {
            // EXISTS tests for absence when the expected value is false or "false", and for
            // presence otherwise, including when no value is given.
            return (subject != null) == (expected != false && expected != "false")
        }
        if (subject == null) {
            return defaultValue
        }
        return when (condition.operator) {
            Operator.EQ -> same(subject, expected)
            Operator.NE -> !same(subject, expected)
            // Ordering needs both sides to be numeric; "abc" against 3 gives the default.
            Operator.GT -> compare(subject, expected)?.let { it > 0 } ?: defaultValue
            Operator.GTE -> compare(subject, expected)?.let { it >= 0 } ?: defaultValue
            Operator.LT -> compare(subject, expected)?.let { it < 0 } ?: defaultValue
            Operator.LTE -> compare(subject, expected)?.let { it <= 0 } ?: defaultValue
            Operator.IN -> asList(expected).any { same(subject, it) }
            Operator.NIN -> asList(expected).none { same(subject, it) }
            // A scalar subject counts as a one-element list, so "a" intersects ["a", "b"].
            Operator.DOES_INTERSECT -> asList(subject).any { s -> asList(expected).any { same(s, it) } }
            Operator.DOES_NOT_INTERSECT -> asList(subject).none { s -> asList(expected).any { same(s, it) } }
            else -> defaultValue
        }
    }

    private fun resolved(value: Any?, context: BindingContext): Any? = when (value) {
        is String -> context.resolve(value)
        is List<*> -> value.map { resolved(it, context) }
        else -> value
    }

    private fun asList(value: Any?): List<Any?> = when (value) {
        is Collection<*> -> value.toList()
        is Array<*> -> value.toList()
        else -> listOf(value)
    }

    private fun same(a: Any?, b: Any?): Boolean {
        val x = number(a)
        val y = number(b)
        // same(5, "5.0") is true numerically; same("x", null) compares "x" with "null".
        return if (x != null && y != null) x == y else a.toString() == b.toString()
    }

    private fun compare(a: Any?, b: Any?): Int? {
        val x = number(a) ?: return null
        val y = number(b) ?: return null
        return x.compareTo(y)
    }

    private fun number(value: Any?): Double? = when (value) {
        is Number -> value.toDouble()
        is String -> value.toDoubleOrNull()
        else -> null
    }
}
