package com.dalsaren.humanos.constants;

/**
 * Event posted on the default EventBus. The topic says what happened; message and the two params
 * carry its details as text (for example HTTP_ERROR carries the status code, UPDATE_PAGE_TITLE the
 * attendance status in param1 and the row count in param2).
 */
public class EventBusMessage {

    public enum enumTopic {
        DATA_UPDATED,
        DATA_JOB_UPDATED,
        DATA_LEAVE_UPDATED,
        ERROR,
        HTTP_ERROR,
        PROFILE_UPDATED,
        PROFILE_IMAGE_UPDATED,
        REFRESH_FIREBASE_TOKEN,
        SERVER_REQUEST_MOBILE_TO_REFRESH,
        UPDATE_PAGE_TITLE,
        DidRangeBeaconsInRegion
    }

    private enumTopic topic;
    private String message;
    private String param1;
    private String param2;

    public EventBusMessage(enumTopic topic) {
        this.topic = topic;
    }

    public EventBusMessage(enumTopic topic, String message) {
        this.topic = topic;
        this.message = message;
    }

    public EventBusMessage(enumTopic topic, String message, String param1, String param2) {
        this.topic = topic;
        this.message = message;
        this.param1 = param1;
        this.param2 = param2;
    }

    public enumTopic getTopic() {
        return topic;
    }

    public String getMessage() {
        return message;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }
}
