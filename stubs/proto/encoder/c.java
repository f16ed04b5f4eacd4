// Stand-in for the protobuf encoder's ProtoEnum interface: a() gives the enum's wire number (library internals merged into first-commit code; no app job runs through it).
package proto.encoder;

public interface c {
    int a();
}
