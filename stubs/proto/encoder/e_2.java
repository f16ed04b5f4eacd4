// Stand-in for the protobuf encoder's @Protobuf annotation; its tag is read from ProtobufConfig (library internals merged into first-commit code; no app job runs through it).
package proto.encoder;

public @interface e_2 {
}
