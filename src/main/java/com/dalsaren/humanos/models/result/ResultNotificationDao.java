/*
 * Gson fills "Result" and "Data"; the fully qualified field type names the same package's
 * NotificationDataDao that the getter returns.
 */
package com.dalsaren.humanos.models.result;

import com.google.gson.annotations.SerializedName;

public class ResultNotificationDao {
    @SerializedName("Result")
    private ResultDao resultDao;

    @SerializedName("Data")
    private com.dalsaren.humanos.models.result.NotificationDataDao data;

    public NotificationDataDao getData() {
        return data;
    }

    public ResultDao getResultDao() {
        return resultDao;
    }
}
