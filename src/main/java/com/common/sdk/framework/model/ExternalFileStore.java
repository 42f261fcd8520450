/*
 * Stores small strings as files in one directory on external storage and reads them back: a device
 * id and copies of the IMEI and MAC values. Each file name starts with the device manufacturer, or
 * a fixed fallback when that is empty. The device-id file uses just that name, and the other two
 * files add suffixes to it. getOrCreateDeviceId reads the stored id and, only when none is found,
 * hashes IMEI plus MAC with MD5 and writes the result. Every read and write first checks the
 * external storage state, and does nothing or returns null when the state does not match.
 */
package com.common.sdk.framework.model;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.open.utils.C;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ExternalFileStore {
    private Context context;

    public ExternalFileStore(Context context) {
        this.context = context;
    }

    private String getManufacturerName() {
        String manufacturer = CommonUtil.getManufacturer();
        return TextUtils.isEmpty(manufacturer) ? C.o("") : manufacturer;
    }

    /**
     * Uses the same manufacturer prefix as the device-id file plus a suffix, so all three files
     * sit side by side in the storage directory.
     */
    private String getImeiFileName() {
        String manufacturer = getManufacturerName();
        return manufacturer + C.o("");
    }

    private String getMacFileName() {
        String manufacturer = getManufacturerName();
        return manufacturer + C.o("");
    }

    // 获取外部存储的路径,这里也是返回SDK卡的路径
    private String getExternalStoragePath() {
        // 获取外部存储目录即 SDCard
        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);// 文件路径
        try {
            if (!root.exists() || root.isDirectory()) {
                root.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root.getAbsolutePath();
    }

    /**
     * 写外部存储文件
     */
    public void writeFile(String fileName, String content) {
        // The write happens only when the storage state equals the expected constant; otherwise
        // the call is dropped without notice. IOExceptions are printed and swallowed, so callers
        // get no signal when nothing was saved.
        boolean state = Environment.getExternalStorageState().equals(C.o(""));// 这个变量的值如果是true的话表示外部存储可以读写数据;
        if (state) {
            try {
                // 创建文件类File
                File file = getFile(fileName);
                // 向文件中写入数据
                try (FileWriter writer = new FileWriter(file.getAbsolutePath(), false)) {// 第二个参数为true时表示在原来的文件中追加数据，
                    // 写入内容
                    writer.write(content);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The fixed suffix is appended before hashing. The resulting id stays the same only while both
     * the IMEI and the MAC lookups return the same values.
     */
    public String generateDeviceId() {
        String imei = CommonUtil.getPhoneIMEI(context);
        String mac = CommonUtil.getMacAddress(context);
        // 使用MD5进行加密，可以根据项目的需要进行其他的加密方式
        return CommonUtil.Md5(imei + mac + C.o(""));
    }

    public void saveImei(String imei) {
        writeFile(getImeiFileName(), imei);
    }

    public void saveMac(String mac) {
        writeFile(getMacFileName(), mac);
    }

    public String getOrCreateDeviceId() {
        String deviceId = readDeviceId();
        // Null and empty stored contents both count as missing, so a fresh id is generated and
        // written. If that write fails, the next call generates an id again.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateDeviceId();
            saveDeviceId(deviceId);
        }
        return deviceId;
    }

    public String readDeviceId() {
        return readFile(getManufacturerName());
    }

    public String readImei() {
        return readFile(getImeiFileName());
    }

    public String readMac() {
        return readFile(getMacFileName());
    }

    /**
     * 读取SDCARD文件信息
     */
    public String readFile(String fileName) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                C.o(""));// 判断sd卡是否存在
        if (sdCardExist) {
            File file = getFile(fileName);
            // Lines are joined with no separator, so a file with several lines comes back as one
            // string.
            String readContent = C.o(""); // readContent为返回的内容
            BufferedReader reader = null;
            try {
                // 创建一个读取器
                reader = new BufferedReader(new FileReader(file));
                String line = "";
                // 按行读取内容
                while ((line = reader.readLine()) != null) {
                    readContent += line;
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 最后关闭读取器
                try {
                    reader.close();
                } catch (Exception e2) {
                }
            }
            // Content that still equals the starting value, such as after a read that failed
            // before any line, is returned as null.
            return readContent.equals(C.o("")) ? null : readContent;
        } else {
            return null;
        }
    }

    public void saveDeviceId(String value) {
        writeFile(getManufacturerName(), value);
    }

    // 新建一个属于自己的文件
    private File getFile(String fileName) {
        File file = null;
        // An empty name, or a failure while creating the file, falls back to a File built from a
        // fixed path, so callers always get a non-null File.
        if (!TextUtils.isEmpty(fileName)) {
            try {
                String path = getStorageDir() + fileName;
                file = new File(path);
                // Because the file is created here, reading a name that was never written leaves
                // an empty file behind, and the read returns null.
                if (!file.exists())
                    file.createNewFile();// 创建文件
            } catch (Exception e) {
                e.printStackTrace();
                file = new File(C.o(""));
            }
        } else {
            file = new File(C.o(""));
        }
        return file;
    }

    // 创建自己的存储路径
    private String getStorageDir() {
        String separator = File.separator;
        // mkdir creates only the last directory level, so it relies on getExternalStoragePath
        // having already made the root.
        File storageDir = new File(getExternalStoragePath() + separator + C.o(""));
        if (!storageDir.exists()) {
            storageDir.mkdir();// 在SD上建立目录
        }
        return getExternalStoragePath() + separator + C.o("") + separator;
    }
}
