/*
 * Maps two file kinds to a numeric code and a filename suffix; only the suffix is publicly
 * readable.
 */
package com.welnelix.umindsleep.entity;

public enum ES_FILE_TYPE {
    BIN(1, "bin"),
    CSV(2, "csv");

    int code;
    String postfix;

    ES_FILE_TYPE(int code, String des) {
        this.code = code;
        this.postfix = des;
    }

    public String getPostfix() {
        return postfix;
    }
}
