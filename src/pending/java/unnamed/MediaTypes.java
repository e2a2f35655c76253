/*
 * Builds multipart media types with no parameters when the class loads. Only form-data is kept, in
 * FORM_DATA; the other instances are built and not stored.
 */
package unnamed;

public abstract class MediaTypes {

    public static final MediaType FORM_DATA;

    static {
        NoParameters noParameters = NoParameters.INSTANCE;
        new MediaType("multipart", "*", noParameters);
        new MediaType("multipart", "mixed", noParameters);
        new MediaType("multipart", "alternative", noParameters);
        new MediaType("multipart", "related", noParameters);
        FORM_DATA = new MediaType("multipart", "form-data", noParameters);
        new MediaType("multipart", "signed", noParameters);
        new MediaType("multipart", "encrypted", noParameters);
        new MediaType("multipart", "byteranges", noParameters);
    }

}
