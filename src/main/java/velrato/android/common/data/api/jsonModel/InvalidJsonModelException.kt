/*
 * Thrown by a mapper to reject a json model; MapJsonModelsToEntities drops such models.
 */
package velrato.android.common.data.api.jsonModel

class InvalidJsonModelException(message: String? = null) : Exception(message)
