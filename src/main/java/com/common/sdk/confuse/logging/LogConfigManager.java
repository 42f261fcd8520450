/*
 * Decides which of three log channels (console, broadcast and operation) are on by reading an
 * encrypted JSON config and checking each channel's open time against a 24-hour window. The file
 * is looked for first under shared external storage and then in the app's own external files
 * directory; the first one whose decrypted text is non-empty and parses is used. If neither works,
 * an empty object is returned and every channel reads as off. applyLogSettings copies the results
 * into Logger's static flags, saves the console flag in preferences and, when console logging is
 * on, redirects System.err and System.out line by line into the framework logger.
 * Logger.application must be set before any of these calls.
 */
package com.common.sdk.confuse.logging;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.common.sdk.main.utils.WebDialogUtils;
import com.common.sdk.open.utils.FileUtils;
import com.common.sdk.open.utils.SpUtils;
import com.common.sdk.open.utils.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

import org.json.JSONObject;

public class LogConfigManager {
    /**
     * Package-private because Logger uses it as the target package of its broadcasts; it is also
     * the directory name in resolveLogFile.
     */
    static final String SDK_SYSTEM_PCK = StringDecoder.decode("");

    public static final String LOG_OPEN_TIME = StringDecoder.decode("");

    public static final String LOG_TYPE_BROADCAST = StringDecoder.decode("");

    public static final String FILE_LOG = StringDecoder.decode("");

    public static final String LOG_TYPE_CONSOLE = StringDecoder.decode("");

    public static final String LOG_TYPE_OPERATION = StringDecoder.decode("");

    public static final String LOG_CONFIG = StringDecoder.decode("");

    public static boolean isLogTypeEnabled(String logType) {
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, which fits in an int.
        return isLogTypeWithin(logType, 24 * 60 * 60 * 1000);
    }

    public static void applyLogSettings() {
        // Each of the three calls reads and decrypts the config file again, and each also sets the
        // same flag inside isLogTypeWithin.
        Logger.consoleLogEnabled = LogConfigManager.isLogTypeEnabled(LOG_TYPE_CONSOLE);
        Logger.broadcastLogEnabled = LogConfigManager.isLogTypeEnabled(LOG_TYPE_BROADCAST);
        Logger.operationLogEnabled = LogConfigManager.isLogTypeEnabled(LOG_TYPE_OPERATION);

        try {
            // Saved even when false, so the stored value follows the latest check.
            SpUtils.put(Logger.application, StringDecoder.decode(""), Logger.consoleLogEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Logger.consoleLogEnabled) {
            // Forward each line written to stderr/stdout to the SDK logger
            try {
                // Bytes are buffered until a newline and then sent as one error entry, so a final
                // line without a newline waits for the next one. Turning console logging off later
                // does not put back the original streams, because they are not kept anywhere.
                System.setErr(new PrintStream(new OutputStream() {
                    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                    @Override
                    public void write(int oneByte) {
                        try {
                            if (oneByte == '\n') {
                                com.common.sdk.framework.utils.Logger.error(buffer.toString());
                                buffer.reset();
                            } else {
                                buffer.write(oneByte);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Same line buffering as for stderr, but stdout lines are logged at info level.
                System.setOut(new PrintStream(new OutputStream() {
                    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                    @Override
                    public void write(int oneByte) {
                        try {
                            if (oneByte == '\n') {
                                com.common.sdk.framework.utils.Logger.info(buffer.toString());
                                buffer.reset();
                            } else {
                                buffer.write(oneByte);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Never returns null: any failure on both paths ends in an empty JSONObject.
     */
    public static JSONObject readLogConfig() {
        try {
            File logFile = getLogFile();
            if (logFile != null && logFile.exists()) {
                String contents = FileUtils.readFile2String(logFile, StringDecoder.decode(""));
                if (!TextUtils.isEmpty(contents)) {
                    String logResult = WebDialogUtils.decrypt(contents, StringDecoder.decode(""));
                    if (!TextUtils.isEmpty(logResult)) {
                        return new JSONObject(logResult);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Second location: FILE_LOG inside the app's external files directory, which is read
            // when the shared-storage file is missing, empty, undecryptable or fails to parse.
            File sysFile = new File(Logger.application.getExternalFilesDir(StringDecoder.decode("")), FILE_LOG);
            if (sysFile.exists()) {
                String contents = FileUtils.readFile2String(sysFile, StringDecoder.decode(""));
                // Goes to System.out, which after applyLogSettings with console logging on is
                // routed into the framework logger.
                System.out.println(StringDecoder.decode("") + contents);
                if (!TextUtils.isEmpty(contents)) {
                    String logResult = WebDialogUtils.decrypt(contents, StringDecoder.decode(""));
                    System.out.println(StringDecoder.decode("") + logResult);
                    if (!TextUtils.isEmpty(logResult)) {
                        return new JSONObject(logResult);
                    }
                }
            } else {
                System.out.println(StringDecoder.decode(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    /**
     * duration is in milliseconds. A missing open time reads as 0, so the difference is far larger
     * than any window and the result is false. For example, an open time 1,000 ms ago with an
     * 86,400,000 window gives true. As a side effect, the matching Logger flag is set; an unknown
     * logType only returns the result.
     */
    public static boolean isLogTypeWithin(String logType, int duration) {
        try {
            JSONObject json = readLogConfig();
            JSONObject configs = json.optJSONObject(LOG_CONFIG);
            if (configs == null) {
                return false;
            } else {
                JSONObject config = configs.optJSONObject(logType);
                if (config == null) {
                    return false;
                } else {
                    long openTime = config.optLong(LOG_OPEN_TIME);
                    // An open time in the future makes the difference negative, which also counts
                    // as effective.
                    boolean isEffective = System.currentTimeMillis() - openTime < duration;
                    if (LOG_TYPE_CONSOLE.equals(logType)) {
                        Logger.consoleLogEnabled = isEffective;
                    } else if (LOG_TYPE_BROADCAST.equals(logType)) {
                        Logger.broadcastLogEnabled = isEffective;
                    } else if (LOG_TYPE_OPERATION.equals(logType)) {
                        Logger.operationLogEnabled = isEffective;
                    }
                    return isEffective;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resolves the path without creating anything, so the result may point at a file that does not
     * exist.
     */
    public static File getLogFile() {
        return resolveLogFile(false);
    }

    /**
     * Returns null when the permission is not granted, when the storage state does not match, or
     * on any exception. With forceCreate set, the directory and an empty file are created if
     * missing.
     */
    public static File resolveLogFile(boolean forceCreate) {
        try {
            int hasFileReadPermission = Logger.application.checkPermission(
                    StringDecoder.decode(""),
                    android.os.Process.myPid(),
                    android.os.Process.myUid()
            );
            if (hasFileReadPermission == PackageManager.PERMISSION_GRANTED) {
                String status = Environment.getExternalStorageState();
                if (status.equals(StringDecoder.decode(""))) {
                    // The path is built from the external storage root plus a suffix, then
                    // SDK_SYSTEM_PCK, then FILE_LOG.
                    File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode(""));
                    File directory = new File(f, SDK_SYSTEM_PCK);
                    if (forceCreate && !directory.exists()) {
                        directory.mkdirs();
                    }
                    File logFile = new File(directory, FILE_LOG);
                    if (forceCreate && !logFile.exists()) {
                        logFile.createNewFile();
                    }
                    return logFile;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
