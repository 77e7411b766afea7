/*
 * Looks up and invokes a named method on the Reflector's target class and wraps the outcome in a
 * ReflectResult. Resolved Method objects go into a static cache keyed by class name, method name
 * and parameter type names, so repeat calls skip the lookup. When the stored parameter types don't
 * match the argument count, they are replaced by the arguments' runtime classes. The method is
 * then searched among public, then declared, methods by assignability, with primitives boxed on
 * both sides.
 */
package com.meizu.cloud.pushsdk.base.reflect;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushsdk.base.PushLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodCaller
{
	
	private static HashMap<String, Method> methodCache = new HashMap<String, Method>();

	private String tag = StringDecoder.decode("");
	private Reflector reflector;
	private String methodName;
	private Class<?>[] paramTypes;
	
	// Placeholder parameter type that matches any declared parameter type
	private class AnyArg {  
	    
    }
	
	MethodCaller(Reflector reflector, String methodName, Class<?>... paramTypes)
	{
		this.reflector = reflector;
		this.methodName = methodName;
		this.paramTypes = paramTypes;
	}
	
	/**
	 * Names are joined without separators: class a.B, method run and one int parameter give
	 * "a.Brunint".
	 */
	private String buildCacheKey() throws ClassNotFoundException
	{
		StringBuffer cacheKey = new StringBuffer();
		cacheKey.append(reflector.getTargetClass().getName());
		cacheKey.append(methodName);
		for (Class<?> paramType : paramTypes)
		{
			cacheKey.append(paramType.getName());
		}
		return cacheKey.toString();
	}
	
	/**
	 * Boxing lets isAssignableFrom match, say, a declared int parameter against an Integer
	 * argument's runtime class; non-primitives and null pass through unchanged.
	 */
	private Class<?> wrapPrimitive(Class<?> clazz)
	{
		if (null == clazz)
		{
			return null;
		}
		
		if (clazz.isPrimitive())
		{
			if (boolean.class == clazz)
				clazz = Boolean.class;
			else if (int.class == clazz)
				clazz = Integer.class;
			else if (long.class == clazz)
				clazz = Long.class;
			else if (short.class == clazz)
				clazz = Short.class;
			else if (byte.class == clazz)
				clazz = Byte.class;
			else if (double.class == clazz)
				clazz = Double.class;
			else if (float.class == clazz)
				clazz = Float.class;
			else if (char.class == clazz)
				clazz = Character.class;
			else if (void.class == clazz)
				clazz = Void.class;
		}
        return clazz;
    }
	
	/**
	 * Public methods, inherited ones included, are checked before methods declared on the class
	 * itself at any visibility. The first match wins; with no match it throws
	 * NoSuchMethodException naming the method, the types and the class.
	 */
	private Method findMethod() throws NoSuchMethodException, ClassNotFoundException
	{
		Class<?> clazz = reflector.getTargetClass();
		
		for (Method method : clazz.getMethods())
		{
			if (matchesMethod(method, methodName, paramTypes))
			{
				return method;
			}
		}

		for (Method method : clazz.getDeclaredMethods())
		{
			if (matchesMethod(method, methodName, paramTypes))
			{
				return method;
			}
		}

		StringBuffer error = new StringBuffer();
		error.append(StringDecoder.decode(""));
		error.append(methodName);
		error.append(StringDecoder.decode(""));
		error.append(Arrays.toString(paramTypes));
		error.append(StringDecoder.decode(""));
		error.append(clazz);
		throw new NoSuchMethodException(error.toString());
    }
	
	private boolean matchesMethod(Method method, String methodName, Class<?>[] paramTypes)
	{
		return method.getName().equals(methodName)
            && matchParams(method.getParameterTypes(), paramTypes);
    }
	
	/**
	 * Lengths must be equal, and each position passes if it is AnyArg or if the boxed declared
	 * type is assignable from the boxed given type. Declared (long, Object) matches given (Long,
	 * String) but not (Integer, String).
	 */
	private boolean matchParams(Class<?>[] methodParamTypes, Class<?>[] paramTypes)
	{
		if (methodParamTypes.length == paramTypes.length)
		{
			for (int i = 0; i < paramTypes.length; i++)
			{
				if (paramTypes[i] == AnyArg.class)
				{
					continue;
				}

				Class<?> methodParamType = wrapPrimitive(methodParamTypes[i]);
				Class<?> paramType = wrapPrimitive(paramTypes[i]);

				if (!methodParamType.isAssignableFrom(paramType))
				{
					return false;
				}
			}
			return true;
		}
		return false;
    }

    public <T> ReflectResult<T> invoke(Object obj, Object... args)
    {
    	ReflectResult<T> result = new ReflectResult<T>();
        try
        {
            // Built from the types as stored before this call; the fallback below may change them.
            String cacheKey = buildCacheKey();
            Method m = methodCache.get(cacheKey);
            if (null == m)
            {
            	// Equal counts go straight to Class.getMethod with the exact stored types, which
            	// sees only public methods.
            	if (paramTypes.length == args.length)
            	{
            		m = reflector.getTargetClass().getMethod(methodName, paramTypes);
            	}
            	else
            	{
            		// Fall back to the runtime types of the given arguments
            		if (args.length > 0)
                	{
            			// Overwrites the field, so later calls on this instance use these
            			// argument-derived types; with no arguments the stored types are kept for
            			// findMethod.
            			paramTypes = new Class<?>[args.length];
            			for (int i = 0; i < args.length; i++)
            			{
            				paramTypes[i] = args[i].getClass();
            			}
                	}
            		
            		m = findMethod();
            		// Rebuilt so the cache entry is keyed by the types that were actually matched.
            		cacheKey = buildCacheKey();
            	}
            	methodCache.put(cacheKey, m);
            }

            // Runs on every call, cached or not, so private methods found through
            // getDeclaredMethods can be invoked.
            m.setAccessible(true);
            result.value = (T) m.invoke(obj, args);
            result.success = true;
        }
        catch (Exception e)
        {
            // Errors thrown by the target method arrive wrapped in InvocationTargetException and
            // are logged here like lookup failures, with success left false.
            PushLogger.getInstance().error(tag, StringDecoder.decode(""), e);
        }
        return result;
    }
    
    public <T> ReflectResult<T> invokeStatic(Object... args)
    {
        try
        {
            // Method.invoke ignores the receiver for static methods, so the Class object only
            // fills that slot; a class that can't be resolved yields an empty failed result
            // without logging.
            return invoke(reflector.getTargetClass(), args);
        }
        catch (ClassNotFoundException e)
        {
            return new ReflectResult<T>();
        }
    }

}
