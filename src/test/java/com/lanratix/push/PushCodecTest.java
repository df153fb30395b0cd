/*
 * Builds one notify frame by hand with DataOutputStream and checks that MsgPacket.decode reads
 * every field back from an AutoExtendingBufferReadStream. It then checks that the same frame, less
 * its last byte, raises ProtocolException. The JUnit timeout turns a decode that blocks waiting
 * for more data into a failure rather than a hung run.
 */
package com.lanratix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.model.MsgPacket;
import com.tortemex.ipush.protocol.model.NotifyMsgPacket;
import com.tortemex.ipush.protocol.stream.AutoExtendingBufferReadStream;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class PushCodecTest {

    /**
     * The frame is 32 bytes: a leading byte 3, an eight-byte message id, a four-byte length 12
     * followed by the 12 UTF-8 bytes of the app id, a notify-type byte 2, and a four-byte length 2
     * followed by the body "{}".
     */
    private static byte[] notifyPacket() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(3);
        // 5000000000 is above Integer.MAX_VALUE, so this id comes back intact only if decode reads
        // all eight bytes.
        out.writeLong(5000000000L);
        out.writeInt(12);
        out.write("com.lanratix".getBytes("UTF-8"));
        out.writeByte(2);
        out.writeInt(2);
        out.write("{}".getBytes("UTF-8"));
        return bytes.toByteArray();
    }

    @Test(timeout = 5000)
    public void aFrameCutShortFailsInsteadOfWaiting() throws Exception {
        byte[] packet = notifyPacket();
        AutoExtendingBufferReadStream in = new AutoExtendingBufferReadStream(4, 1.5);

        in.fillinData(packet, 0, packet.length);
        NotifyMsgPacket p = (NotifyMsgPacket) MsgPacket.decode(in);
        // The cast selects the long overload of assertEquals, so the value is compared as a
        // number.
        assertEquals(5000000000L, (long) p.getMsgId());
        assertEquals("com.lanratix", p.getAppId());
        assertEquals(2, p.getNotifyType());
        assertEquals("{}", p.getMsg());

        // Only 31 of the 32 bytes go in, which leaves the body one byte short.
        in.fillinData(packet, 0, packet.length - 1);
        try {
            MsgPacket.decode(in);
            fail("a short frame decoded");
        } catch (ProtocolException expected) {
        }
    }
}
