package com.daldevex.rmmv.id_card_reader;

import java.nio.charset.Charset;
import java.util.Arrays;

import android_serialport_api.SerialPortManager;

/**
 * 二代证读卡模块的读卡协议：发送"读基本信息"命令帧，校验应答帧，解出文字信息和照片。
 * 帧格式：AA AA AA 96 69 | 长度(2字节) | 数据 | 校验(长度与数据逐字节异或)；
 * 应答数据为 SW1 SW2 SW3(0x90 成功) 文字长度(2) 照片长度(2) 文字 照片，文字为 UCS-2 小端。
 */
public class ParseSFZAPI {
    public static final int SUCCESS = 1;
    public static final int NO_CARD = 2;//有返回数据，未读到卡
    public static final int TIMEOUT = 3;//无返回数据
    public static final int PORT_ERROR = 4;//串口未打开

    private static final byte[] HEAD = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69};
    private static final byte[] READ_BASE = {0x30, 0x01};
    /**
     * 文字信息各项的字节数：姓名、性别、民族、出生、住址、号码、签发机关、有效期起、有效期止
     */
    private static final int[] FIELDS = {30, 2, 4, 16, 70, 36, 30, 16, 16};
    /**
     * 民族代码 01-56（GB 3304）
     */
    private static final String[] NATIONS = ("汉,蒙古,回,藏,维吾尔,苗,彝,壮,布依,朝鲜,满,侗,瑶,白,土家,哈尼,哈萨克,傣,黎,傈僳,佤,畲,"
            + "高山,拉祜,水,东乡,纳西,景颇,柯尔克孜,土,达斡尔,仫佬,羌,布朗,撒拉,毛南,仡佬,锡伯,阿昌,普米,塔吉克,怒,乌孜别克,"
            + "俄罗斯,鄂温克,德昂,保安,裕固,京,塔塔尔,独龙,鄂伦春,赫哲,门巴,珞巴,基诺").split(",");

    private int status;

    /**
     * 最近一次读卡的结果码
     */
    public int getStatus() {
        return status;
    }

    /**
     * 读一次卡，waitTime 为等待应答的毫秒数；失败返回 null，原因见 getStatus()。
     */
    public People read(int waitTime) {
        SerialPortManager port = SerialPortManager.getInstance();
        if (!port.isOpen()) {
            status = PORT_ERROR;
            return null;
        }
        port.write(frame(READ_BASE));
        byte[] buffer = new byte[4096];
        int length = port.read(buffer, waitTime, 50);
        if (length <= 0) {
            status = TIMEOUT;
            return null;
        }
        People people = parse(Arrays.copyOf(buffer, length));
        status = people == null ? NO_CARD : SUCCESS;
        return people;
    }

    static byte[] frame(byte[] data) {
        byte[] out = new byte[HEAD.length + 3 + data.length];
        System.arraycopy(HEAD, 0, out, 0, HEAD.length);
        int len = data.length + 1;
        out[5] = (byte) (len >> 8);
        out[6] = (byte) len;
        System.arraycopy(data, 0, out, 7, data.length);
        out[out.length - 1] = xor(out, 5, out.length - 1);
        return out;
    }

    private static byte xor(byte[] b, int from, int to) {
        byte c = 0;
        for (int i = from; i < to; i++) {
            c ^= b[i];
        }
        return c;
    }

    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    /**
     * 校验应答帧并解出信息，不是成功的读卡应答时返回 null。
     */
    static People parse(byte[] b) {
        if (b.length < 14 || !Arrays.equals(Arrays.copyOf(b, 5), HEAD)) {
            return null;
        }
        int end = 7 + u16(b, 5) - 1;//校验字节的位置
        if (end >= b.length || xor(b, 5, end) != b[end] || (b[9] & 0xFF) != 0x90) {
            return null;
        }
        int textLen = u16(b, 10);
        int photoLen = u16(b, 12);
        if (14 + textLen + photoLen > end) {
            return null;
        }
        String[] f = new String[FIELDS.length];
        int pos = 14;
        for (int i = 0; i < FIELDS.length; i++) {
            f[i] = new String(b, pos, FIELDS[i], Charset.forName("UTF-16LE")).trim();
            pos += FIELDS[i];
        }
        People people = new People();
        people.name = f[0];
        people.sex = f[1];
        people.nation = nation(f[2]);
        people.birthday = f[3];
        people.address = f[4];
        people.idCode = f[5];
        people.department = f[6];
        people.startDate = f[7];
        people.endDate = f[8];
        people.photo = Arrays.copyOfRange(b, 14 + textLen, 14 + textLen + photoLen);
        return people;
    }

    private static String nation(String code) {
        try {
            int i = Integer.parseInt(code);
            return i >= 1 && i <= NATIONS.length ? NATIONS[i - 1] : code;
        } catch (NumberFormatException e) {
            return code;
        }
    }

    /**
     * 卡上的信息。性别为证件上的代码（1 男，2 女），日期为 yyyyMMdd。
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
