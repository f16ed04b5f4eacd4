/*
 * Gives a value encoder a single write into the current field of its ProtoEncoder. encodeField
 * sets fieldDescriptor, silent and committed before each call, and a or b then encode through the
 * parent with silent as skipDefault.
 */
package proto.encoder;

import java.io.IOException;

public final class ProtoValueContext implements c2.g_2 {
    public boolean committed;

    public final ProtoEncoder parent;

    public c2.c fieldDescriptor;

    public boolean silent;

    public ProtoValueContext(ProtoEncoder parent) {
        this.committed = false;
        this.silent = false;
        this.parent = parent;
    }

    @Override
    public final c2.g_2 a(String string) throws IOException {
        // A second write in the same call throws c2.b, because committed stays true until
        // encodeField resets it.
        boolean z = this.committed;
        if (z) {
            throw new c2.b("Cannot encode a second value in the ValueEncoderContext");
        }
        this.committed = true;
        c2.c fieldDescriptor = this.fieldDescriptor;
        boolean z2 = this.silent;
        parent.encodeField(
                fieldDescriptor, string, z2);
        return this;
    }

    @Override
    public final c2.g_2 b(boolean value) throws IOException {
        if (this.committed) {
            throw new c2.b("Cannot encode a second value in the ValueEncoderContext");
        }
        this.committed = true;
        c2.c fieldDescriptor = this.fieldDescriptor;
        boolean z = this.silent;
        parent.encodeIntField(
                fieldDescriptor, value ? 1 : 0, z);
        return this;
    }
}
