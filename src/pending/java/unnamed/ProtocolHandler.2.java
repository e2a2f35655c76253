// The rest of ProtocolHandler: kind 7, CameraX's provider future transform (Void -> the process camera
// provider, CameraBinder); no code builds a ProtocolHandler of kind 7. Not built.
package unnamed;

// ---- ProtocolHandler.java, line 167: in convert(value), switch (kind) ----
final class ProtocolHandler {
    final Object convert(Object value) {
        switch (kind) {
            case 7: {
               Void it = (Void) value;
               return CameraBinder.DEFAULT;
            }
        }
    }
}
