/*
 * A checked exception for application errors, with or without a message.
 */
package com.welvevik.money.helpers;

public class AppException extends Exception
{
	private static final long serialVersionUID = 1L;

	public AppException()
	{
		super();
	}

	public AppException(String message)
	{
		super(message);
	}	
}
