/*
 * Singleton Function that turns an error from opening a file for output into the
 * UncheckedException thrown by ObjectFiles.wrapFileOutputError.
 */
package com.quadafen.io;

import com.quadafen.function.Function;

final class IoExceptionMapper implements Function {
	private static final IoExceptionMapper INSTANCE = new IoExceptionMapper();

	private IoExceptionMapper() {}
	public static Function getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(final Object exception) {
		return ObjectFiles.wrapFileOutputError((Exception) exception);
	}
}
