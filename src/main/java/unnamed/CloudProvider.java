/*
 * Lists the four cloud storage services the program can name.
 */
package unnamed;

public enum CloudProvider {
    Dropbox,
    GoogleDrive,
    OneDrive,
    OwnCloud;
}
