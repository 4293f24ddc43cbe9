/*
 * Marker interface that bounds the json model type of MapJsonModelsToEntities.
 */
package velrato.android.common.data.api.jsonModel

interface JsonModel
