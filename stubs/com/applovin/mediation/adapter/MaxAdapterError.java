// Stand-in for the mediation host (not rebuilt here): an error that an adapter reports, with the ad network's own code and message.
package com.applovin.mediation.adapter;

public class MaxAdapterError {
    /**
     * These codes are this stub's own small negatives; the SDK's constants use other codes (no
     * fill is 204 there), so tests should compare these constants, not raw numbers.
     */
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(-1, "Unspecified error");
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(-2, "No fill");
    public static final MaxAdapterError NOT_INITIALIZED = new MaxAdapterError(-3, "Not initialized");
    public static final MaxAdapterError TIMEOUT = new MaxAdapterError(-4, "Timeout");
    public static final MaxAdapterError INVALID_LOAD_STATE = new MaxAdapterError(-5, "Invalid load state");
    public static final MaxAdapterError SERVER_ERROR = new MaxAdapterError(-6, "Server error");
    public static final MaxAdapterError AD_DISPLAY_FAILED = new MaxAdapterError(-7, "Ad display failed");
    public static final MaxAdapterError AD_NOT_READY = new MaxAdapterError(-8, "Ad not ready");
    public static final MaxAdapterError BAD_REQUEST = new MaxAdapterError(-9, "Bad request");
    public static final MaxAdapterError WEBVIEW_ERROR = new MaxAdapterError(-10, "WebView error");
    public static final MaxAdapterError INVALID_CONFIGURATION = new MaxAdapterError(-11, "Invalid configuration");

    private final int errorCode;
    private final String errorMessage;
    private final int thirdPartySdkErrorCode;
    private final String thirdPartySdkErrorMessage;

    public MaxAdapterError(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, 0, "");
    }

    public MaxAdapterError(int errorCode, String errorMessage, int thirdPartySdkErrorCode, String thirdPartySdkErrorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.thirdPartySdkErrorCode = thirdPartySdkErrorCode;
        this.thirdPartySdkErrorMessage = thirdPartySdkErrorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getThirdPartySdkErrorCode() {
        return thirdPartySdkErrorCode;
    }

    public String getThirdPartySdkErrorMessage() {
        return thirdPartySdkErrorMessage;
    }

    @Override
    public String toString() {
        return "MaxAdapterError{" + errorCode + " " + errorMessage + ", network: " + thirdPartySdkErrorCode + " " + thirdPartySdkErrorMessage + "}";
    }
}
