/** Stand-in for Walle's ChannelReader (not served): reads the raw JSON that Walle stores under id
 *  0x71777777 in an APK's signing block. */
package com.meituan.android.walle;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private ChannelReader() {
    }

    /** The raw JSON Walle wrote into the APK, or null when there is none or it can't be read. */
    public static String getRaw(File apkFile) {
        try {
            return readChannelBlock(apkFile);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readChannelBlock(File apkFile) throws Exception {
        try (RandomAccessFile apk = new RandomAccessFile(apkFile, "r")) {
            long length = apk.length();
            // End of central directory: signature 0x06054b50, 22 bytes plus a comment of up to 64 KiB
            long eocd = -1;
            for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xFFFF); pos--) {
                apk.seek(pos);
                if (Integer.reverseBytes(apk.readInt()) == 0x06054b50) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) return null;
            apk.seek(eocd + 16);
            long centralDir = Integer.reverseBytes(apk.readInt()) & 0xFFFFFFFFL;
            // APK signing block footer: size (8 bytes) + magic "APK Sig Block 42" (16 bytes)
            byte[] footer = new byte[24];
            apk.seek(centralDir - 24);
            apk.readFully(footer);
            if (!"APK Sig Block 42".equals(new String(footer, 8, 16, StandardCharsets.US_ASCII))) return null;
            long blockSize = ByteBuffer.wrap(footer, 0, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            byte[] pairs = new byte[(int) (blockSize - 24)];
            apk.seek(centralDir - blockSize);
            apk.readFully(pairs);
            ByteBuffer buf = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
            while (buf.remaining() >= 12) {
                long pairLength = buf.getLong();
                int id = buf.getInt();
                int valueLength = (int) (pairLength - 4);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(pairs, buf.position(), valueLength, StandardCharsets.UTF_8);
                }
                buf.position(buf.position() + valueLength);
            }
        }
        return null;
    }
}
