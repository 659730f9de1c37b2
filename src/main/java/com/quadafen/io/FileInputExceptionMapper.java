/*
 * Singleton Function that turns an exception from opening a file for reading into the
 * UncheckedException thrown by ObjectFiles.wrapFileInputError.
 */
package com.quadafen.io;

import com.quadafen.function.Function;

final class FileInputExceptionMapper implements Function {
	private static final FileInputExceptionMapper INSTANCE = new FileInputExceptionMapper();

	private FileInputExceptionMapper() {}
	public static Function getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(final Object exception) {
		return ObjectFiles.wrapFileInputError((Exception) exception);
	}
}
