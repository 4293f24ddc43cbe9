// Stand-in for a Brightcove catalog error.
package com.brightcove.player.edge;

public class CatalogError {
    private final String message;
    private final String catalogErrorCode;
    private final String errorCode;

    public CatalogError(String message, String catalogErrorCode, String errorCode) {
        this.message = message;
        this.catalogErrorCode = catalogErrorCode;
        this.errorCode = errorCode;
    }

    public String getMessage() { return message; }
    public String getCatalogErrorCode() { return catalogErrorCode; }
    public String getErrorCode() { return errorCode; }
}
