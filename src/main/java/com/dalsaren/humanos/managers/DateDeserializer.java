/*
 * Turns JSON strings into Date objects for Gson, parsing them with the app's JSON date-time
 * pattern in the device's default time zone. A fresh SimpleDateFormat is built on every call. A
 * value that fails to parse is logged to standard error and yields null instead of throwing.
 */
package com.dalsaren.humanos.managers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dalsaren.humanos.constants.Constant;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateDeserializer implements JsonDeserializer<Date> {
    @Override public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String value = json.getAsString();
        SimpleDateFormat format = new SimpleDateFormat(Constant.JsonDateTimeFormat);
        format.setTimeZone(TimeZone.getDefault());
        Date date ;
        try {
            date  = format.parse(value);
        } catch (ParseException e) {
            System.err.println("Failed to parse Date due to:" + e);
            date = null;
        }
        return date;
    }
}
