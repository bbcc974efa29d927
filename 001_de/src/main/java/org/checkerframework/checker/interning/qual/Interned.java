package org.checkerframework.checker.interning.qual;

import com.sun.source.tree.LiteralTree;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.ImplicitFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeQualifier;
import org.checkerframework.framework.type.AnnotatedTypeMirror;

/**
 * Marks an interned value; literals and primitive types are implicitly interned.
 */
@TypeQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf(UnknownInterned.class)
@ImplicitFor(
    treeClasses = {LiteralTree.class},
    typeClasses = {AnnotatedTypeMirror.AnnotatedPrimitiveType.class})
public @interface Interned {}
