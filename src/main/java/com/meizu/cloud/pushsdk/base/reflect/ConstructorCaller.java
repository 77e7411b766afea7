/*
 * Creates an instance of the Reflector's target class through the declared constructor with the
 * stored parameter types, and reports the outcome in a ReflectResult instead of throwing.
 */
package com.meizu.cloud.pushsdk.base.reflect;

import com.dralefen.StringDecoder;
import com.meizu.cloud.pushsdk.base.PushLogger;

import java.lang.reflect.Constructor;

public class ConstructorCaller
{

	private String tag = StringDecoder.decode("");
	private Reflector reflector;
	private Class<?>[] paramTypes;
	
	ConstructorCaller(Reflector reflector, Class<?>... paramTypes)
	{
		this.reflector = reflector;
		this.paramTypes = paramTypes;
    }
	
    public <T> ReflectResult<T> newInstance(Object... args)
    {
    	ReflectResult<T> result = new ReflectResult<T>();
        try
        {
        	Class<?> clazz = reflector.getTargetClass();
        	Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
        	// Lets non-public constructors be called too.
        	constructor.setAccessible(true);
        	result.value = (T) constructor.newInstance(args);
        	result.success = true;
        }
        catch (Exception e)
        {
            // Any failure, from resolving the class to the constructor itself throwing, is logged
            // and leaves success false and value null.
            PushLogger.getInstance().error(tag, StringDecoder.decode(""), e);
        }
        return result;
    }
    
}
