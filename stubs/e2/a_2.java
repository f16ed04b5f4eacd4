// Stand-in for the protobuf encoder's built-in object encoders: kind 1 writes a map entry (key under tag 1, value under tag 2), any other kind is the fallback that finds no encoder (library internals merged into first-commit code; no app job runs through it).
package e2;

import java.io.IOException;
import java.util.Map;

import proto.encoder.ProtoEncoder;

public final class a_2 implements c2.d_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(Object value, Object context) throws IOException {
        if (kind != 1) {
            throw new c2.b("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
        Map.Entry entry = (Map.Entry) value;
        c2.e_2 encoderContext = (c2.e_2) context;
        encoderContext.c(ProtoEncoder.KEY_DESCRIPTOR, entry.getKey());
        encoderContext.c(ProtoEncoder.VALUE_DESCRIPTOR, entry.getValue());
    }
}
