/*
 * Converts between objects and JSON through one shared ObjectMapper. Reading ignores JSON members
 * that the target class lacks instead of failing.
 */
package com.evlelor.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON与对象互转
 */
public class JacksonUtil {

    /**
     * An ObjectMapper can be shared across threads once configured, so one instance serves every
     * call.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String bean2Json(Object obj) throws IOException {
        return objectMapper.writeValueAsString(obj);
    }

    public static <T> T json2Bean(String json, Class<T> clazz) throws IOException {
        return objectMapper.readValue(json, clazz);
    }
}
