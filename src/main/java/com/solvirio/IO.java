package com.solvirio;

import android.annotation.TargetApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Utility class for IO operations and tools.
 */
@TargetApi(8)
public final class IO
{
	/**
	 * Buffer size of 16 KiB used for copying streams.
	 */
	public static final int		KB_16		= 16 * 1024;
	private static final String	TAG			= IO.class.getName();

	/**
	 * Copies from the input to the output.
	 * @param input The input steam to copy from.
	 * @param output The output stream to copy to.
	 * @throws IOException Any kind of I/O exception that might occur during copying.
	 */
	public static void copyStream(final InputStream input, final OutputStream output) throws IOException {
		// One 16 KiB buffer is reused for every read, so memory use does not depend on stream
		// length.
		final byte[] buffer = new byte[KB_16];

		// copy stream bytes
		for (int bytesRead = input.read(buffer); bytesRead != -1; bytesRead = input.read(buffer)) {
			// Only the bytes actually read are written, since read may fill just part of the
			// buffer.
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Deletes all files within the given directory.
	 * @param directory The directory to be cleaned.
	 */
	public static void deleteAll(final File directory) {
		// listFiles returns null when the directory does not exist or cannot be listed. Only
		// direct children are deleted, and a subdirectory that still has files fails silently.
		final File[] files = directory.listFiles();

		if (files != null) {
			for (final File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Write from the given input stream to a file.
	 *
	 * @param content
	 *            Content to be written
	 * @param toFile
	 *            Must be a fully resolved file
	 * @throws IOException
	 *             If reading or writing fails
	 */
	public static void writeToFile(final InputStream content, final File toFile) throws IOException {
		// A null stream or file makes this a silent no-op. No file is created in that case.
		if (content != null && toFile != null) {
			final FileOutputStream out = new FileOutputStream(toFile);

			try {
				copyStream(content, out);
			} finally {
				// The output is closed even when copying fails. The input stream stays open, and
				// closing it is the caller's job.
				out.close();
			}
		}
	}


	/**
	 * Write the given string to a file using UTF-8.
	 *
	 * @param content
	 *            Content to be written
	 * @param toFile
	 *            Must be a fully resolved file
	 * @throws IOException
	 *             If writing fails
	 */
	public static void writeToFile(final String content, final File toFile) throws IOException {
		if (content != null && toFile != null) {
			// The file is created or truncated before anything is written.
			final PrintWriter out = new PrintWriter(toFile, "UTF-8");

			try {
				out.write(content);
			} finally {
				out.close();
			}
		}
	}

	// no instances allowed
	private IO() { }
}
