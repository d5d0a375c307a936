/*
 * A single-method function from one nullable value to another, usable as a Kotlin lambda.
 */
package functions

fun interface UnaryFunction {
    fun invoke(value: Any?): Any?
}
