package com.quadafen.identityauth.network;

import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * Helpers for reading gzip-compressed response bodies.
 */
final class GzipUtils {

  private static final String TAG = GzipUtils.class.getSimpleName();

  private GzipUtils() {}

  /**
   * @param encoding Content-Encoding header value
   * @return true if encoding contains "gzip", "x-gzip" or "compress" (ignores case). Otherwise returns false.
   */
  static boolean isGzipEncoding(String encoding) {
    if (!TextUtils.isEmpty(encoding)) {
      String lowerCaseEncoding = encoding.toLowerCase(Locale.getDefault());
      // This is a substring match, so "gzip" already matches "x-gzip". Values containing
      // "compress" also count.
      return lowerCaseEncoding.contains("gzip") || lowerCaseEncoding.contains("x-gzip") || lowerCaseEncoding.contains(
          "compress");
    } else {
      return false;
    }
  }

  /**
   * Decompresses gziped inputStream.
   *
   * @param gzipedStream GZIP compressed input stream
   * @return UTF-8 String, or null if decompression failed
   */
  static String decompressGzip(InputStream gzipedStream) {
    String result = null;
    Reader reader = null;
    StringWriter writer = null;
    try {
      // The output is always decoded as UTF-8, whatever charset the headers name.
      reader = new InputStreamReader(new GZIPInputStream(gzipedStream), "UTF-8");
      writer = new StringWriter();
      char[] buff = new char[1024 * 10];
      int len;
      // Copies in chunks of 10240 chars until read reports the end of the stream.
      while ((len = reader.read(buff)) > 0) {
        writer.write(buff, 0, len);
      }
      result = writer.toString();
    } catch (IOException e) {
      Log.e(TAG, "Error while decompressing gzip");
    } finally {
      // Closing the reader also closes the wrapped GZIP stream and the source stream.
      closeQuietly(writer);
      closeQuietly(reader);
    }
    return result;
  }

  static void closeQuietly(Closeable input) {
    try {
      if (input != null) {
        input.close();
      }
    } catch (IOException ioe) {
      Log.e(TAG, "Error while closing stream: " + input);
    }
  }
}
