package com.bytedance.sdk.component.adexpress.util;

/**
 * The kinds of web resource the express caches serve, each with its MIME type.
 */
public class ResourceTypeUtils {

    public enum ResourceType {
        IMAGE("image/*");

        private final String type;

        ResourceType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
