/*
 * Holds the values for one download request, filled in from a nested Builder whose setters each
 * return the same builder so calls can be chained before build().
 */
package com.ss.android.download.api.model;

import com.common.decrypt_string;

public class DownloadParams {
    public String url;
    /**
     * The constructor overwrites this initial value with the builder's source, so a built object
     * carries whatever the builder held, including null.
     */
    public String source = decrypt_string.decrypt(new int[]{41215});
    public String name;
    public String packageName;
    public String version;

    /**
     * Copies the builder's fields by reference, so later changes to the builder do not affect this
     * object.
     */
    public DownloadParams(Builder builder) {
        this.url = builder.url;
        this.source = builder.source;
        this.name = builder.name;
        this.packageName = builder.packageName;
        this.version = builder.version;
    }


    public static class Builder {
        private String url,source,name,packageName,version;

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public DownloadParams build() {
            return new DownloadParams(this);
        }
    }
}
