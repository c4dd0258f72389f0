/*
 * Encodes text as a string over four symbols and decodes it back. toBeast writes each char as four
 * hex digits, shifts every digit by its position modulo 16, splits each shifted digit into a
 * base-4 pair of symbols, and wraps the result in a three-char prefix and one-char suffix. decrypt
 * undoes these steps in reverse order. The two methods share only ENCODE_CHARS.
 */
package app.ads;

public class CipherUtils {

    /**
     * A symbol's index here is the base-4 digit it stands for, so toBeast and decrypt depend on
     * the same order.
     */
    public static final char[] ENCODE_CHARS = {'嗷', '呜', '啊', '~'};

    /**
     * Inverse of toBeast. It drops the 3-char prefix and the 1-char suffix, turns symbol pairs
     * back into hex digits, and turns every 4 digits into one char. A lone trailing symbol or an
     * incomplete group of 4 digits is ignored.
     */
    public static String decrypt(String value){
        // Shorter input cannot hold the prefix and suffix that substring strips below, so a fixed
        // error string is returned instead.
        if(value.length()<4){
            return "非法密文";
        }
        StringBuffer buffer = new StringBuffer();
        String mCiphertext = value.substring(3,value.length()-1);
        char[] chs = mCiphertext.toCharArray();

        StringBuffer hex = new StringBuffer();
        for (int i = 0; i <= mCiphertext.length() - 2; i += 2) {
            char ch = chs[i];
            // an unmatched character counts as 4
            int topNum = 4;
            for (int y = 0; y <= 3; y++) {
                char achar = ENCODE_CHARS[y];
                if (ch == achar) {
                    topNum = y;
                    break;
                }
            }
            int num = 4;
            char char2 = mCiphertext.charAt(i + 1);
            for (int y = 0; y <= 3; y++) {
                char achar = ENCODE_CHARS[y];
                if (char2 == achar) {
                    num = y;
                    break;
                }
            }
            // Undoes the positional shift, since i/2 is the digit's index. For 'A' the third pair
            // is (1,2), so 6 - 2 = 4, the original digit. A negative result wraps by adding 16.
            int u10 = topNum * 4 + num - ((i / 2) % 16);
            if (u10 < 0) {
                u10 = 16 + u10;
            }
            hex.append(Integer.toHexString(u10));
        }

        String sb = hex.toString();
        int begin = 0;
        for (int e = 4; e <= sb.length(); e += 4) {
            char letter = (char) Integer.parseInt(sb.substring(begin, e), 16);
            Character c = new Character(letter);
            buffer.append(c.toString());
            begin = e;
        }
        return buffer.toString();
    }

    public static String toBeast(String value) {
        char[] chs = value.toCharArray();
        int[] unicode = new int[chs.length];

        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < unicode.length; i++) {
            String str = Integer.toHexString(chs[i]);
            // Left-pads to four hex digits so every char yields exactly four, which decrypt relies
            // on when it regroups by four.
            while (str.length() < 4) {
                str = "0" + str;
            }
            hex.append(str);
        }
        System.out.println("hex = " + hex.toString());

        char[] hexChars = hex.toString().toCharArray();
        int[] hexInts = new int[hexChars.length];
        StringBuffer ciphertext = new StringBuffer();
        for (int i = 0; i < hexInts.length; i++) {
            hexInts[i] = Integer.valueOf(String.valueOf(hexChars[i]), 16);
            // Shifts each digit by its position modulo 16 and wraps it into 0..15. For 'A' the hex
            // is 0041, giving 0, 1, 6, 4, written as index pairs (0,0), (0,1), (1,2), (1,0).
            int num = hexInts[i] + (i % 16);
            if (num >= 16) {
                num = num - 16;
            }
            char topChar = ENCODE_CHARS[num / 4];
            char bottomChar = ENCODE_CHARS[num % 4];
            ciphertext.append("" + topChar + bottomChar);
        }

        return String.format("~呜嗷%s啊", ciphertext.toString());
    }
}
