// Stand-in for the OCR service SDK: the fields read from an ID card picture; a field not found is "".
package com.baidu.ocr.sdk;

import java.util.Properties;

public class IDCardResult {
    private final Properties values;

    IDCardResult(Properties values) {
        this.values = values;
    }

    public String getName() {
        return values.getProperty("name", "").trim();
    }

    public String getIdNumber() {
        return values.getProperty("num", "").trim();
    }

    public String getSex() {
        return values.getProperty("sex", "").trim();
    }

    public String getNation() {
        return values.getProperty("nation", "").trim();
    }

    public String getAddress() {
        return values.getProperty("address", "").trim();
    }
}
