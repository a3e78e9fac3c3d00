package app.proto.runtime;

import java.io.IOException;

/**
 * A message that could not be parsed from its bytes; caught with the other IOExceptions of parsing.
 */
public class ProtoParseException extends IOException {
}
