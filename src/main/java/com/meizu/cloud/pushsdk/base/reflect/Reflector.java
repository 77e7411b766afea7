/*
 * Resolves the class that reflective calls act on, either from a live object or from a class name,
 * and hands out MethodCaller and ConstructorCaller instances bound to itself. Classes loaded by
 * name are kept in a static cache shared by every instance.
 */
package com.meizu.cloud.pushsdk.base.reflect;

import java.util.HashMap;

public class Reflector
{
	
	private static HashMap<String, Class<?>> classCache = new HashMap<String, Class<?>>();
	
	private Object target;
	private String className;
	private Class<?> cls;
	
	private Reflector(Object target)
	{
		this.target = target;
	}
	
	private Reflector(String className)
	{
		this.className = className;
	}
	
	public static Reflector forObject(Object target)
	{
		return new Reflector(target);
	}
	
	public static Reflector forName(String className)
	{
		return new Reflector(className);
	}
	
	public MethodCaller methodCaller(String methodName, Class<?>... paramTypes)
	{
		return new MethodCaller(this, methodName, paramTypes);
	}
	
	public ConstructorCaller constructorCaller(Class<?>... paramTypes)
	{
		return new ConstructorCaller(this, paramTypes);
	}
	
	Class<?> getTargetClass() throws ClassNotFoundException
	{
		Class<?> clazz = cls;
		if (null == clazz)
		{
			if (null != target)
			{
				clazz = target.getClass();
			}
			else
			{
				// The cache is checked first, so Class.forName is normally needed once per name;
				// an unknown name throws ClassNotFoundException to the caller.
				clazz = classCache.get(className);
				if (null == clazz)
				{
					clazz = Class.forName(className);
					classCache.put(className, clazz);
				}
			}
		}
		return clazz;
	}

}
