/*
 * Reads a whole character stream into a String and turns a String into a byte stream in a chosen
 * charset; an IOException from reading or closing is rethrown as UncheckedException.
 */
package com.quadafen.util2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public final class IoUtils
{
    public static String readAll(final InputStream stream)
    {
        // This reader decodes with the platform default charset.
        return readAll(new InputStreamReader(stream));
    }
    
    public static String readAll(final Reader reader)
    {
        final BufferedReader br = new BufferedReader(reader);
        try
        {
            final StringBuilder sb = new StringBuilder();
            // readLine strips line terminators and the lines are joined with nothing between them,
            // so "a\nb" reads as "ab".
            for (String line; (line = br.readLine()) != null; )
            {
                sb.append(line);
            }
            
            return sb.toString();
        }
        catch (IOException ex)
        {
            throw new UncheckedException(ex);
        }
        finally
        {
            // The reader, and with it the wrapped stream, is always closed; an IOException here
            // replaces any exception already leaving the try block.
            try
            {
                br.close();
            }
            catch (IOException ex)
            {
                throw new UncheckedException(ex);
            }
        }
    }
    
    public static InputStream toStream(final String data, final Charset charset)
    {
        return new ByteArrayInputStream(data.getBytes(charset));
    }
    
    public static InputStream toStream(final String data, final String charset)
    {
        // Charset.forName throws an unchecked exception for a name it does not recognise.
        return toStream(data, Charset.forName(charset));
    }
    
    public static InputStream toUtf8Stream(final String data)
    {
        return toStream(data, "UTF-8");
    }
    
    public UncheckedException wrap(final IOException ex)
    {
        return new UncheckedException(ex);
    }
    
    private IoUtils()
    {
    }
}
