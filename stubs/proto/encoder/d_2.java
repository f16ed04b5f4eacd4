// Stand-in for the protobuf encoder's Protobuf.IntEncoding enum (library internals merged into first-commit code; no app job runs through it).
package proto.encoder;

public enum d_2 {
    DEFAULT
}
