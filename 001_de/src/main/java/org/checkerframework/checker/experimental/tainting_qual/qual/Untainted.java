package org.checkerframework.checker.experimental.tainting_qual.qual;

import com.sun.source.tree.Tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.ImplicitFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeQualifier;

/**
 * Untainted marks values that are not considered tainted;
 * string literals and null are implicitly untainted.
 */
@TypeQualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf(Tainted.class)
@ImplicitFor(trees = {Tree.Kind.STRING_LITERAL, Tree.Kind.NULL_LITERAL})
public @interface Untainted {
}
