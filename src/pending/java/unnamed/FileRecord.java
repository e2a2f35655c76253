/*
 * Holds a validated, immutable description of a file entry. The constructor rejects a path that
 * fails the pattern, a null mode, null items in propertyGroups, and a contentHash that is not
 * exactly 64 characters. equals compares all eight fields. hashCode builds on hashFields, then
 * mixes in contentHash, which hashFields leaves out.
 */
package unnamed;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public final class FileRecord {
  public final String path;

  public final FileMode mode;

  public final boolean isCompressed;

  public final Date modifiedDate;

  public final boolean isHidden;

  public final List<PropertyGroup> propertyGroups;

  public final boolean isDeleted;

  public final String contentHash;

  public FileRecord(String path, FileMode mode, boolean isCompressed, Date modifiedDate, boolean isHidden, List<PropertyGroup> propertyGroups, boolean isDeleted, String contentHash) {
    // A null path makes Pattern.matches throw NullPointerException, so path is never null after
    // construction.
    if (!Pattern.matches("", path)) {
      Preconditions.throwIllegalArgument("String 'path' does not match pattern");
      // throw null is reached only if the helper returns, and then raises NullPointerException.
      throw null;
    }
    this.path = path;
    if (mode == null) {
      Preconditions.throwIllegalArgument("Required value for 'mode' is null");
      throw null;
    }
    this.mode = mode;
    this.isCompressed = isCompressed;
    // Stores the value returned by Channel.truncateMillis, not the given date object, so equals
    // and hashCode see that value.
    this.modifiedDate = Channel.truncateMillis(modifiedDate);
    this.isHidden = isHidden;
    // A null list is accepted; only a non-null list with a null element is rejected.
    if (propertyGroups != null) {
      for (PropertyGroup item : propertyGroups) {
        if (item == null) {
          Preconditions.throwIllegalArgument("An item in list 'propertyGroups' is null");
          throw null;
        }
      }
    }
    this.propertyGroups = propertyGroups;
    this.isDeleted = isDeleted;
    // A null hash is allowed. A non-null hash must be exactly 64 characters: 63 gives the
    // "shorter" error and 65 the "longer" one.
    if (contentHash != null) {
        if (contentHash.length() < 64) {
          Preconditions.throwIllegalArgument("String 'contentHash' is shorter than " + 64);
          throw null;
        }
        if (contentHash.length() > 64) {
          Preconditions.throwIllegalArgument("String 'contentHash' is longer than " + 64);
          throw null;
        }
    }
    this.contentHash = contentHash;
  }

  /**
   * Hash of every field except contentHash.
   * @return Integer
  * */
  public final int hashFields() {
    return Arrays.hashCode(
                            new Object[]{
            path, 
            mode, 
            isCompressed, 
            modifiedDate, 
            isHidden, 
            propertyGroups, 
            isDeleted
                          }
    );
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true; 
    if (other == null) return false;
    // Compares exact classes, so only another FileRecord can be equal.
    if (!other.getClass().equals(FileRecord.class)) {
      return false;
    }
    FileRecord otherObject = (FileRecord) other;
    // path and mode skip null checks because the constructor guarantees both are non-null; the
    // other reference fields treat two nulls as equal.
    return (path==otherObject.path || (path.equals(otherObject.path)))   &&   (mode==otherObject.mode || (mode.equals(otherObject.mode)))   &&   (isCompressed==otherObject.isCompressed)   &&   (modifiedDate==otherObject.modifiedDate || (modifiedDate!=null       && modifiedDate.equals(otherObject.modifiedDate)))   &&   (isHidden==otherObject.isHidden)   &&   (propertyGroups==otherObject.propertyGroups || (propertyGroups!=null       && propertyGroups.equals(otherObject.propertyGroups)))   &&   (isDeleted==otherObject.isDeleted)   &&   (contentHash==otherObject.contentHash || (contentHash!=null       && contentHash.equals(otherObject.contentHash)));
  }

  @Override
  public int hashCode() {
    final int PRIME = 31;
    // For a single element, Arrays.hashCode gives 31 plus the element's hash, so a null
    // contentHash contributes 31.
    int result = Arrays.hashCode(
                                new Object[]{
            contentHash        });
    result = hashFields() * PRIME + result;

    return result;
  }

  public String toString() {
    // The text comes from the shared serializer, with false passed as its flag.
    return Formats.INSTANCE.serialize(this, false);
  }
}
