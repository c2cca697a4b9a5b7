package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;
import com.dalsaren.humanos.constants.enumSyncErrorCode;

/**
 * The "Result" block of every response envelope: the server's error code and its message.
 */
public class ResultDao {
    @SerializedName("ErrorCode")
    private enumSyncErrorCode errorCode;

    @SerializedName("ErrorDetail")
    private String errorDetail;

    public enumSyncErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
