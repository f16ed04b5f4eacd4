/*
 * Writes objects in protobuf wire format to an OutputStream. encodeField picks the encoding from
 * the value's runtime type and writes a key of (tag << 3) | wire type, then the payload as
 * varints, fixed little-endian bytes or length-prefixed bytes. Nested messages go through
 * encodeNestedObject, which runs the object encoder once into a CountingOutputStream to learn the
 * length and then again into the real stream. Tags come from the ProtobufConfig stored in each
 * field descriptor. A shared ProtoValueContext lets a value encoder write exactly one string or
 * boolean for the current field.
 */
package proto.encoder;

import config.ConfigUtil;

import proto.encoder.c;
import proto.encoder.e_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ProtoEncoder implements c2.e_2 {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Built in the static block as descriptors named key and value, with tags 1 and 2.
     */
    public static final c2.c KEY_DESCRIPTOR;

    public static final c2.c VALUE_DESCRIPTOR;

    public static final e2.a_2 MAP_ENTRY_ENCODER;

    /**
     * Swapped for a CountingOutputStream during the sizing pass of encodeNestedObject and restored
     * afterwards, so every write goes through this field.
     */
    public OutputStream out;
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final e2.a_2 fallbackEncoder;

    /**
     * One context is reused for every value encoder call, and encodeField resets its fields before
     * each call.
     */
    public final ProtoValueContext valueContext = new ProtoValueContext(this);

    static {
        HashMap keyProperties = ConfigUtil.propertiesOf(e_2.class, new ProtobufConfig(1));
        KEY_DESCRIPTOR = new c2.c("key", ConfigUtil.toProperties(keyProperties));
        HashMap valueProperties = ConfigUtil.propertiesOf(e_2.class, new ProtobufConfig(2));
        VALUE_DESCRIPTOR = new c2.c("value", ConfigUtil.toProperties(valueProperties));
        MAP_ENTRY_ENCODER = new e2.a_2(1);
    }

    public ProtoEncoder(ByteArrayOutputStream out, HashMap objectEncoders, HashMap valueEncoders, e2.a_2 fallbackEncoder) {
        this.out = out;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Throws c2.b when the descriptor has no tag config. A config of another e_2 implementation
     * fails the cast instead.
     */
    public static int getTag(c2.c descriptor) {
        e_2 protobuf = (e_2) descriptor.b.get(e_2.class);
        if (protobuf == null) {
            throw new c2.b("Field has no @Protobuf config");
        }
        return ((ProtobufConfig) protobuf).tag;
    }

    /**
     * Writes wire type 0, a varint, and a negative int takes five bytes. Example: tag 2 and value
     * 1 give the bytes 0x10 0x01.
     */
    public final void encodeIntField(c2.c descriptor, int value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) return;

        // 태그와 wire유형을 캡슐화한다.
        e_2 protobuf = (e_2) descriptor.b.get(e_2.class);
        if (protobuf == null) {
            throw new c2.b("Field has no @Protobuf config");
        }
        int tag = ((ProtobufConfig) protobuf).tag;
        writeVarint32(tag << 3);
        writeVarint32(value);
    }

    public final void encodeField(c2.c descriptor, Object value, boolean skipDefault) throws IOException {
        if (value == null) {
            return;
        }
        else if (value instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) value;
            if (skipDefault && charSequence.length() == 0) {
                return;
            }
            // Example: tag 3 gives key byte 26, followed by the UTF-8 byte length and the bytes.
            // An empty string is still written, with length 0, unless skipDefault is set.
            writeVarint32((getTag(descriptor) << 3) | 2);
            byte[] bytes = charSequence.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            this.out.write(bytes);
            return;
        }
        else if (value instanceof Collection) {
            // Each element is written as its own field with the same tag. Passing false keeps zero
            // and empty elements.
            for (Object obj2 : (Collection) value) {
                encodeField(descriptor, obj2, false);
            }
            return;
        }
        else if (value instanceof Map) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                // Each entry becomes a nested message under this field's tag.
                encodeNestedObject(
                        MAP_ENTRY_ENCODER,
                    descriptor,
                    entry,
                    false);
            }
            return;
        }
        else if (value instanceof Double) {
            double doubleValue = (Double) value;
            if (!skipDefault || doubleValue != 0.0d) {
                // Wire type 1: eight bytes, least significant first.
                writeVarint32((getTag(descriptor) << 3) | 1);
                out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
            }
            return;
        }
        else if (value instanceof Float) {
            float floatValue = (Float) value;
            if (!skipDefault || floatValue != 0.0f) {
                // Wire type 5: four little-endian bytes.
                writeVarint32((getTag(descriptor) << 3) | 5);
                out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
            }
            return;
        }
        else if (value instanceof Number) {
            // Any other Number, such as Integer, Long, Short or Byte, is widened to long and
            // written as a plain varint. A negative value takes ten bytes.
            long longValue = ((Number) value).longValue();
            if (!skipDefault || longValue != 0) {
                e_2 protobuf = (e_2) descriptor.b.get(e_2.class);
                if (protobuf == null) {
                    throw new c2.b("Field has no @Protobuf config");
                }
                writeVarint32(((ProtobufConfig) protobuf).tag << 3);
                writeVarint64(longValue);
            }
            return;
        }
        else if (value instanceof Boolean) {
            encodeIntField(descriptor, ((Boolean) value).booleanValue() ? 1 : 0, skipDefault);
            return;
        }
        // 바이트 배열을 처리한다
        else if (value instanceof byte[]) {
            byte[] bArr = (byte[]) value;
            if (skipDefault && bArr.length == 0) {
                return;
            }
            writeVarint32(getTag(descriptor) << 3 | 2);
            writeVarint32(bArr.length);
            out.write(bArr);
            return;
        }

        // 값을 재귀적으로 인코딩한다
        Class<?> cls = value.getClass();
        c2.d_2 objectEncoder = (c2.d_2) this.objectEncoders.get(cls);
        if (objectEncoder != null) {
            encodeNestedObject(objectEncoder, descriptor, value, skipDefault);
            return;
        }
        c2.a_2 valueEncoder =
                (c2.f) this.valueEncoders.get(value.getClass());
        if (valueEncoder != null) {
            ProtoValueContext context = this.valueContext;
            // The context is reset for each call so that the value encoder can write one value
            // with this descriptor and skipDefault.
            context.committed = false;
            context.fieldDescriptor = descriptor;
            context.silent = skipDefault;
            // 값 인코더는 한번만 호출할 수 있다.
            valueEncoder.a(value, context);
            return;
        }
        // For c values and enums the int is written with skipDefault true whatever was passed, so
        // a 0 or the first ordinal is omitted.
        if (value instanceof c) {
            encodeIntField(descriptor, ((c) value).a(), true);
            return;
        }
        else if (value instanceof Enum) {
            encodeIntField(descriptor, ((Enum<?>) value).ordinal(), true);
            return;
        }

        // Any other value is handed to the fallback encoder as a nested message.
        encodeNestedObject(this.fallbackEncoder, descriptor, value, skipDefault);
    }


    /**
     * c, d, e and f all omit zero, empty and false values, and each returns this so calls can be
     * chained.
     */
    @Override
    public final c2.e_2 c(c2.c fieldDescriptor, Object obj) throws IOException {
        encodeField(fieldDescriptor, obj, true);
        return this;
    }

    @Override
    public final c2.e_2 d(c2.c descriptor, long value) throws IOException {
        if (value != 0) {
            e_2 protobuf = (e_2) descriptor.b.get(e_2.class);
            if (protobuf == null) {
                throw new c2.b("Field has no @Protobuf config");
            }
            writeVarint32(((ProtobufConfig) protobuf).tag << 3);
            writeVarint64(value);
        }
        return this;
    }

    @Override
    public final c2.e_2 e(c2.c fieldDescriptor, int value) throws IOException {
        encodeIntField(fieldDescriptor, value, true);
        return this;
    }

    @Override
    public final c2.e_2 f(c2.c fieldDescriptor, boolean z) throws IOException {
        encodeIntField(fieldDescriptor, z ? 1 : 0, true);
        return this;
    }

    /**
     * The encoder runs twice on the same value, so both runs must produce identical bytes;
     * otherwise the length prefix would not match.
     */
    public final void encodeNestedObject(
            c2.d_2 objectEncoder,
            c2.c descriptor,
            Object value,
            boolean skipDefault
    ) throws IOException {
        long size;
        try (CountingOutputStream countingOutputStream = new CountingOutputStream()) {
            countingOutputStream.count = 0L;

            // 메시지를 작성한다
            OutputStream outputStream = this.out;
            this.out = countingOutputStream;
            try {
                objectEncoder.a(value, this);
            } finally {
                // Restoring out in finally keeps it pointing at the real stream even when the
                // sizing pass throws.
                this.out = outputStream;
            }
            size = countingOutputStream.count;
        }

        // 만약 인코딩할 필드가 있는 경우에는 해당 필드의 크기가 0이면 바이너리에 작성하지 않는다
        if (skipDefault && size == 0) return;

        // Nested object serialization
        writeVarint32(getTag(descriptor) << 3 | 2);
        // Example: a nested object of 5 bytes under tag 4 is written as 0x22 0x05, followed by the
        // second encoding.
        writeVarint64(size);
        objectEncoder.a(value, this);
    }

    /**
     * Writes seven bits per byte, least significant first, and sets the high bit on every byte but
     * the last. Example: 300 becomes 0xAC 0x02. The unsigned shift makes a negative value end
     * after five bytes.
     */
    public final void writeVarint32(int i) throws IOException {
        while ((i & (-128)) != 0) {
            this.out.write((i & 127) | 128);
            i >>>= 7;
        }
        this.out.write(i & 127);
    }

    // 주어진 long을 varint 형식으로 작성한다
    public final void writeVarint64(long j) throws IOException {
        // Uses the same scheme for long, so a negative value takes ten bytes.
        while ((-128L & j) != 0) {
            this.out.write((((int) j) & 127) | 128);
            j >>>= 7;
        }
        this.out.write(((int) j) & 127);
    }
}
