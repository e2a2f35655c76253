/*
 * A ResponseBase of type 3 that carries an id and a parsable byte payload.
 */
package unnamed;

public final class TypedResponse extends ResponseBase {
    public final ParsableByteArray payload;

    public TypedResponse(int id, ParsableByteArray payload) {
        super((byte) 3, id);
        this.payload = payload;
    }
}
