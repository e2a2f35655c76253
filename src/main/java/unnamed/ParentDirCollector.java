/*
 * File-tree visitor that adds to a caller-supplied set every directory it enters and the parent of
 * every file it visits. Both callbacks return CONTINUE, so the walk is never cut short.
 */
package unnamed;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashSet;

public final class ParentDirCollector extends SimpleFileVisitor {
	public final HashSet directories;

	public ParentDirCollector(HashSet set) {
		super();
		directories = set;
	}

	@Override
	public final FileVisitResult visitFile(Object file, BasicFileAttributes attrs) {
		Path filePath = (Path) file;
		filePath.getClass();
		attrs.getClass();

		Path parentDir = filePath.getParent();
		// A file path with no parent component, such as a bare relative name, contributes nothing.
		if (parentDir != null) {
			directories.add(parentDir);
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public final FileVisitResult preVisitDirectory(Object dir, BasicFileAttributes attrs) {
		Path dirPath = (Path) dir;
		// getClass acts as a null check on both arguments.
		dirPath.getClass();
		attrs.getClass();

		directories.add(dirPath);
		return FileVisitResult.CONTINUE;
	}
}
