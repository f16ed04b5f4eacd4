/*
 * A runtime instance of the e_2 annotation that carries a field tag. ProtoEncoder reads the tag
 * from descriptors built with it.
 */
package proto.encoder;

import proto.encoder.d_2;
import proto.encoder.e_2;

public final class ProtobufConfig implements e_2 {
    public final int tag;

    public ProtobufConfig(int i) {
        this.tag = i;
    }

    /**
     * Returns e_2.class, the key under which descriptors store this config and ProtoEncoder looks
     * it up.
     */
    @Override
    public final Class annotationType() {
        return e_2.class;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProtobufConfig)) {
            return false;
        }
        e_2 protobuf = (e_2) obj;
        return this.tag == ((ProtobufConfig) protobuf).tag && d_2.DEFAULT.equals(d_2.DEFAULT);
    }

    @Override
    public final int hashCode() {
        return (d_2.DEFAULT.hashCode() ^ 2041407134) + (this.tag ^ 14552422);
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tag + "intEncoding=" + d_2.DEFAULT + ")";
    }
}
