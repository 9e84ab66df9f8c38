/*
 * Being an IOException, it passes through IOException handlers with its code still reachable by a
 * cast.
 */
package app.base;

import java.io.IOException;

/**
 * An error answer of the server with a nonzero code, which TaskQueue hands to its listener.
 */
public class ServerException extends IOException
{
	public int code;

	public ServerException(String message, int code)
	{
		super(message);
		this.code = code;
	}
}
