package org.devio.hi.library.restful.annotation

/**
 * The form field name under which an API interface method's parameter is posted.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Filed(val value: String)
