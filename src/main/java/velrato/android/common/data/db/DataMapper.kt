/*
 * Empty abstract class with no members or behavior of its own.
 */
package velrato.android.common.data.db

abstract class DataMapper
