/*
 * Outcome of a reflective call; success is set only after it completes.
 */
package com.meizu.cloud.pushsdk.base.reflect;

public class ReflectResult<T>
{
	
	public boolean success;
	public T value;

}
