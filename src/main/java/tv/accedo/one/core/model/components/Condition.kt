/*
 * Represents a rule that either compares a subject with a value through an operator or groups
 * nested conditions. The operator is read from the serialized "type" key. The value uses
 * AnySerializer and a raw parcel value because its type is not fixed. Companion lists sort
 * operators into groups for the helper checks.
 */
package tv.accedo.one.core.model.components

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.config.AnySerializer

@Parcelize
@Serializable
data class Condition(
    val subject: String? = null,
    @SerialName("type")
    val operator: Operator? = null,
    @Serializable(with = AnySerializer::class)
    val value: @RawValue Any? = null,
    val conditions: List<Condition>? = null
) : Parcelable {
    fun isMembership(operator: Operator?) = membershipOperators.contains(operator)
    fun isBinary(operator: Operator?) = binaryOperators.contains(operator)
    /**
     * EXISTS is the only unary operator, and AND and OR fall into none of the three groups.
     */
    fun isUnary(operator: Operator?) = operator == Operator.EXISTS
    /**
     * This is false when conditions is null or empty, so the condition is a chain only if it has
     * at least one nested entry.
     */
    fun isConditionChain() = conditions?.any() ?: false

    @Serializable
    enum class Operator {
        EQ, NE, GT, GTE, LT, LTE, IN, NIN, DOES_INTERSECT, DOES_NOT_INTERSECT, EXISTS, AND, OR
    }

    companion object {
        val binaryOperators = listOf(
            Operator.EQ, Operator.NE, Operator.GT, Operator.GTE, Operator.LT, Operator.LTE
        )

        val membershipOperators = listOf(
            Operator.IN,
            Operator.NIN,
            Operator.DOES_INTERSECT,
            Operator.DOES_NOT_INTERSECT
        )
    }
}
