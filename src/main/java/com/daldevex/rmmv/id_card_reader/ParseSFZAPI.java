/*
 * Reads one card reply from the shared serial port, turns it into a People value and records in
 * status why a read failed. read separates three failures: no data from the port, a blank reply,
 * and a reply that parse rejects. parse loads the text as Java properties, copies the trimmed
 * fields and, when the reply names one, reads a photo file.
 */
package com.daldevex.rmmv.id_card_reader;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Properties;

import android_serialport_api.SerialPortManager;

/**
 * 从读卡器串口读一次二代证：读卡器给出的卡信息为一行一项的 key=value 文本
 * （name、sex、nation、birthday、address、id、department、startDate、endDate，可选 photo=照片文件）。
 */
public class ParseSFZAPI {
    public static final int SUCCESS = 1;
    public static final int NO_CARD = 2;//有返回数据，但不是完整的卡信息
    public static final int TIMEOUT = 3;//无返回数据（读卡器上没有卡）
    public static final int PORT_ERROR = 4;//串口未打开或读失败

    /**
     * Set by every call to read, to SUCCESS, NO_CARD, TIMEOUT or PORT_ERROR.
     */
    private int status;

    /**
     * 最近一次读卡的结果码
     */
    public int getStatus() {
        return status;
    }

    /**
     * 读一次卡；失败返回 null，原因见 getStatus()。
     */
    public People read() {
        SerialPortManager port = SerialPortManager.getInstance();
        byte[] data;
        try {
            // A closed port is treated the same as a failed read.
            data = port.isOpen() ? port.read() : null;
        } catch (IOException e) {
            data = null;
        }
        if (data == null) {
            status = PORT_ERROR;
            return null;
        }
        // A reply of only whitespace counts as no card on the reader rather than as a bad card.
        if (new String(data, Charset.forName("UTF-8")).trim().isEmpty()) {
            status = TIMEOUT;
            return null;
        }
        People people = parse(new String(data, Charset.forName("UTF-8")));
        status = people == null ? NO_CARD : SUCCESS;
        return people;
    }

    /**
     * 解出卡信息；姓名、号码缺失或日期不是 yyyyMMdd（长期有效的证，截止日期为"长期"）时返回 null。
     */
    static People parse(String text) {
        Properties p = new Properties();
        try {
            p.load(new StringReader(text));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        People people = new People();
        // Missing keys become empty strings rather than null, so the checks below can call isEmpty
        // and matches directly.
        people.name = p.getProperty("name", "").trim();
        people.sex = p.getProperty("sex", "").trim();
        people.nation = p.getProperty("nation", "").trim();
        people.birthday = p.getProperty("birthday", "").trim();
        people.address = p.getProperty("address", "").trim();
        people.idCode = p.getProperty("id", "").trim();
        people.department = p.getProperty("department", "").trim();
        people.startDate = p.getProperty("startDate", "").trim();
        people.endDate = p.getProperty("endDate", "").trim();
        // Example: startDate 20200101 passes with an endDate of 20300101 or 长期. An endDate of
        // 2030-01-01 fails the pattern, and the whole card is rejected.
        if (people.name.isEmpty() || people.idCode.isEmpty()
                || !people.startDate.matches("\\d{8}") || !people.endDate.matches("\\d{8}|长期")) {
            return null;
        }
        // With no photo key the photo is an empty array rather than null; a named file that cannot
        // be read rejects the card.
        people.photo = new byte[0];
        String photo = p.getProperty("photo", "").trim();
        if (!photo.isEmpty()) {
            try {
                people.photo = Files.readAllBytes(new File(photo).toPath());
            } catch (IOException e) {
                return null;
            }
        }
        return people;
    }

    /**
     * 卡上的信息，文字与证件上印的一致（性别为"男"/"女"），日期为 yyyyMMdd（长期有效的证，截止日期为"长期"）。
     */
    public static class People {
        private String name;
        private String sex;
        private String nation;
        private String birthday;
        private String address;
        private String idCode;
        private String department;
        private String startDate;
        private String endDate;
        private byte[] photo;

        public String getPeopleName() {
            return name;
        }

        public String getPeopleSex() {
            return sex;
        }

        public String getPeopleNation() {
            return nation;
        }

        public String getPeopleBirthday() {
            return birthday;
        }

        public String getPeopleAddress() {
            return address;
        }

        public String getPeopleIDCode() {
            return idCode;
        }

        public String getDepartment() {
            return department;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public byte[] getPhoto() {
            return photo;
        }
    }
}
