/*
 * Holds a task reply's message and numeric code, filled by Gson and then overwritten by
 * TaskService with the HTTP status.
 */
package com.valtevio.smarttask.task;

import com.common.decrypt_string;

public class TaskResult {
    private String message;
    private int code;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }


    @Override
    public String toString() {
        // Joins fixed text fragments around code and message and ends with a closing brace.
        return decrypt_string.decrypt(new int[]{24332, 95, 97, 109, 126, 120, 94, 105, 127, 124, 99, 98, 127, 105, 119, 111, 99, 104, 105, 49}) + code + decrypt_string.decrypt(new int[]{14182, 74, 70, 11, 3, 21, 21, 7, 1, 3, 91, 65}) + message + "}";
    }
}
