/*
 * Builds SDP text for an AAC audio track, and optionally an H.264 video track, using CRLF line
 * endings. It also offers small helpers that save, read and delete text files under external
 * storage. Both builders write the same session header, and the audio section is added only for a
 * nonzero sampling rate.
 */
package com.evvidor.immodule.meeting;

import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SdpUtils {
    /**
     * Throws IllegalStateException when localAddres is null. With audioSamplingRate 0 it returns
     * only the session header, with no m= line.
     */
    public static String getSessionDescriptionOnlyAudio(String SessionTime, String Version, String localAddres,
                                                        String streamAudioRecord, int audioSamplingRate) {
        StringBuilder sdp = new StringBuilder();

        // Protocol Version ("v=")  当前版本是0，这个行是整个会话描述开始。
        if (localAddres == null)
            throw new IllegalStateException("setDestination() has not been called !");
        sdp.append("v=0").append("\r\n");
        // Origin ("o="), RFC 4566
        sdp.append("o=- " + SessionTime + " " + SessionTime + " IN IP4 192.168.2.9").append("\r\n");
        // Session Name ("s=")
        sdp.append("s=Unnamed\r\n");
        //Session information ("i=")  s 即会话名 t时间等
        sdp.append("i=N/A\r\n");
        //c=信息 IP地址也可以使用域名
        sdp.append("c=IN IP4 " + localAddres).append("\r\n");
        //t 行指定会话的开始时间和停止时间
        sdp.append("t=0 0\r\n");
        // a=recvonly
        sdp.append("a=recvonly\r\n");
        // The index of a rate in this table is what goes into the fmtp config below; 16000 sits at
        // index 8, which is the default.
        int[] avLevels = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000,
                7350, -1, -1, -1};
        int aviLevel = 8;
        if (audioSamplingRate != 0) {
            int k;
            // If no entry matches, k ends at 16, aviLevel stays 8 (16000) and the rtpmap rate
            // falls back to 16000.
            for (k = 0; k < avLevels.length; k++) {
                if (avLevels[k] == audioSamplingRate) {
                    aviLevel = k;
                    break;
                }
            }
            // 用于发送和接收音频数据；采样率不在表中时使用 16000
            sdp.append("m=audio " + streamAudioRecord + " RTP/AVP 97\r\na=rtpmap:97 mpeg4-generic/" + (k > 12 ? 16000 : audioSamplingRate) + "\r\n");
            // Packs the table index into bits 7–10 between the fixed bits 0x1000 and 8. For 16000
            // (index 8): 0x1000 | 0x400 | 8 = 0x1408, written "1408". For 44100 (index 4): 0x1000
            // | 0x200 | 8 gives "1208".
            sdp.append("a=fmtp:97 streamtype=5; profile-level-id=15; mode=AAC-hbr; config=" + Integer.toHexString(0x1000 | (aviLevel & 0xf) << 7 | 8) + "; SizeLength=13; IndexLength=3; IndexDeltaLength=3;\r\n");
            sdp.append("a=control:trackID=0\r\n");
        }
        return sdp.toString();
    }

    /**
     * Same header and audio section as the audio-only builder, plus a video section when sps is
     * non-null. In that case pps must also be non-null and sps must hold at least four bytes.
     */
    public static String getSessionDescription(String SessionTime, String Version, String localAddres,
                                               String streamAudioRecord, int audioSamplingRate, String streamVideoRecord,byte[] sps,byte[] pps) {
        StringBuilder sdp = new StringBuilder();


        // Protocol Version ("v=")  当前版本是0，这个行是整个会话描述开始。
        if (localAddres == null)
            throw new IllegalStateException("setDestination() has not been called !");
        sdp.append("v=0").append("\r\n");
        // Origin ("o="), RFC 4566
        sdp.append("o=- " + SessionTime + " " + SessionTime + " IN IP4 192.168.2.9").append("\r\n");
        // Session Name ("s=")
        sdp.append("s=Unnamed\r\n");
        //Session information ("i=")  s 即会话名 t时间等
        sdp.append("i=N/A\r\n");
        //c=信息 IP地址也可以使用域名
        sdp.append("c=IN IP4 " + localAddres).append("\r\n");
        //t 行指定会话的开始时间和停止时间
        sdp.append("t=0 0\r\n");
        // a=recvonly
        sdp.append("a=recvonly\r\n");
        int[] avLevels = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000,
                7350, -1, -1, -1};
        int aviLevel = 8;
        if (audioSamplingRate != 0) {
            int k;
            for (k = 0; k < avLevels.length; k++) {
                if (avLevels[k] == audioSamplingRate) {
                    aviLevel = k;
                    break;
                }
            }
            // 用于发送和接收音频数据；采样率不在表中时使用 16000
            sdp.append("m=audio " + streamAudioRecord + " RTP/AVP 97\r\na=rtpmap:97 mpeg4-generic/" + (k > 12 ? 16000 : audioSamplingRate) + "\r\n");
            sdp.append("a=fmtp:97 streamtype=5; profile-level-id=15; mode=AAC-hbr; config=" + Integer.toHexString(0x1000 | (aviLevel & 0xf) << 7 | 8) + "; SizeLength=13; IndexLength=3; IndexDeltaLength=3;\r\n");
            sdp.append("a=control:trackID=0\r\n");
        }

        // m=<media type> <transport port> RTP/AVP <renderer type>   H264等文件 renderer type 等于 96
        // a=rtpmap:96 H264/90000,表示序列号参数以在fmtp标签中指定。
        if (null != sps) {
            sdp.append("m=video " + streamVideoRecord + " RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n");
            // profile-level-id is sps bytes 1–3 in hex, so an sps starting 67 4d 00 28 gives
            // "4d0028". sprop-parameter-sets joins Base64 sps and pps with a comma, and NO_WRAP
            // keeps the attribute on one line.
            sdp.append("a=fmtp:96 packetization-mode=1;profile-level-id=" + toHexString(sps, 1, 3) + ";sprop-parameter-sets="
                    + Base64.encodeToString(sps, 0, sps.length, Base64.NO_WRAP) + ","
                    + Base64.encodeToString(pps, 0, pps.length, Base64.NO_WRAP) + ";\r\n");
            // Video uses track 1, and audio uses track 0.
            sdp.append("a=control:trackID=" + 1 + "\r\n");
        }

        return sdp.toString();
    }

    private static String getProfileLevel(String sPS2) {
        // Decodes a no-wrap Base64 string and returns the same three-byte hex as the video fmtp
        // line.
        byte[] bytes = Base64.decode(sPS2,Base64.NO_WRAP);
        return toHexString(bytes, 1, 3);
    }



    /**
     * 将 bytes 中从 start 开始的 len 个字节转为两位一组的十六进制字符串
     *
     * @param bytes
     * @param start
     * @param len
     * @return
     */
    private static String toHexString(byte[] bytes, int start, int len) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < start + len; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff". Single digits are padded, so 0x0a gives "0a".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2)
                hex = "0" + hex;
            builder.append(hex);
        }
        return builder.toString();
    }

    public static void saveFile(String str, String fileName) {
        try {
            // Any existing file is deleted and recreated, so the content is replaced. Exceptions
            // are only printed, and the text is encoded with the platform default charset.
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream outStream = new FileOutputStream(file);
            try {
                outStream.write(str.getBytes());
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deletefile(String fileName) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file in 1024-byte chunks and decodes it with the default charset. A missing
     * file or any read error gives null.
     */
    public static String getFile(String fileName) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            //打开一个文件输入流
            FileInputStream inputStream = new FileInputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int len = 0;
                //打开一个字节数组输出流，这个输出流不会有IO操作
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                while ((len = inputStream.read(buffer)) != -1) {
                    //把每次读到的内容写到这个输出流中
                    arrayOutputStream.write(buffer, 0, len);
                }
                //把整个输出流克隆成字节数组
                byte[] data = arrayOutputStream.toByteArray();
                arrayOutputStream.close();
                //把字节数组转换为字符串并返回
                return new String(data);
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            //抛出异常时返回null
            e.printStackTrace();
            return null;
        }
    }


}
