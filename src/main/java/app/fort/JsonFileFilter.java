package app.fort;

import kotlin.io.FilesKt;
import java.io.File;
import java.io.FileFilter;

/** Filter za datoteke s končnico {@code json}. */
public final class JsonFileFilter implements FileFilter {
	public JsonFileFilter() {
		super();
	}

	@Override
	public final boolean accept(final File file) {
		// Case-sensitive and name-only: "a.JSON" is rejected, while a directory named "x.json" is
		// accepted.
		return FilesKt.getExtension(file).equals("json");
	}
}
