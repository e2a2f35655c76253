/*
 * Exposes a connection, file system, journal and path resolver from one closeable owner.
 */
package unnamed;

public interface Storage extends AutoCloseable {
	NetUtils getConnection();
	FileSystemHandle getFileSystem();
	Journal getJournal();
	PathResolver getPathResolver();
}
