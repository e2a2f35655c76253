/*
 * Represents an ID3 attached-picture frame under the item name "APIC", holding a MIME type, an
 * optional description, a picture type and the image bytes. render passes only the picture type
 * and bytes to the metadata builder. equals and hashCode compare the image by content through
 * Arrays, so two frames whose equal bytes sit in different arrays still match.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class ApicFrame extends NamedItem {
  public final String mimeType;
  public final String description;
  public final short pictureType;
  public final byte[] pictureData;

  public ApicFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
    super("APIC");
    this.mimeType = mimeType;
    this.description = description;
    // Narrowed to short, so larger values wrap: 65539 is stored as 3.
    this.pictureType = (short) pictureType;
    this.pictureData = pictureData;
  }

  @Override
  public final void render(MediaMetadataBuilder b) {
    b.setPicture(pictureType, pictureData);
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (o == null) return false;
    // Exact class check. mimeType must be non-null here and in hashCode, while description may be
    // null and is compared null-safely.
    if (o.getClass() != ApicFrame.class) return false;
    ApicFrame frame = (ApicFrame) o;
    if (pictureType != frame.pictureType) return false;
    if (!mimeType.equals(frame.mimeType)) return false;
    if (!Objects.equals(description, frame.description)) return false;
    return Arrays.equals(pictureData, frame.pictureData);
  }

  @Override
  public final int hashCode() {
    // Starts from 527, which is 17 times 31, plus pictureType; each further field is folded in by
    // multiplying by 31 and adding its hash.
    int hash = pictureType + 527;
    int mimeHash = mimeType.hashCode();
    hash = hash * 31 + mimeHash;
    int descHash = description != null ? description.hashCode() : 0;
    hash = hash * 31 + descHash;
    return hash * 31 + Arrays.hashCode(pictureData);
  }

  @Override
  public final String toString() {
    String name = this.name;
    String mimeType = this.mimeType;
    String description = this.description;
    // Capacity is precomputed: 11 and 14 are the lengths of ": mimeType=" and ", description=",
    // and a null description counts as the four characters of "null".
    StringBuilder builder = new StringBuilder(name.length() + 11 + mimeType.length() + 14 + String.valueOf(description).length());
    ProtocolUtils.appendFour(builder, name, ": mimeType=", mimeType, ", description=");
    return builder.append(description).toString();
  }
}
