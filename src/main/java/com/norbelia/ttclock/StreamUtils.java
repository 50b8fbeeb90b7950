package com.norbelia.ttclock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class StreamUtils
{
	/**
	 * Reads the stream to its end, closes it and returns its bytes as text in the default charset.
	 */
	static String readStream(InputStream in) throws IOException
	{
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    byte[] buf = new byte[1024];
	    int len;
	    while (-1 != (len = in.read(buf)))
	    {
	        out.write(buf, 0, len);
	    }
	    in.close();
	    return out.toString();
	}

}
