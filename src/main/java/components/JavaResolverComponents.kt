/*
 * Bundles the type checker and the Java type enhancement state into one immutable holder.
 */
package components

import checker.TypeCheckerImpl
import loading.JavaTypeEnhancementState

class JavaResolverComponents(val kotlinTypeChecker: TypeCheckerImpl, val javaTypeEnhancementState: JavaTypeEnhancementState)
