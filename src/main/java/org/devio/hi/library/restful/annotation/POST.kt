package org.devio.hi.library.restful.annotation

/**
 * The path, joined to the base URL, that an API interface method posts its form to.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class POST(val value: String)
