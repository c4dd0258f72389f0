/** Stand-in for Walle's WalleChannelReader (not served): reads the "channel" entry of the JSON that
 *  Walle stores under id 0x71777777 in the installed APK's signing block; null or the default if absent. */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    public static String getChannel(Context context, String defaultChannel) {
        try {
            String json = readChannelBlock(context.getApplicationInfo().sourceDir);
            if (json != null) {
                String channel = new JSONObject(json).optString("channel", "");
                if (!channel.isEmpty()) return channel;
            }
        } catch (Exception ignored) {
            // no APK, no signing block, or no channel: fall back to the default
        }
        return defaultChannel;
    }

    private static String readChannelBlock(String apkPath) throws Exception {
        if (apkPath == null) return null;
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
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
