/*
 * Checks that ProtoEncoder, driven by a registry of per-class encoders, writes protobuf wire bytes
 * for a message that holds a nested message, a repeated field and a map. It also expects c2.b when
 * a field has no tag and when Token's value encoder writes two strings. field attaches a
 * ProtobufConfig tag to each named field, and encoder wires the Outer, Inner and Token encoders
 * around one output stream.
 */
package proto.encoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import config.ConfigUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ProtoEncoderTest {
    /**
     * Empty marker types: the registries are keyed on their class, so instances carry no data.
     */
    static final class Outer {}
    static final class Inner {}
    static final class Token {}

    static c2.c field(String name, int tag) {
        return new c2.c(name, ConfigUtil.toProperties(ConfigUtil.propertiesOf(e_2.class, new ProtobufConfig(tag))));
    }

    static final c2.c FLAG = field("flag", 1);

    private static ProtoEncoder encoder(ByteArrayOutputStream out) {
        HashMap objectEncoders = new HashMap();
        // Inner always writes flag = true under tag 1, which gives the bytes 08 01: key (1 << 3) |
        // 0 = 0x08, then 1 as a varint.
        objectEncoders.put(Inner.class, (c2.d_2) (value, ctx) -> ((c2.e_2) ctx).f(FLAG, true));
        // Each key byte in the expected array is (tag << 3) | wire type. For example, id at tag 1
        // as a varint gives 0x08, and name at tag 2, length-delimited, gives 0x12. 150 splits into
        // its low seven bits 0x16 with the 0x80 continuation bit set (0x96), then 150 >> 7 = 1.
        objectEncoders.put(Outer.class, (c2.d_2) (value, ctx) -> ((c2.e_2) ctx)
                .e(field("id", 1), 150)
                .c(field("name", 2), "hé")
                .c(field("inner", 3), new Inner())
                .c(field("nums", 4), List.of(1, -1))
                .c(field("tags", 5), Map.of("k", 2)));
        HashMap valueEncoders = new HashMap();
        // Writes "x" and then "y" into one value context; the second test expects this second
        // write to throw.
        valueEncoders.put(Token.class, (c2.f) (value, ctx) -> ((c2.g_2) ctx).a("x").a("y"));
        return new ProtoEncoder(out, objectEncoders, valueEncoders, new e2.a_2(0));
    }

    @Test
    public void messageWithNestedRepeatedAndMapFieldsIsProtobufWireFormat() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ProtoEncoder encoder = encoder(out);
        // The registry hands the top-level object to its encoder with the ProtoEncoder as context.
        ((c2.d_2) encoder.objectEncoders.get(Outer.class)).a(new Outer(), encoder);
        // List elements each repeat key 0x20 rather than forming one packed block. -1 is
        // sign-extended to 64 bits, so it needs nine 0xFF bytes plus 0x01. The map entry is a
        // nested message with the key under tag 1 and the value under tag 2.
        byte[] expected = {
                0x08, (byte) 0x96, 0x01,                          // id = 150
                0x12, 0x03, 0x68, (byte) 0xC3, (byte) 0xA9,       // name = "hé", 3 UTF-8 bytes
                0x1A, 0x02, 0x08, 0x01,                           // inner { flag = true }
                0x20, 0x01,                                       // nums: 1
                0x20, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0x01,   // nums: -1 as ten bytes
                0x2A, 0x05, 0x0A, 0x01, 0x6B, 0x10, 0x02          // tags { key "k", value 2 }
        };
        assertArrayEquals(expected, out.toByteArray());
    }

    @Test
    public void fieldWithoutTagAndSecondValueWriteThrow() {
        ProtoEncoder encoder = encoder(new ByteArrayOutputStream());
        // Empty properties carry no ProtobufConfig tag, and the test expects that to raise c2.b.
        assertThrows(c2.b.class, () -> encoder.c(new c2.c("untagged", Map.of()), "v"));
        assertThrows(c2.b.class, () -> encoder.c(field("token", 1), new Token()));
    }
}
