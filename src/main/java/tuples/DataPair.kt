/*
 * An untyped pair that is compared, hashed and printed by both values.
 */
package tuples

data class DataPair(val first: Any?, val second: Any?)
