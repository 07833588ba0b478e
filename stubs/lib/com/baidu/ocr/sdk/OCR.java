// Stand-in for the OCR service SDK (an engine): "recognizes" an ID card by reading the fields from the text file beside the picture (picture path + ".txt").
package com.baidu.ocr.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * The beside file is UTF-8 text, one field per line as key=value: name, num (ID number), sex,
 * nation, address. A picture without that file is not recognized (IOException).
 */
public class OCR {
    public static IDCardResult recognizeIDCard(String imagePath) throws IOException {
        File fields = new File(imagePath + ".txt");
        if (!fields.isFile()) {
            throw new IOException("no ID card recognized in " + imagePath);
        }
        Properties values = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(fields), "UTF-8")) {
            values.load(in);
        }
        return new IDCardResult(values);
    }
}
